package com.priroren.stock.position;

import android.os.Handler;
import android.os.Looper;

import com.teldavan.library.data.quote.SocketCallback;
import com.teldavan.library.data.quote.SocketConnection;

/**
 * The screens' quote push client, on the library's SocketConnection. init names the server and
 * the packet parser, connect opens the connection, and the listener hears it on the main thread.
 * pause drops the connection and resume opens it again; after close, resume does nothing. A
 * connection opened again on which the listener subscribes nothing when told it is up is dropped,
 * so that a screen which let its list go on pause connects anew once it has one.
 */
public class QuoteSocketClient implements SocketCallback {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String host;
    private int port;
    private SocketConnection.PacketParser parser;
    private PositionListener listener;
    private SocketConnection socket;
    private boolean closed;
    private boolean paused;
    private boolean sent;

    public void init(String host, int port, SocketConnection.PacketParser parser) {
        this.host = host;
        this.port = port;
        this.parser = parser;
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public synchronized void connect() {
        closed = false;
        if (socket != null || host == null) {
            return;
        }
        socket = new SocketConnection();
        socket.setListener(this);
        socket.setServer(host, port, parser);
        socket.connect();
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /** Text sent while no connection is up is dropped. */
    public synchronized void send(String text) {
        if (socket != null) {
            socket.send(text);
            sent = true;
        }
    }

    public synchronized void pause() {
        if (socket != null) {
            socket.close();
            socket = null;
            paused = true;
        }
    }

    public synchronized void resume() {
        if (!closed) {
            connect();
        }
    }

    public synchronized void close() {
        closed = true;
        pause();
    }

    @Override
    public void onConnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && isConnected()) {
                    sent = false;
                    listener.onConnected();
                    if (paused && !sent) {
                        pause();
                    }
                }
            }
        });
    }

    @Override
    public void onMessage(final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && socket != null) {
                    listener.onMessage(data);
                }
            }
        });
    }

    @Override
    public void onDisconnected() {
        synchronized (this) {
            socket = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }
}
