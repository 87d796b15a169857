// Stand-in for the NetEase IM SDK's AbortableFuture (an IM and sign-in service; not served by any
// registry): the answer to a request, handed to the callback that the code sets.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);

    boolean abort();
}
