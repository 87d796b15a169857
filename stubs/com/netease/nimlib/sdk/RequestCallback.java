// Stand-in for the NetEase IM SDK's RequestCallback (an IM and sign-in service; not served by any
// registry).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
