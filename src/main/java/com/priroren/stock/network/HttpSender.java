package com.priroren.stock.network;

import com.priroren.stock.data.request.BaseRequest;
import com.priroren.stock.exception.ApplicationException;
import com.priroren.stock.exception.ApplicationTimeOutException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends a request that RequestDispatcher has routed, synchronously on the caller's thread, and
 * keeps the response text on the request (BaseRequest.setTempData) for the caller to read.
 *
 * The system property {@value #SERVER_PROPERTY}, e.g. "http://127.0.0.1:8080", points every host
 * the code names at that server: the scheme and host of each URL are replaced by it, the path
 * and query stay. Unset, the code's URLs are used as they are.
 */
public class HttpSender {

    public static final String SERVER_PROPERTY = "stock.server";

    private static final int CONNECT_TIMEOUT = 15000;

    private static final int READ_TIMEOUT = 30000;

    private static final Pattern ORIGIN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://([^/?#]*)");

    /** GET: the request data goes into the query string. */
    public void sendGet(String url, BaseRequest request) throws ApplicationException, ApplicationTimeOutException {
        String query = request.getRequestData();
        String target = url;
        if (query != null && query.length() > 0) {
            target = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        request.setTempData(send("GET", target, null));
    }

    /** POST: the request data is the body, sent as JSON when it is a JSON object, else as a form. */
    public void sendPost(String url, BaseRequest request) throws ApplicationException, ApplicationTimeOutException {
        String body = request.getRequestData();
        request.setTempData(send("POST", url, body == null ? "" : body));
    }

    /** The URL with its scheme and host replaced by the configured server, if one is set. */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0) return url;
        server = server.trim();
        while (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        Matcher matcher = ORIGIN.matcher(url);
        return matcher.find() ? server + url.substring(matcher.end()) : url;
    }

    /** Whether url is on the same host (and port) as page, the page that a web screen opened: a page of its own, which its bridge serves. */
    public static boolean sameHost(String url, String page) {
        Matcher link = ORIGIN.matcher(url), own = ORIGIN.matcher(page);
        return link.find() && own.find() && link.group(1).equalsIgnoreCase(own.group(1));
    }

    /**
     * The URL with its non-ASCII characters percent-encoded as UTF-8, as Android's
     * HttpURLConnection sends them (a search's q=腾讯, which the request leaves as typed).
     */
    private static String ascii(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            out.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        return out.toString();
    }

    private String send(String method, String url, String body) throws ApplicationException, ApplicationTimeOutException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ascii(resolve(url))).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            if (body != null) {
                String trimmed = body.trim();
                boolean json = trimmed.startsWith("{") || trimmed.startsWith("[");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", json
                        ? "application/json; charset=UTF-8"
                        : "application/x-www-form-urlencoded; charset=UTF-8");
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new ApplicationException("HTTP " + status + " " + method + " " + url);
            }
            return read(connection.getInputStream(), charset(connection.getContentType()));
        } catch (SocketTimeoutException e) {
            throw new ApplicationTimeOutException("timeout " + method + " " + url);
        } catch (IOException e) {
            throw new ApplicationException("network error " + method + " " + url + ": " + e.getMessage());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            Matcher matcher = Pattern.compile("charset=([\\w.:-]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
            if (matcher.find()) {
                try {
                    return Charset.forName(matcher.group(1));
                } catch (IllegalArgumentException ignored) {
                    // An unknown charset name falls back to UTF-8.
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static String read(InputStream in, Charset charset) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), charset);
        } finally {
            in.close();
        }
    }
}
