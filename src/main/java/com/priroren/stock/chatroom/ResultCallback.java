/*
 * Generic single-method callback that receives one result value.
 */
package com.priroren.stock.chatroom;

// CHECKSTYLE:OFF

public interface ResultCallback<T>
{

    void onResult(T result);
}
