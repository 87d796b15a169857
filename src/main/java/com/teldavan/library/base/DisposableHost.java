/*
 * Receives each subscription's Disposable; ResponseObserver passes it from onSubscribe.
 */
package com.teldavan.library.base;

import io.reactivex.disposables.Disposable;

public interface DisposableHost {
    void addDispose(Disposable d);
}
