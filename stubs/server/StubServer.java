// Stand-in for the app's HTTP API servers, which can't be had here: a small HTTP server on
// 127.0.0.1 that answers each path the app calls with the JSON of a data file under
// stubs/server/data/ (the path plus ".json"; a data file of another kind, a page or a download, is
// sent as it is), and keeps what the app sends, so that a later read
// shows it (see "$keep" below). Calls in the trade servers' form (a field holding the URL-safe
// Base64 of a JSON text beside a field holding its MD5) are read decoded and answered in the same
// form. Point the app at it with the system property stock.server=http://127.0.0.1:PORT; the
// quote socket beside it is QuoteServer.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    private final HttpServer http;
    private final File dataDir;
    /** What the app sent, oldest first: the path and the parameters of each call. */
    private final List<Map.Entry<String, Map<String, String>>> calls = Collections.synchronizedList(new ArrayList<>());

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
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (calls) {
            for (Map.Entry<String, Map<String, String>> call : calls) {
                if (call.getKey().equals(path)) found.add(call.getValue());
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (exchange.getRequestURI().getRawAuthority() != null) {
                // A path that starts with "//" (a URL's doubled slash) reads as a host.
                path = "/" + exchange.getRequestURI().getRawAuthority() + path;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] sent = readAll(exchange.getRequestBody());
            String body = new String(sent, StandardCharsets.UTF_8);
            String form = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (form.startsWith("multipart/form-data")) {
                parseMultipart(sent, form.substring(form.indexOf("boundary=") + 9), params);
            } else if (!readJson(body.trim(), params)) {
                parseForm(body, params);
            }
            boolean encoded = decodeSigned(params);
            decodeActionData(params);
            calls.add(new AbstractMap.SimpleImmutableEntry<>(path, params));
            File raw = new File(dataDir, path.substring(1));
            if (raw.isFile() && !raw.getName().endsWith(".json")) {
                // A file that is not an answer (a page, a download) goes back as it is.
                byte[] bytes = Files.readAllBytes(raw.toPath());
                String type = Files.probeContentType(raw.toPath());
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                return;
            }
            File file = dataFile(path, params);
            if (file == null) {
                System.err.println("[stub server] no data for " + path + " " + params);
                reply(exchange, 404, "{}");
                return;
            }
            String answer = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (answer.contains("\"$encoded\"")) {
                // A server that answers in the Base64 form whatever the call's form.
                Map<String, Object> root = (Map<String, Object>) Json.parse(answer);
                encoded |= Boolean.TRUE.equals(root.remove("$encoded"));
                answer = Json.write(root);
            }
            if (answer.contains("\"$search\"")) {
                answer = applySearches(answer, params);
            }
            if (answer.contains("\"$keep\"")) {
                answer = applyKeeps(answer, params);
            }
            if (answer.contains("\"$set\"")) {
                answer = applySets(answer, params);
            }
            if (encoded) {
                answer = Base64.getUrlEncoder().withoutPadding().encodeToString(answer.getBytes(StandardCharsets.UTF_8));
            }
            reply(exchange, 200, answer);
        } catch (RuntimeException e) {
            System.err.println("[stub server] " + e);
            reply(exchange, 500, "{}");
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

    /**
     * What the app wrote, shown where it reads. A data file may hold "$keep": one rule, or a list
     * of them, each naming a write path whose calls so far change a list in this answer, in the
     * order they came:
     *   "path":   the path of the write calls, e.g. "/user/updateuserstock.ashx"
     *   "key":    the call parameter that names the items (a comma-separated value names several)
     *   "match":  the item member that holds that name
     *   "into":   the list in this answer, as a dot path of members, a number for a list's item
     *             ("" or absent: the answer)
     *   "remove": parameters (name: value) that make a call remove its items; other calls add them
     *   "from":   optional, a data file of records (a list) where an added item is found by match
     *   "item":   optional, members set on an added item; "{NAME}" stands for the call's parameter
     *             (in nested objects and lists too)
     *   "at":     optional, "end": an added item goes last
     *   "order":  optional, parameters (name: value) that make a call set the order: the items it
     *             names move to the front in its order, the others follow; none is added
     *   "same":   optional, a parameter name: only the write calls whose value of it is the
     *             reading call's count (a user's own writes, say "usertoken")
     * An added item goes first in the list (unless "at" says otherwise), and a name already there is not added again. "$keep"
     * itself is left out of the answer.
     */
    @SuppressWarnings("unchecked")
    private String applyKeeps(String answer, Map<String, String> reading) throws IOException {
        Map<String, Object> root = (Map<String, Object>) Json.parse(answer);
        Object rules = root.remove("$keep");
        for (Object rule : rules instanceof List ? (List<Object>) rules : Collections.singletonList(rules)) {
            Map<String, Object> r = (Map<String, Object>) rule;
            List<Object> list = listAt(root, (String) r.getOrDefault("into", ""));
            List<Object> records = r.containsKey("from")
                    ? (List<Object>) Json.parse(new String(Files.readAllBytes(new File(dataDir, (String) r.get("from")).toPath()), StandardCharsets.UTF_8))
                    : Collections.emptyList();
            String match = (String) r.get("match");
            for (Map<String, String> call : writes(r, reading)) {
                String names = call.get((String) r.get("key"));
                if (names == null) continue;
                boolean remove = r.containsKey("remove") && holds(call, (Map<String, Object>) r.get("remove"));
                boolean order = r.containsKey("order") && holds(call, (Map<String, Object>) r.get("order"));
                List<Object> ordered = new ArrayList<>();
                for (String name : names.split(",")) {
                    name = name.trim();
                    if (name.isEmpty()) continue;
                    Map<String, Object> present = find(list, match, name);
                    if (order) {
                        if (present != null && list.remove(present)) ordered.add(present);
                    } else if (remove) {
                        list.remove(present);
                    } else if (present == null) {
                        Map<String, Object> found = find(records, match, name);
                        Map<String, Object> item = found == null ? new LinkedHashMap<>() : new LinkedHashMap<>(found);
                        Map<String, Object> template = (Map<String, Object>) r.getOrDefault("item", Collections.emptyMap());
                        for (Map.Entry<String, Object> e : template.entrySet()) {
                            item.put(e.getKey(), fill(e.getValue(), call));
                        }
                        item.putIfAbsent(match, name);
                        list.add("end".equals(r.get("at")) ? list.size() : 0, item);
                    }
                }
                list.addAll(0, ordered);
            }
        }
        return Json.write(root);
    }

    /**
     * What the app wrote to single values, shown where it reads. A data file may hold "$set": one
     * rule, or a list of them, each naming a write path whose calls so far set values in this
     * answer, in the order they came:
     *   "path":   the path of the write calls
     *   "param" and "into": the call's parameter "param" goes to the member at the dot path "into"
     *             ("value" instead of "param": that value goes there)
     *   or "list", "match" and "member": in the list at the dot path "list", each parameter of the
     *             call whose name an item's "match" member holds sets that item's "member"; with
     *             "key" and "param" (or "value"): the item whose "match" member is the call's
     *             "key" parameter gets the call's "param" parameter as its "member" (a dot path)
     *   "same":   optional, as in "$keep"
     *   "when":   optional, parameters (name: value) that a call must hold to count
     */
    @SuppressWarnings("unchecked")
    private String applySets(String answer, Map<String, String> reading) {
        Map<String, Object> root = (Map<String, Object>) Json.parse(answer);
        setValues(root, root.remove("$set"), reading);
        return Json.write(root);
    }

    @SuppressWarnings("unchecked")
    private void setValues(Map<String, Object> root, Object rules, Map<String, String> reading) {
        // Every rule's calls, taken in the order they came, so that a later write wins.
        Map<Map<String, String>, Integer> order = new java.util.IdentityHashMap<>();
        synchronized (calls) {
            for (int i = 0; i < calls.size(); i++) order.put(calls.get(i).getValue(), i);
        }
        List<Map.Entry<Map<String, Object>, Map<String, String>>> writes = new ArrayList<>();
        for (Object rule : rules instanceof List ? (List<Object>) rules : Collections.singletonList(rules)) {
            for (Map<String, String> call : writes((Map<String, Object>) rule, reading)) {
                writes.add(new AbstractMap.SimpleImmutableEntry<>((Map<String, Object>) rule, call));
            }
        }
        writes.sort(java.util.Comparator.comparingInt(w -> order.get(w.getValue())));
        for (Map.Entry<Map<String, Object>, Map<String, String>> write : writes) {
            Map<String, Object> r = write.getKey();
            Map<String, String> call = write.getValue();
            if (r.containsKey("when") && !holds(call, (Map<String, Object>) r.get("when"))) continue;
            Object value = r.containsKey("value") ? r.get("value") : call.get((String) r.get("param"));
            if (r.containsKey("into")) {
                if (value != null) put(root, (String) r.get("into"), value);
                continue;
            }
            for (Object item : listAt(root, (String) r.get("list"))) {
                String name = Json.text(((Map<String, Object>) item).get((String) r.get("match")));
                if (r.containsKey("key")) {
                    if (name.equals(call.get((String) r.get("key"))) && value != null) {
                        put((Map<String, Object>) item, (String) r.get("member"), value);
                    }
                } else if (call.containsKey(name)) {
                    put((Map<String, Object>) item, (String) r.get("member"), call.get(name));
                }
            }
        }
    }

    /** Puts a value at a dot path of members. */
    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> root, String path, Object value) {
        String[] members = path.split("\\.");
        Map<String, Object> parent = root;
        for (int i = 0; i < members.length - 1; i++) parent = (Map<String, Object>) parent.get(members[i]);
        parent.put(members[members.length - 1], value);
    }

    /** The calls so far to a rule's write path; with "same": NAME, those whose NAME is the reading call's. */
    private List<Map<String, String>> writes(Map<String, Object> rule, Map<String, String> reading) {
        List<Map<String, String>> found = received((String) rule.get("path"));
        if (rule.containsKey("same")) {
            String same = (String) rule.get("same");
            found.removeIf(call -> !String.valueOf(call.get(same)).equals(String.valueOf(reading.get(same))));
        }
        return found;
    }

    /**
     * An answer computed from what the call asks. A data file may hold "$search": one rule, or a
     * list of them, each putting into this answer the records of a data file that the call's
     * parameters match:
     *   "from":  the data file of records (a list)
     *   "where": call parameter: record member, or a list of members; a record matches when, for
     *            each parameter, one of those members holds the call's value (case aside), or
     *            equals it with "exact": true; a call without the parameter matches nothing
     *   "into":  the place in this answer, as a dot path of members ("": the answer is the list)
     *   "one":   true: the first match goes there as an object, not the list of matches
     *   "else":  optional, a data file answered instead where nothing matches
     *   "set":   optional, "$set" rules (list form) that the records take first, so that a write
     *            (a new password, say) changes what later calls match
     * A record's members named "$..." (a password, say) are left out of what it puts there, and
     * "{NAME}" in a text member of the answer stands for the call's parameter.
     */
    @SuppressWarnings("unchecked")
    private String applySearches(String answer, Map<String, String> call) throws IOException {
        Map<String, Object> root = (Map<String, Object>) Json.parse(answer);
        Object rules = root.remove("$search");
        root.replaceAll((member, value) -> fill(value, call));
        Object whole = root;
        for (Object rule : rules instanceof List ? (List<Object>) rules : Collections.singletonList(rules)) {
            Map<String, Object> r = (Map<String, Object>) rule;
            List<Object> matches = new ArrayList<>();
            List<Object> records = (List<Object>) Json.parse(read((String) r.get("from")));
            if (r.containsKey("set")) {
                // The records as the writes so far changed them.
                Map<String, Object> held = new LinkedHashMap<>();
                held.put("records", records);
                List<Object> sets = new ArrayList<>();
                for (Object set : r.get("set") instanceof List ? (List<Object>) r.get("set") : Collections.singletonList(r.get("set"))) {
                    Map<String, Object> onRecords = new LinkedHashMap<>((Map<String, Object>) set);
                    onRecords.put("list", "records");
                    sets.add(onRecords);
                }
                setValues(held, sets, call);
            }
            for (Object record : records) {
                if (matches((Map<String, Object>) record, (Map<String, Object>) r.get("where"), call, Boolean.TRUE.equals(r.get("exact")))) {
                    Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) record);
                    item.keySet().removeIf(k -> k.startsWith("$"));
                    matches.add(item);
                }
            }
            if (matches.isEmpty() && r.containsKey("else")) return read((String) r.get("else"));
            Object value = Boolean.TRUE.equals(r.get("one")) ? (matches.isEmpty() ? null : matches.get(0)) : matches;
            String into = (String) r.getOrDefault("into", "");
            if (into.isEmpty()) {
                whole = value;
                continue;
            }
            Map<String, Object> parent = root;
            String[] members = into.split("\\.");
            for (int i = 0; i < members.length - 1; i++) parent = (Map<String, Object>) parent.get(members[i]);
            parent.put(members[members.length - 1], value);
        }
        return Json.write(whole);
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(Map<String, Object> record, Map<String, Object> where, Map<String, String> call, boolean exact) {
        for (Map.Entry<String, Object> w : where.entrySet()) {
            String asked = call.get(w.getKey());
            if (asked == null || asked.trim().isEmpty()) return false;
            asked = asked.trim();
            boolean any = false;
            for (Object member : w.getValue() instanceof List ? (List<Object>) w.getValue() : Collections.singletonList(w.getValue())) {
                Object value = record.get((String) member);
                if (value == null) continue;
                String held = Json.text(value);
                any |= exact ? held.equals(asked) : held.toLowerCase().contains(asked.toLowerCase());
            }
            if (!any) return false;
        }
        return true;
    }

    private String read(String dataFile) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, dataFile).toPath()), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> listAt(Map<String, Object> root, String into) {
        Object at = root;
        for (String member : into.isEmpty() ? new String[0] : into.split("\\.")) {
            if (at instanceof List) { // a number steps into a list: "data.0.Datas"
                at = ((List<Object>) at).get(Integer.parseInt(member));
                continue;
            }
            Map<String, Object> parent = (Map<String, Object>) at;
            at = parent.get(member);
            if (at == null) parent.put(member, at = new ArrayList<>());
        }
        return (List<Object>) at;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(List<Object> items, String member, String value) {
        for (Object item : items) {
            if (item instanceof Map && value.equals(Json.text(((Map<String, Object>) item).get(member)))) {
                return (Map<String, Object>) item;
            }
        }
        return null;
    }

    private static boolean holds(Map<String, String> call, Map<String, Object> params) {
        for (Map.Entry<String, Object> p : params.entrySet()) {
            if (!Json.text(p.getValue()).equals(call.get(p.getKey()))) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Object fill(Object template, Map<String, String> call) {
        if (template instanceof Map) {
            Map<String, Object> filled = new LinkedHashMap<>();
            ((Map<String, Object>) template).forEach((member, value) -> filled.put(member, fill(value, call)));
            return filled;
        }
        if (template instanceof List) {
            List<Object> filled = new ArrayList<>();
            for (Object value : (List<Object>) template) filled.add(fill(value, call));
            return filled;
        }
        if (!(template instanceof String)) return template;
        String text = (String) template;
        for (Map.Entry<String, String> p : call.entrySet()) {
            text = text.replace("{" + p.getKey() + "}", p.getValue());
        }
        return text;
    }

    /** A JSON object body: its members are the call's parameters. */
    @SuppressWarnings("unchecked")
    private static boolean readJson(String body, Map<String, String> into) {
        if (!body.startsWith("{")) return false;
        try {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(body)).entrySet()) {
                into.put(e.getKey(), Json.text(e.getValue()));
            }
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The trade servers' form: one parameter holds the URL-safe Base64 of a JSON text and another
     * its MD5 in hex. Such a call's parameters become the members of that JSON; true if it was one.
     */
    private static boolean decodeSigned(Map<String, String> params) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            String json;
            try {
                json = new String(Base64.getUrlDecoder().decode(p.getValue().trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (!json.startsWith("{") || !params.containsValue(md5(json))) continue;
            params.clear();
            readJson(json, params);
            return true;
        }
        return false;
    }

    /**
     * The form of the fund and financial servers' calls: "data" holds the URL-safe Base64 of
     * "ACTION&ARG1&ARG2...". Such a call also gets the parameters action, arg1, arg2...
     */
    private static void decodeActionData(Map<String, String> params) {
        String data = params.get("data");
        if (data == null) return;
        String text;
        try {
            text = new String(Base64.getUrlDecoder().decode(data.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (!text.matches("[A-Za-z]\\w*(&[^&\\p{Cntrl}]*)*")) return;
        String[] parts = text.split("&", -1);
        params.put("action", parts[0]);
        for (int i = 1; i < parts.length; i++) params.put("arg" + i, parts[i]);
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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

    /**
     * A multipart form: its text parts are the call's parameters; a file part's parameter tells
     * the file's name and size ("NAME (N bytes)").
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        // Latin-1 keeps one char a byte, so a text part's bytes can be read again as UTF-8.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary.replace("\"", "")))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            int name = head.indexOf(" name=\"");
            if (name < 0) continue;
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            int file = head.indexOf("filename=\"");
            value = file < 0 ? new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)
                    : head.substring(file + 10, head.indexOf('"', file + 10)) + " (" + value.length() + " bytes)";
            into.put(head.substring(name + 7, head.indexOf('"', name + 7)), value);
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

    /**
     * Runs the server alone: StubServer [port] [dataDir]; the quote socket listens on the next
     * port, answering from dataDir/quotes.json.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(data, port);
        QuoteServer quotes = QuoteServer.start(new File(data, "quotes.json"), port + 1);
        System.out.println("stub server at " + server.url() + ", quote socket at " + quotes.address()
                + ", answering from " + data.getAbsolutePath());
    }
}
