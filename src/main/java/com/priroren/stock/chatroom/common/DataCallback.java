package com.priroren.stock.chatroom.common;

/**
 * Result of a background load: data on success, the server's error value on failure, or the
 * exception that stopped the request.
 */
public interface DataCallback<T, E> {

    void onSuccess(T data);

    void onFailure(E error);

    void onError(Throwable error);
}
