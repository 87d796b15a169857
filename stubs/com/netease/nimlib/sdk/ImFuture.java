// Part of the NetEase IM SDK stand-in (an IM and sign-in service; not served by any registry): a
// request's answer, kept until the code has set its callback.
package com.netease.nimlib.sdk;

final class ImFuture<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean aborted;
    private boolean done;
    private boolean success;
    private T result;
    private int code;

    @Override
    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    @Override
    public boolean abort() {
        aborted = !done;
        return aborted;
    }

    boolean isAborted() {
        return aborted;
    }

    void succeed(T result) {
        finish(true, result, 0);
    }

    void fail(int code) {
        finish(false, null, code);
    }

    private void finish(boolean success, T result, int code) {
        if (aborted || done) {
            return;
        }
        this.done = true;
        this.success = success;
        this.result = result;
        this.code = code;
        deliver();
    }

    private void deliver() {
        if (!done || callback == null) {
            return;
        }
        RequestCallback<T> target = callback;
        callback = null;
        if (success) {
            target.onSuccess(result);
        } else {
            target.onFailed(code);
        }
    }
}
