/*
 * DisposableHost that also shows and dismisses a loading dialog for ResponseObserver.
 */
package com.teldavan.library.base;

public interface LoadingView extends DisposableHost {
    void showDialog();
    void dismiss();
}
