package com.priroren.stock.host;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.LockSupport;

/**
 * Passes the app's quote connections on to the stand-in's quote socket, so that the end of a test
 * can end them as the end of the app's process would: the app's readers see their connection end.
 */
final class QuoteRelay {

    private final ServerSocket listener;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile String quoteServer;

    /** Listens on 127.0.0.1 and joins each connection to the quote server at host:port. */
    QuoteRelay(String quoteServer) throws IOException {
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        this.quoteServer = quoteServer;
        run("quote-relay", () -> {
            while (true) {
                Socket app = listener.accept();
                open.add(app);
                run("quote-relay-out", () -> {
                    String to;
                    while ((to = this.quoteServer) == null) LockSupport.parkNanos(20_000_000L);
                    Socket quotes = new Socket(to.substring(0, to.lastIndexOf(':')), Integer.parseInt(to.substring(to.lastIndexOf(':') + 1)));
                    open.add(quotes);
                    run("quote-relay-in", () -> pass(quotes, app));
                    pass(app, quotes);
                });
            }
        });
    }

    /**
     * Joins the connections that the app opens from now on, and those that wait, to the quote
     * server at host:port; null: they wait, what the app sends kept until then.
     */
    void to(String quoteServer) {
        this.quoteServer = quoteServer;
    }

    /** host:port, the value of stock.quote.server. */
    String address() {
        return "127.0.0.1:" + listener.getLocalPort();
    }

    /** Ends every connection that the app opened. */
    void cut() {
        for (Socket socket : open) close(socket);
    }

    private void pass(Socket from, Socket to) throws IOException {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } finally {
            close(from);
            close(to);
        }
    }

    private void close(Socket socket) {
        open.remove(socket);
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void run(String name, Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException e) {
                // the connection, or the listener, has ended
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }
}
