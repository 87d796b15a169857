package com.priroren.stock.position;

/**
 * Hears a QuoteSocketClient, on the main thread: onConnected when the connection is up (the moment to
 * send subscriptions), onMessage with each packet body the server pushes, onFinish when the server
 * or the network ends the connection.
 */
public interface PositionListener {

    void onConnected();

    void onMessage(String message);

    void onFinish();
}
