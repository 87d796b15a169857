package com.priroren.stock.position;

/**
 * Hears a QuoteSocketClient, on the main thread: onStart2 when the connection is up (the moment to
 * send subscriptions), onError2 with each packet body the server pushes, onFinish when the server
 * or the network ends the connection.
 */
public interface PositionListener {

    void onStart2();

    void onError2(String message);

    void onFinish();
}
