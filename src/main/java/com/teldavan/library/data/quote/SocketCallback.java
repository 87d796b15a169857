/*
 * Listener that SocketClient registers with SocketConnection for connect, message and disconnect
 * events.
 */
package com.teldavan.library.data.quote;

public interface SocketCallback {

    void onConnected();
    void onMessage(String data);
    void onDisconnected();

}
