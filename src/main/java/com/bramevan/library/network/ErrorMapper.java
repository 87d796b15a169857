/*
 * Turns any error into an Observable that fails at once with the ResponeThrowable from
 * HttpExceptionHandle.toResponseThrowable, so downstream error handlers see that one type.
 */
package com.bramevan.library.network;

import com.bramevan.library.network.exception.HttpExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ErrorMapper<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable o) throws Exception {
        return toErrorObservable(o);
    }

    public Observable<T> toErrorObservable(Throwable throwable) throws Exception {
        return Observable.error(HttpExceptionHandle.toResponseThrowable(throwable));
    }
}
