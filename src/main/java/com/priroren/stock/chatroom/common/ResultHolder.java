package com.priroren.stock.chatroom.common;

/**
 * Keeps the callback subscribed to a pending result, for the task that delivers it. A result
 * delivered before subscribe is not kept.
 */
public class ResultHolder<T, E> implements ObservableResult<T, E> {

    private DataCallback<T, E> callback;

    @Override
    public void subscribe(DataCallback<T, E> callback) {
        this.callback = callback;
    }

    public DataCallback<T, E> getCallback() {
        return callback;
    }
}
