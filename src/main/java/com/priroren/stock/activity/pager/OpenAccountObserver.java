/*
 * Receives open-account results from an RxJava stream and hands each one to the activity, which
 * shows or hides its open-account banner. onSubscribe stores the subscription handle on the
 * activity, and the first result disposes it, so later emissions are not waited for. Errors and
 * completion are ignored. The activity field must be set before subscribing, because onSubscribe
 * already writes through it.
 */
package com.priroren.stock.activity.pager;

import com.priroren.stock.data.entity.OpenAccountData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class OpenAccountObserver implements Observer<OpenAccountData> {
    PlayHKAndUSStockActivity activity;

    @Override
    public void onSubscribe(Disposable disposable) {
        activity.disposable = disposable;
    }

    @Override
    public void onNext(OpenAccountData openAccountData) {
        handleOpenAccountResult(openAccountData);
    }

    public void handleOpenAccountResult(OpenAccountData data) {
        PlayHKAndUSStockActivity.applyOpenAccountData(activity, data);
        // Disposing here ends the subscription after one result. The null check covers a stream
        // that emits before onSubscribe has stored a handle.
        if (activity.disposable != null) {
            activity.disposable.dispose();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
