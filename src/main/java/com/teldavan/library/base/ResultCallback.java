/*
 * Receives a request's outcome: the payload on success, or a code and message on failure.
 */
package com.teldavan.library.base;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onFailure(int code, String msg);
}
