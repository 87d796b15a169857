package com.teldavan.library.data.quote;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * TCP connection to the quote server. connect() opens it on a background thread; the listener then
 * hears onConnected, each whole packet the parser cuts from the incoming bytes (onMessage), and
 * onDisconnected when the server or the network ends it. Sends are written in order on one
 * writer thread, and the parser's heartbeat is sent every HEARTBEAT_SECONDS while connected.
 * close() and disconnect() end the connection without telling the listener.
 * <p>
 * The system property {@value #SERVER_PROPERTY} (host:port) replaces the address given to
 * setServer, so that a run can point the quote socket at a server of its own.
 */
public class SocketConnection {

    public static final String SERVER_PROPERTY = "stock.quote.server";
    static final int HEARTBEAT_SECONDS = 20;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private SocketCallback listener;
    private String host;
    private int port;
    private PacketParser parser;
    private volatile Socket socket;
    private volatile boolean connected;
    private ExecutorService writer;
    private ScheduledExecutorService heartbeat;

    public void setListener(SocketCallback listener) {
        this.listener = listener;
    }

    public void setServer(String host, int port, PacketParser parser) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.lastIndexOf(':') > 0) {
            int colon = server.lastIndexOf(':');
            host = server.substring(0, colon);
            port = Integer.parseInt(server.substring(colon + 1).trim());
        }
        this.host = host;
        this.port = port;
        this.parser = parser;
    }

    public synchronized void connect() {
        if (socket != null) {
            return;
        }
        final Socket s = new Socket();
        socket = s;
        writer = Executors.newSingleThreadExecutor();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(s);
            }
        }, "quote-socket");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Socket s) {
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            synchronized (this) {
                if (socket != s) {
                    return;
                }
                connected = true;
                startHeartbeat();
            }
            if (listener != null) {
                listener.onConnected();
            }
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                for (String packet : parser.feed(buffer, count)) {
                    if (listener != null) {
                        listener.onMessage(packet);
                    }
                }
            }
        } catch (IOException e) {
            // The connection failed or was ended; which one is told below.
        }
        boolean dropped = socket == s;
        end(s);
        if (dropped && listener != null) {
            listener.onDisconnected();
        }
    }

    private void startHeartbeat() {
        heartbeat = Executors.newSingleThreadScheduledExecutor();
        heartbeat.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                send(parser.heartbeat());
            }
        }, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Queues text to be written; text sent while no connection is up is dropped.
     */
    public void send(final String text) {
        final Socket s = socket;
        ExecutorService w = writer;
        if (s == null || w == null || text == null || w.isShutdown()) {
            return;
        }
        w.execute(new Runnable() {
            @Override
            public void run() {
                if (!connected || socket != s) {
                    return;
                }
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(text.getBytes(UTF8));
                    out.flush();
                } catch (IOException e) {
                    try {
                        s.close();
                    } catch (IOException closeFailed) {
                        // already closed
                    }
                }
            }
        });
    }

    public void disconnect() {
        end(socket);
    }

    public void close() {
        end(socket);
    }

    private synchronized void end(Socket s) {
        if (s == null || socket != s) {
            return;
        }
        socket = null;
        connected = false;
        if (heartbeat != null) {
            heartbeat.shutdownNow();
            heartbeat = null;
        }
        if (writer != null) {
            writer.shutdown();
            writer = null;
        }
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Cuts the byte stream from the server into packets and makes the heartbeat packet.
     */
    public interface PacketParser {
        /**
         * Takes the next count bytes of the stream and returns the bodies of the packets they
         * complete, in order; an incomplete packet waits for the following bytes.
         */
        List<String> feed(byte[] data, int count);

        String heartbeat();
    }
}
