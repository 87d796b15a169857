// Stand-in for the app's HTTP API servers and its quote server, which can't be had here: a small
// HTTP server on 127.0.0.1 that answers each path the app calls with the JSON of a data file under
// stubs/server/data/ (the path plus ".json"), and keeps what the app sends, so that a later read
// shows it. Point the app at it with the system property stock.server=http://127.0.0.1:PORT.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    private final HttpServer http;
    private final File dataDir;
    /** What the app sent, by path: the parameters of each call, in order. */
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

    private StubServer(HttpServer http, File dataDir) {
        this.http = http;
        this.dataDir = dataDir;
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) answering from dataDir. */
    public static StubServer start(File dataDir, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, dataDir);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The parameters of each call the app made to this path, oldest first. */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> calls = received.get(path);
        return calls == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(calls);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (body.trim().startsWith("{") || body.trim().startsWith("[")) {
                params.put("body", body);
            } else {
                parseForm(body, params);
            }
            received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(params);
            File file = dataFile(path, params);
            if (file == null) {
                System.err.println("[stub server] no data for " + path + " " + params);
                reply(exchange, 404, "{}");
                return;
            }
            reply(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * data/PATH.json, or, where the answer depends on a parameter, data/PATH@NAME=VALUE.json for
     * the first parameter of the call that has such a file.
     */
    private File dataFile(String path, Map<String, String> params) {
        String base = path.startsWith("/") ? path.substring(1) : path;
        for (Map.Entry<String, String> p : params.entrySet()) {
            File variant = new File(dataDir, base + "@" + p.getKey() + "=" + p.getValue() + ".json");
            if (variant.isFile()) return variant;
        }
        File plain = new File(dataDir, base + ".json");
        return plain.isFile() ? plain : null;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Runs the server alone: StubServer [port] [dataDir]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(data, port);
        System.out.println("stub server at " + server.url() + " answering from " + data.getAbsolutePath());
    }
}
