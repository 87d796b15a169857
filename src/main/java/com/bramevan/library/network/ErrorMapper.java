package com.bramevan.library.network;

import com.bramevan.library.network.exception.HttpExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Turns any upstream error into an error Observable carrying the ResponeThrowable built by
 * HttpExceptionHandle.
 */
public class ErrorMapper<T> implements Function {

    @Override
    public Object apply(Object o) throws Exception {
        // The cast expects a Throwable; any other input throws ClassCastException.
        return toErrorObservable((Throwable) o);
    }

    public Observable<T> toErrorObservable(Throwable throwable) throws Exception {
        return Observable.error(HttpExceptionHandle.toResponseThrowable(throwable));
    }
}
