/*
 * Runs a JDK HttpServer on a free loopback port whose single context "/" matches every path. The
 * handler stores the last request's method, path, raw query and body in volatile fields, then
 * replies with the current status and answer. Tests set status and answer before the call and read
 * the fields after it returns.
 */
package com.priroren.stock.network;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A server on 127.0.0.1 for the network tests: it records the last request and answers every
 * path with the given status and body. The stock.server setting points the app's hosts at it.
 */
class LocalServer implements AutoCloseable {
    final HttpServer server;
    volatile String method;
    volatile String path;
    volatile String query;
    volatile String body;
    volatile int status = 200;
    volatile String answer = "";

    LocalServer() throws IOException {
        // Port 0 lets the system choose a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getRawQuery();
            body = read(exchange.getRequestBody());
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // A length of -1 tells HttpServer that no body follows an empty answer; otherwise it
            // is the byte count, 14 for {"result":"1"}.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set only after start, so every rewritten URL reaches a listening server.
        System.setProperty(HttpSender.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) buffer.write(chunk, 0, n);
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        // Cleared before stop, so later code goes back to its own URLs instead of a closed port.
        System.clearProperty(HttpSender.SERVER_PROPERTY);
        server.stop(0);
    }
}
