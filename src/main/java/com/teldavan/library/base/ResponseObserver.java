/*
 * Observer that turns a stream of ApiResult replies into ResultCallback calls. onSubscribe hands
 * the Disposable to the host and, when showLoading is set and the host is a LoadingView, shows its
 * dialog; onResult or onError dismisses it. A reply with code 0 goes to onSuccess, while any other
 * code and every stream error go to onFailure.
 */
package com.teldavan.library.base;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.teldavan.library.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResponseObserver<T extends ApiResult> implements ResultCallback<T>, Observer {

    private DisposableHost host;
    /**
     * False by default, so the no-argument and one-argument constructors never show a dialog.
     */
    private boolean showLoading = false;

    public ResponseObserver() {
    }

    public ResponseObserver(DisposableHost host) {
        this.host = host;
    }

    public ResponseObserver(DisposableHost host, boolean showLoading) {
        this.host = host;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (host != null) {
            host.addDispose(d);
            if (showLoading && host instanceof LoadingView) {
                ((LoadingView) host).showDialog();
            }
        }
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull Object value) {
        onResult((T) value);
    }

    @Override
    public void onError(Throwable e) {
        if (showLoading && host instanceof LoadingView) {
            ((LoadingView) host).dismiss();
        }
        LogUtil.logError("BaseError", Log.getStackTraceString(e));
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            LogUtil.logError("eee", httpException.code() + " " + httpException.message());
            // Every HTTP error maps to code 404 whatever its real status, so a 500 reply also
            // reaches onFailure as 404; other errors use -1 and the exception message, which may
            // be null.
            onFailure(404, "网络错误，请检查你的网络");
        } else {
            onFailure(-1, e.getMessage());
            LogUtil.logError("onError NetHttp", e.getMessage() + e.getCause());
        }
    }

    @Override
    public void onComplete() {

    }

    public void onResult(T data) {
        LogUtil.logError("test ", data.toString());
        if (showLoading && host instanceof LoadingView) {
            ((LoadingView) host).dismiss();
        }
        if (data.getCode() == 0) {
            // 返回成功
            onSuccess(data);
        } else {
            onFailure(data.getCode(), data.getMessage());// 返回失败
        }
    }
}
