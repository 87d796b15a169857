/*
 * Single-method callback interface that delivers one event value of type T.
 */
package com.priroren.stock.chatroom.model;

public interface Observer<T> {

    void onEvent(T data);
}
