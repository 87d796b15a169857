package com.priroren.stock.chatroom.common;

/**
 * A result that arrives later; the callback given to subscribe receives it.
 */
public interface ObservableResult<T, E> {

    void subscribe(DataCallback<T, E> callback);
}
