// Stand-in for the app's HTTP API servers, which can't be had here: a small HTTP server on
// 127.0.0.1 that answers each path the app calls with the JSON of a data file under
// stubs/server/data/ (the path plus ".json"; a data file of another kind, a page or a download, is
// sent as it is), computed from the call by the rules that the file holds ("$search", "$keep",
// "$set", "$bars", texts "{NAME}" and "=EXPR"; see answer below), and keeps what the app sends, so
// that a later read shows it (see "$keep"). Calls in the trade servers' form (a field holding the
// URL-safe Base64 of a JSON text beside a field holding its MD5) are read decoded and answered in
// the same form. Point the app at it with the system property stock.server=http://127.0.0.1:PORT; the
// quote socket beside it is QuoteServer.
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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

    private final ServerSocket http;
    private final File dataDir;
    /** What the app sent, oldest first: the path and the parameters of each call. */
    private final List<Map.Entry<String, Map<String, String>>> calls = Collections.synchronizedList(new ArrayList<>());
    /** The answer that each call (its parameters, by identity) was given, once it was sent. */
    private final Map<Map<String, String>, String> answered = Collections.synchronizedMap(new java.util.IdentityHashMap<>());
    /** When each call (its parameters, by identity) came. */
    private final Map<Map<String, String>, java.time.LocalDateTime> arrived = Collections.synchronizedMap(new java.util.IdentityHashMap<>());

    private StubServer(ServerSocket http, File dataDir) {
        this.http = http;
        this.dataDir = dataDir;
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) answering from dataDir. */
    public static StubServer start(File dataDir, int port) throws IOException {
        StubServer server = new StubServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), dataDir);
        Thread accept = new Thread(server::accept, "stub-server");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getLocalPort();
    }

    public void stop() throws IOException {
        http.close();
    }

    private void accept() {
        while (!http.isClosed()) {
            try {
                Socket client = http.accept();
                Thread reader = new Thread(() -> serve(client), "stub-server-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Reads the HTTP/1.1 requests of one connection, one after another, and answers each. The
     * JDK's own server (com.sun.net.httpserver) refuses a request target that starts with "//"
     * (a URL with "//" after its host, as some of the app's are) with 400 before any handler
     * runs, so the requests are read here.
     */
    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                Map<String, String> headers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                    int colon = header.indexOf(':');
                    if (colon > 0) headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
                // The app's clients (HttpURLConnection, OkHttp) send each body with its length.
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
                Reply reply;
                synchronized (this) {
                    // One call at a time, in the order they came, as the JDK's server answered them.
                    reply = handle(line.split(" ")[1], String.valueOf(headers.get("Content-Type")), body);
                }
                out.write(("HTTP/1.1 " + reply.status + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: "
                        + reply.body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(reply.body);
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("Connection"))) return;
            }
        } catch (IOException | RuntimeException e) {
            // The app closed the connection, or sent what isn't HTTP: the connection ends.
        }
    }

    /** A line of the request's head, without its CRLF; null at the connection's end. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** Forgets the calls so far, and with them what they wrote. */
    public void forget() {
        calls.clear();
        answered.clear();
        arrived.clear();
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

    /** An answer: its status line's code and text, its content type and its bytes. */
    private record Reply(String status, String type, byte[] body) {
    }

    @SuppressWarnings("unchecked")
    private Reply handle(String target, String form, byte[] sent) throws IOException {
        try {
            int query = target.indexOf('?');
            String path = query < 0 ? target : target.substring(0, query);
            if (path.startsWith("//")) {
                // A path that starts with "//" (a URL's doubled slash) is read whole.
                path = path.substring(1);
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(query < 0 ? null : target.substring(query + 1), params);
            String body = new String(sent, StandardCharsets.UTF_8);
            if (form.startsWith("multipart/form-data")) {
                parseMultipart(sent, form.substring(form.indexOf("boundary=") + 9), params);
            } else if (!readJson(body.trim(), params)) {
                parseForm(body, params);
            }
            boolean encoded = decodeSigned(params);
            decodeActionData(params);
            File file = dataFile(path, params);
            java.util.regex.Matcher step = STEP.matcher(file == null ? "" : file.getName());
            if (step.matches()) params.putIfAbsent(step.group(1), path.substring(path.lastIndexOf('/') + 1));
            arrived.put(params, java.time.LocalDateTime.now());
            calls.add(new AbstractMap.SimpleImmutableEntry<>(path, params));
            File raw = new File(dataDir, path.substring(1));
            if (raw.isFile() && !raw.getName().endsWith(".json")) {
                // A file that is not an answer (a page, a download) goes back as it is.
                String type = Files.probeContentType(raw.toPath());
                return new Reply("200 OK", type == null ? "application/octet-stream" : type, Files.readAllBytes(raw.toPath()));
            }
            if (file == null) {
                System.err.println("[stub server] no data for " + path + " " + params);
                return reply("404 Not Found", "{}");
            }
            boolean[] answerEncoded = {encoded};
            String answer = answer(file, params, answerEncoded, false);
            answered.put(params, answer);
            if (answerEncoded[0]) {
                answer = Base64.getUrlEncoder().withoutPadding().encodeToString(answer.getBytes(StandardCharsets.UTF_8));
            }
            return reply("200 OK", answer);
        } catch (RuntimeException e) {
            System.err.println("[stub server] " + e);
            return reply("500 Internal Server Error", "{}");
        }
    }

    /**
     * data/PATH.json, or, where the answer depends on a parameter, data/PATH@NAME=VALUE.json for
     * the first parameter of the call that has such a file, else data/PATH@NAME.json for the first
     * parameter that the call holds, whatever its value, else data/FOLDER/{NAME}.json for a last
     * step of FOLDER without a dot (handle makes that step the call's parameter NAME).
     */
    private File dataFile(String path, Map<String, String> params) {
        String base = path.startsWith("/") ? path.substring(1) : path;
        for (Map.Entry<String, String> p : params.entrySet()) {
            File variant = new File(dataDir, base + "@" + p.getKey() + "=" + p.getValue() + ".json");
            if (variant.isFile()) return variant;
        }
        for (String name : params.keySet()) {
            File held = new File(dataDir, base + "@" + name + ".json");
            if (held.isFile()) return held;
        }
        File plain = new File(dataDir, base + ".json");
        if (plain.isFile()) return plain;
        String last = base.substring(base.lastIndexOf('/') + 1);
        File folder = plain.getParentFile();
        String[] any = last.isEmpty() || last.contains(".") ? null : folder.list((dir, name) -> STEP.matcher(name).matches());
        return any == null || any.length == 0 ? null : new File(folder, any[0]);
    }

    private static final java.util.regex.Pattern STEP = java.util.regex.Pattern.compile("\\{(\\w+)\\}\\.json");

    /**
     * The answer of a data file to a call. "{NAME}" in its texts stands for the call's parameter
     * ("{$n}" for the call's number among all the calls so far); then its rules apply ("$search",
     * "$keep", "$set", "$bars"); then a "{NAME}" still left stands for the answer's own member of
     * that name (see own), and "{NAME|TEXT}" for TEXT where nothing fills NAME. A text "=EXPR"
     * whose names were filled is worked out (see evaluate).
     * The answer's members named "$..." are working values, left out. A file that holds
     * "$encoded": true sets encoded[0]. An inner answer (another rule's "from") keeps its records'
     * "$..." members (a password, say), which the app's own answer leaves out. A file that holds
     * "$page": FILE answers with that page, filled from the answer (see page).
     */
    @SuppressWarnings("unchecked")
    private String answer(File file, Map<String, String> call, boolean[] encoded, boolean inner) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (!text.contains("\"$") && !PLACEHOLDER.matcher(text).find()) return text;
        Object parsed = Json.parse(text);
        if (!(parsed instanceof Map)) return text;
        Map<String, Object> root = (Map<String, Object>) parsed;
        encoded[0] |= Boolean.TRUE.equals(root.remove("$encoded"));
        Object search = root.remove("$search"), keep = root.remove("$keep"), set = root.remove("$set"), bars = root.remove("$bars");
        Object page = root.remove("$page");
        Map<String, String> values = numbered(call);
        root.replaceAll((member, value) -> fill(value, values));
        Object whole = search == null ? root : applySearches(root, search, call, encoded, inner);
        if (whole instanceof String) return (String) whole; // "else": another file's answer
        if (whole == root) {
            if (keep != null) applyKeeps(root, keep, call);
            if (set != null) setValues(root, set, call);
            if (bars != null) applyBars(root, bars, call);
        }
        if (whole instanceof Map) {
            Map<String, String> own = own((Map<String, Object>) whole);
            ((Map<String, Object>) whole).replaceAll((member, value) -> fill(value, own));
            ((Map<String, Object>) whole).keySet().removeIf(member -> member.startsWith("$"));
            if (page != null) return page((String) page, own((Map<String, Object>) whole));
        }
        return Json.write(whole);
    }

    /** A "$page": that page (a non-JSON data file), each "{NAME}" in it the answer's own value (see own), written for HTML. */
    private String page(String page, Map<String, String> own) throws IOException {
        return (String) fill(read(page), new LinkedHashMap<String, String>() {
            @Override
            public String get(Object name) {
                String text = own.get(name);
                return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            }
        });
    }

    private static final java.util.regex.Pattern PLACEHOLDER = java.util.regex.Pattern.compile("\\{[$A-Za-z]");

    /** The answer that a path gives this call, parsed (null where no data file answers it). */
    private Object answerTo(String path, Map<String, String> call) throws IOException {
        File file = dataFile(path, call);
        return file == null ? null : Json.parse(answer(file, call, new boolean[1], true));
    }

    /**
     * The call's parameters, "$n", its number among all the calls so far, and when it came:
     * "$time" (yyyy-MM-dd HH:mm), "$seconds" (the same in seconds since 1970), "$date"
     * (yyyy-MM-dd) and "$date+1" to "$date+5", the weekdays after it (an order's dates to come).
     */
    private Map<String, String> numbered(Map<String, String> call) {
        Map<String, String> values = new LinkedHashMap<>(call);
        synchronized (calls) {
            for (int i = 0; i < calls.size(); i++) {
                if (calls.get(i).getValue() == call) values.put("$n", String.valueOf(i + 1));
            }
        }
        java.time.LocalDateTime came = arrived.get(call);
        if (came != null) {
            values.put("$time", came.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            values.put("$seconds", String.valueOf(came.atZone(java.time.ZoneId.systemDefault()).toEpochSecond()));
            java.time.LocalDate day = came.toLocalDate();
            values.put("$date", day.toString());
            for (int i = 1; i <= 5; i++) values.put("$date+" + i, (day = weekdayAfter(day)).toString());
        }
        return values;
    }

    private static java.time.LocalDate weekdayAfter(java.time.LocalDate day) {
        do {
            day = day.plusDays(1);
        } while (day.getDayOfWeek().getValue() > 5);
        return day;
    }

    /**
     * An answer's own values by name: a member that is a single value, or a dot path of members
     * ("asset.cash"; a number steps into a list), where a "*" step over a list gives the sum of
     * what follows it in each item ("position.*.marketValue"; 0 for none) and a "*" last their
     * number ("list.*"); "NAME|TEXT" gives TEXT where NAME gives nothing.
     */
    private static Map<String, String> own(Map<String, Object> answer) {
        return new LinkedHashMap<String, String>(texts(answer)) {
            @Override
            public String get(Object name) {
                String text = String.valueOf(name);
                if (text.indexOf('|') > 0) { // "NAME|TEXT": TEXT where nothing else fills NAME
                    String value = get(text.substring(0, text.indexOf('|')));
                    return value != null ? value : text.substring(text.indexOf('|') + 1);
                }
                return containsKey(name) || !text.contains(".") ? super.get(name) : at(answer, text);
            }
        };
    }

    /** The text at a dot path of members (a number below 0 counting from a list's end), a "*" step summing over a list's items (last: counting them); null where none is. */
    @SuppressWarnings("unchecked")
    private static String at(Object value, String path) {
        int dot = path.indexOf('.');
        String step = dot < 0 ? path : path.substring(0, dot), rest = dot < 0 ? null : path.substring(dot + 1);
        if (value instanceof List && step.equals("*") && rest == null) return String.valueOf(((List<Object>) value).size());
        if (value instanceof List && step.equals("*")) {
            java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
            for (Object item : (List<Object>) value) sum = sum.add(java.math.BigDecimal.valueOf(number(at(item, rest))));
            return sum.toPlainString();
        }
        // A number steps into a list, one below 0 counting from its end ("data.-1": the last item).
        int index = value instanceof List && step.matches("-?\\d+") ? Integer.parseInt(step) + (step.startsWith("-") ? ((List<Object>) value).size() : 0) : -1;
        Object next = value instanceof Map ? ((Map<String, Object>) value).get(step)
                : index >= 0 && index < ((List<Object>) value).size() ? ((List<Object>) value).get(index) : null;
        return next == null ? null : rest != null ? at(next, rest) : next instanceof Map || next instanceof List ? null : Json.text(next);
    }

    /** An object's members that are single values, as texts. */
    private static Map<String, String> texts(Map<String, Object> object) {
        Map<String, String> own = new LinkedHashMap<>();
        object.forEach((member, value) -> {
            if (value != null && !(value instanceof Map) && !(value instanceof List)) own.put(member, Json.text(value));
        });
        return own;
    }

    /**
     * What the app wrote, shown where it reads. A data file may hold "$keep": one rule, or a list
     * of them, each naming a write path whose calls so far change a list in this answer, in the
     * order they came, one rule after another:
     *   "path":   the path of the write calls, e.g. "/user/updateuserstock.ashx"
     *   "key":    the call parameter that names the items (a comma-separated value names several),
     *             or a text of them as "item" fills it ("{usertoken:userID}/{id}": a user's like of a floor)
     *   "match":  the item member that holds that name
     *   "into":   the list in this answer, as a dot path of members, a number for a list's item
     *             ("" or absent: the answer)
     *   "remove": parameters (name: value) that make a call remove its items; other calls add them
     *   "from":   optional, a data file of records (a list) where an added item is found by match
     *   "item":   optional, members set on an added item; "{NAME}" stands for the call's parameter
     *             (in nested objects and lists too), "{$n}" for the call's number, else for the
     *             member of the item's record; "{PARAM:MEMBER}" for the member of the record
     *             (in "from") that the call's parameter PARAM names; "{$size}" for the number of items
     *             the list holds before it (a reply's floor)
     *   "look":   optional, {PARAM: source or a list of them}: "{PARAM:MEMBER}" stands for the
     *             member of the record whose "match" member is the call's PARAM (case aside), in
     *             the first source that has one: {"from", "in" as in "$search", "match"} (the
     *             writer's record by the call's "usertoken", say); a "{NAME}" in its query that the
     *             call doesn't fill stands for the member of the record that looks (a search's match)
     *   "at":     optional, "end": an added item goes last
     *   "order":  optional, parameters (name: value) that make a call set the order: the items it
     *             names move to the front in its order, the others follow; none is added
     *   "same":   optional, a parameter name (case aside): only the write calls whose value of it
     *             is the reading call's count (a user's own writes, say "usertoken"); or
     *             {WRITE: READING}: those whose parameter WRITE, or value "PARAM:MEMBER" of "look",
     *             is the reading call's parameter READING (a user's writes, by "usertoken", read
     *             by his id: {"usertoken:userID": "userid"})
     *   "when":   optional, parameters (name: value) that a call must hold to count (null: that
     *             it must not hold)
     *   "unless": optional, parameters (name: value) that make a call not count (a new post's
     *             mid "null" where replies are kept)
     *   "accepted": optional, members (name: value) that a write call's own answer (what the
     *             server answered it then) must hold to count: a write that the server refused, as
     *             a wrong code, changes nothing, and a call not answered yet counts for nothing; in
     *             "item" and "sum", "{$answer:MEMBER}" stands for the member of that answer (what the
     *             write found when it came: a sale's position before it, say)
     *   "known":  optional, true: only the names found in "from" are added
     *   "together": optional, true: the calls of the rules next to each other that hold it are
     *             taken together, in the order they came (a user's posts and replies in one list)
     *   "each":   optional, true: each call adds an item of its own, even where one of that name is
     *             there (an order, a deal, a post), its key's value naming one item, commas and all
     *   "sum":    optional, item members (name: "EXPR as PATTERN", see evaluate) that a call adds
     *             to, or, removing, takes off; "{NAME}" in EXPR stands for the call's parameter,
     *             else for the item's member as it was. A call that adds to an item already there
     *             adds to its sums; a removing call takes them off, and the item goes only once the
     *             first sum is 0 or less. An added item's sums start from 0.
     * An added item goes first in the list (unless "at" says otherwise), and a name already there is not added again. "$keep"
     * itself is left out of the answer.
     */
    @SuppressWarnings("unchecked")
    private void applyKeeps(Map<String, Object> root, Object rules, Map<String, String> reading) throws IOException {
        // The rules one after another, but those next to each other that hold "together": their
        // calls in the order they came (one call's rules in their own order).
        Map<Map<String, String>, Integer> came = new java.util.IdentityHashMap<>();
        synchronized (calls) {
            for (int i = 0; i < calls.size(); i++) came.put(calls.get(i).getValue(), i);
        }
        List<Map.Entry<Map<String, Object>, Map<String, String>>> writes = new ArrayList<>();
        Map<Map<String, Object>, List<Object>> recordsOf = new java.util.IdentityHashMap<>();
        Map<Map<String, Object>, Integer> group = new java.util.IdentityHashMap<>();
        boolean joined = false;
        int groups = 0;
        for (Object rule : rules instanceof List ? (List<Object>) rules : Collections.singletonList(rules)) {
            Map<String, Object> r = (Map<String, Object>) rule;
            boolean together = Boolean.TRUE.equals(r.get("together"));
            group.put(r, together && joined ? groups : ++groups);
            joined = together;
            listAt(root, (String) r.getOrDefault("into", ""));
            recordsOf.put(r, r.containsKey("from") ? (List<Object>) Json.parse(read((String) r.get("from"))) : Collections.emptyList());
            for (Map<String, String> call : writes(r, reading)) writes.add(new AbstractMap.SimpleImmutableEntry<>(r, call));
        }
        writes.sort(java.util.Comparator.<Map.Entry<Map<String, Object>, Map<String, String>>>comparingInt(w -> group.get(w.getKey()))
                .thenComparingInt(w -> came.get(w.getValue())));
        for (Map.Entry<Map<String, Object>, Map<String, String>> write : writes) {
            Map<String, Object> r = write.getKey();
            Map<String, String> call = write.getValue();
            List<Object> list = listAt(root, (String) r.getOrDefault("into", ""));
            List<Object> records = recordsOf.get(r);
            String match = (String) r.get("match");
            boolean each = Boolean.TRUE.equals(r.get("each"));
            Map<String, Object> sums = (Map<String, Object>) r.getOrDefault("sum", Collections.emptyMap());
            String key = (String) r.get("key"), names = key.contains("{") ? key : call.get(key); // a text: filled below
            if (names == null || r.containsKey("when") && !holds(call, (Map<String, Object>) r.get("when"))
                    || r.containsKey("unless") && holds(call, (Map<String, Object>) r.get("unless"))) continue;
            boolean remove = r.containsKey("remove") && holds(call, (Map<String, Object>) r.get("remove"));
            boolean order = r.containsKey("order") && holds(call, (Map<String, Object>) r.get("order"));
            Map<String, String> values = numbered(call);
            for (Map.Entry<String, String> p : call.entrySet()) {
                Map<String, Object> named = find(records, match, p.getValue());
                if (named != null) texts(named).forEach((member, value) -> values.put(p.getKey() + ":" + member, value));
            }
            values.putAll(looked(r, call, call));
            if (key.contains("{")) names = (String) fill(key, values);
            // "{$answer:MEMBER}": the member of the answer that the write was given (what it found then).
            String given = answered.get(call);
            if (given != null && given.startsWith("{")) texts((Map<String, Object>) Json.parse(given)).forEach((member, text) -> values.put("$answer:" + member, text));
            List<Object> ordered = new ArrayList<>();
            for (String name : each ? new String[] {names} : names.split(",")) {
                name = name.trim();
                if (name.isEmpty()) continue;
                Map<String, Object> present = find(list, match, name);
                if (order) {
                    if (present != null && list.remove(present)) ordered.add(present);
                } else if (remove) {
                    if (present != null && (sums.isEmpty() || !addSums(present, sums, values, -1))) list.remove(present);
                } else if (present == null || each) {
                    Map<String, Object> found = find(records, match, name);
                    if (found == null && Boolean.TRUE.equals(r.get("known"))) continue;
                    Map<String, Object> item = found == null ? new LinkedHashMap<>() : new LinkedHashMap<>(found);
                    Map<String, Object> template = (Map<String, Object>) r.getOrDefault("item", Collections.emptyMap());
                    Map<String, String> record = texts(item);
                    values.put("$size", String.valueOf(list.size()));
                    for (Map.Entry<String, Object> e : template.entrySet()) {
                        item.put(e.getKey(), fill(fill(e.getValue(), values), record));
                    }
                    item.putIfAbsent(match, name);
                    for (String member : sums.keySet()) item.put(member, "0");
                    addSums(item, sums, values, 1);
                    list.add("end".equals(r.get("at")) ? list.size() : 0, item);
                } else if (!sums.isEmpty()) {
                    addSums(present, sums, values, 1);
                }
            }
            list.addAll(0, ordered);
        }
    }

    /** Adds (sign 1) or takes off (-1) a call's "sum" members; false where the first is then 0 or less. */
    private static boolean addSums(Map<String, Object> item, Map<String, Object> sums, Map<String, String> call, int sign) {
        Map<String, String> own = texts(item);
        boolean left = true;
        for (Map.Entry<String, Object> sum : sums.entrySet()) {
            String expression = Json.text(sum.getValue());
            int as = expression.lastIndexOf(" as ");
            String pattern = as < 0 ? "" : expression.substring(as);
            String text = "=" + own.getOrDefault(sum.getKey(), "0") + (sign > 0 ? "+(" : "-(")
                    + (as < 0 ? expression : expression.substring(0, as)) + ")" + pattern;
            for (Map<String, String> values : List.of(call, own)) {
                for (Map.Entry<String, String> v : values.entrySet()) text = text.replace("{" + v.getKey() + "}", v.getValue());
            }
            String value = evaluate(text);
            item.put(sum.getKey(), value);
            if (left && sum.getKey().equals(sums.keySet().iterator().next())) left = number(value) > 0;
        }
        return left;
    }

    /**
     * A rule's "look", {NAME: source or a list of them}: "NAME:MEMBER" for each member of the
     * record whose "match" member is the value of NAME in named (its name's case aside), in the
     * first source that has one ({"from", "in"} as in "$search", read for this call).
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> looked(Map<String, Object> r, Map<String, String> named, Map<String, String> call) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> look : ((Map<String, Object>) r.getOrDefault("look", Collections.emptyMap())).entrySet()) {
            String value = parameter(named, look.getKey());
            for (Object source : look.getValue() instanceof List ? (List<Object>) look.getValue() : Collections.singletonList(look.getValue())) {
                Map<String, Object> found = value == null ? null : find(records((Map<String, Object>) source, call, named), (String) ((Map<String, Object>) source).get("match"), value);
                if (found == null) continue;
                texts(found).forEach((member, text) -> values.put(look.getKey() + ":" + member, text));
                break;
            }
        }
        return values;
    }

    /**
     * What the app wrote to single values, shown where it reads. A data file may hold "$set": one
     * rule, or a list of them, each naming a write path whose calls so far set values in this
     * answer, in the order they came:
     *   "path":   the path of the write calls
     *   "param" and "into": the call's parameter "param" goes to the member at the dot path "into"
     *             ("value" instead of "param": that value goes there; in it "{NAME}" stands for the
     *             call's parameter, else for the answer's own value as the earlier writes left it,
     *             so "={cash}-{amount}" keeps a running total)
     *   or "list", "match" and "member": in the list at the dot path "list", each parameter of the
     *             call whose name an item's "match" member holds sets that item's "member"; with
     *             "key" and "param" (or "value"): the item whose "match" member is the call's
     *             "key" parameter gets the call's "param" parameter as its "member" (a dot path)
     *   "same", "accepted": optional, as in "$keep"
     *   "when":   optional, parameters (name: value) that a call must hold to count (null: that
     *             it must not hold)
     */
    @SuppressWarnings("unchecked")
    private void setValues(Map<String, Object> root, Object rules, Map<String, String> reading) throws IOException {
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
            Object value = r.containsKey("value") ? fill(fill(r.get("value"), numbered(call)), own(root)) : call.get((String) r.get("param"));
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

    /**
     * The calls so far to a rule's write path; with "same": NAME, those whose NAME is the reading
     * call's (or {WRITE: READING}, see applyKeeps); with "accepted": {MEMBER: VALUE}, those whose
     * own answer, as it was given, holds these members.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> writes(Map<String, Object> rule, Map<String, String> reading) throws IOException {
        List<Map<String, String>> found = received((String) rule.get("path"));
        Object same = rule.get("same");
        for (Map.Entry<String, Object> pair : (same instanceof Map ? (Map<String, Object>) same
                : same == null ? Collections.<String, Object>emptyMap() : Map.of((String) same, same)).entrySet()) {
            String own = String.valueOf(parameter(reading, (String) pair.getValue()));
            for (java.util.Iterator<Map<String, String>> i = found.iterator(); i.hasNext(); ) {
                Map<String, String> call = i.next();
                String written = parameter(call, pair.getKey());
                if (!String.valueOf(written != null ? written : looked(rule, call, call).get(pair.getKey())).equals(own)) i.remove();
            }
        }
        if (rule.containsKey("accepted")) {
            // The answer that the write was given then; one not answered yet (the reading call
            // itself) doesn't count.
            found.removeIf(call -> {
                String given = answered.get(call);
                Object answer = given == null ? null : Json.parse(given);
                return !(answer instanceof Map && holds(texts((Map<String, Object>) answer), (Map<String, Object>) rule.get("accepted")));
            });
        }
        return found;
    }

    /** A call's parameter of that name, case aside. */
    private static String parameter(Map<String, String> call, String name) {
        if (call.containsKey(name)) return call.get(name);
        for (Map.Entry<String, String> p : call.entrySet()) {
            if (p.getKey().equalsIgnoreCase(name)) return p.getValue();
        }
        return null;
    }

    /**
     * An answer computed from what the call asks. A data file may hold "$search": one rule, or a
     * list of them, each putting into this answer the records of a data file that the call's
     * parameters match:
     *   "from":  the data file of records (a list), or, starting with "/", a path: its answer to
     *            this call (its rules applied; an object is one record), or, with a query
     *            ("/PATH?NAME={PARAM}"), to the call of those parameters, "{PARAM}" standing
     *            for this call's, else for this answer's own member as the rules before it left
     *            it ("{$account.accountID}")
     *   "in":    optional, the dot path of the records' list in what "from" holds (in each of
     *            its items, one after another, where that is a list)
     *   "group": optional, {"by": MEMBER, "sum": [MEMBERS]}: the records of one value of MEMBER
     *            are one, the first's members with each of the "sum" members the total of
     *            theirs (the positions' worth by fund type)
     *   "where": call parameter: record member, or a list of members; a record matches when, for
     *            each parameter, one of those members holds the call's value (case aside), or
     *            equals it with "exact": true; a call without the parameter matches nothing;
     *            with "several": true, the call's value is a comma-separated list, one of which
     *            must match, and the matches follow that list's order; with "md5": true, a member
     *            holding the MD5 (hex) of the call's value matches too (a password that the app
     *            sent hashed); with "pattern": true, a member holding a regular expression matches
     *            a call's value that it matches whole (an ID's form, the card numbers of a bank);
     *            without "where" every record matches; with "own": true, the names in "where" are
     *            this answer's own members (a dot path) as the rules before it left them, in place
     *            of the call's parameters
     *   "between": optional, {MEMBER: [FROM, TO]}: a record matches only where its MEMBER, as a
     *            text, is neither before the call's FROM parameter nor after its TO (as dates
     *            yyyy-MM-dd compare); a bound that the call leaves empty or out is open
     *   "into":  the place in this answer, as a dot path of members ("": the answer is the list)
     *   "one":   true: the first match goes there as an object, not the list of matches
     *   "add":   true: the matches go before the items that the list at "into" holds, in place
     *            of replacing them; with "at": "end", after them
     *   "page":  optional, the list at "into", as this rule leaves it, cut to the call's page
     *            (see onePage: a user's 动态 after its "boundaryId")
     *   "merge": true: the first match's members go into this answer itself, or into the object
     *            at "into" (none: it stays)
     *   "item":  optional, members set on each match; "{NAME}" stands for the record's member,
     *            else for the call's parameter, and a name that the call's parameter made
     *            ("{r{sorttype}}": "{r2}") for the record's member of that name; "{NAME:MEMBER}"
     *            for the member of the record that the match's NAME (else the call's) names in
     *            "look", as in "$keep" (a stock's snapshot by its "innercode")
     *   "sort":  optional, {"by": PARAM, "members": {VALUE: MEMBER}, "order": PARAM, "up": VALUE,
     *            "down": VALUE}: the matches sorted by the record member that the call's "by"
     *            names (or always "member"), read as numbers (as texts where neither is one: a
     *            "12-14 11:20" time), rising where its "order" is "up", falling where "down";
     *            without "order", falling, or rising with "up": true
     *   "row":   optional, a list of texts: each match goes there as this list (a table's row),
     *            "{NAME}" its member, else the call's parameter, "{$place}" its place among the
     *            matches (1, 2 ...) once sorted
     *   "else":  optional, a data file answered instead where nothing matches
     *   "set":   optional, "$set" rules (list form) that the records take first, so that a write
     *            (a new password, say) changes what later calls match
     * A record's members named "$..." (a password, say) are left out of what it puts there, but
     * for an inner answer (another rule's "from"), so that a search there can match them.
     * Returns the whole answer, or the text of the "else" file's answer.
     */
    @SuppressWarnings("unchecked")
    private Object applySearches(Map<String, Object> root, Object rules, Map<String, String> call, boolean[] encoded, boolean inner) throws IOException {
        Object whole = root;
        for (Object rule : rules instanceof List ? (List<Object>) rules : Collections.singletonList(rules)) {
            Map<String, Object> r = (Map<String, Object>) rule;
            List<Object> matches = new ArrayList<>();
            List<Object> records = records(r, call, own(root));
            if (r.containsKey("set")) {
                // The records as the writes so far changed them.
                Map<String, Object> changed = new LinkedHashMap<>();
                changed.put("records", records);
                List<Object> sets = new ArrayList<>();
                for (Object set : r.get("set") instanceof List ? (List<Object>) r.get("set") : Collections.singletonList(r.get("set"))) {
                    Map<String, Object> onRecords = new LinkedHashMap<>((Map<String, Object>) set);
                    onRecords.put("list", "records");
                    sets.add(onRecords);
                }
                setValues(changed, sets, call);
            }
            if (r.containsKey("group")) records = grouped(records, (Map<String, Object>) r.get("group"));
            Map<String, String> asked = Boolean.TRUE.equals(r.get("own")) ? own(root) : call;
            Map<String, Object> where = (Map<String, Object>) r.getOrDefault("where", Collections.emptyMap());
            boolean exact = Boolean.TRUE.equals(r.get("exact")), several = Boolean.TRUE.equals(r.get("several"));
            boolean md5 = Boolean.TRUE.equals(r.get("md5")), pattern = Boolean.TRUE.equals(r.get("pattern"));
            List<Integer> places = new ArrayList<>();
            for (Object record : records) {
                if (matches((Map<String, Object>) record, where, asked, exact, several, md5, pattern)
                        && within((Map<String, Object>) record, (Map<String, Object>) r.get("between"), asked)) {
                    if (several && !where.isEmpty()) places.add(place((Map<String, Object>) record, where, asked, exact, md5, pattern));
                    Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) record);
                    if (!inner) item.keySet().removeIf(k -> k.startsWith("$"));
                    Map<String, String> own = texts(item);
                    if (r.containsKey("look")) {
                        Map<String, String> named = new LinkedHashMap<>(call);
                        named.putAll(own);
                        own.putAll(looked(r, named, call));
                    }
                    ((Map<String, Object>) r.getOrDefault("item", Collections.emptyMap()))
                            .forEach((member, value) -> item.put(member, fill(fill(fill(value, own), call), own)));
                    matches.add(item);
                }
            }
            if (matches.isEmpty() && r.containsKey("else")) return answer(new File(dataDir, (String) r.get("else")), call, encoded, inner);
            if (several && !where.isEmpty()) {
                // In the order of the call's values: each match by the first value it matches.
                Map<Object, Integer> at = new java.util.IdentityHashMap<>();
                for (int i = 0; i < matches.size(); i++) at.put(matches.get(i), places.get(i));
                matches.sort(java.util.Comparator.comparingInt(at::get));
            }
            if (r.containsKey("sort")) sort(matches, (Map<String, Object>) r.get("sort"), call);
            for (int i = 0; r.containsKey("row") && i < matches.size(); i++) {
                // Each match as a table's row, a list of texts: its members, else the call's, and its place.
                Map<String, String> values = new LinkedHashMap<>(call);
                values.putAll(texts((Map<String, Object>) matches.get(i)));
                values.put("$place", String.valueOf(i + 1));
                matches.set(i, fill(r.get("row"), values));
            }
            String into = (String) r.getOrDefault("into", "");
            if (Boolean.TRUE.equals(r.get("merge"))) {
                Map<String, Object> target = root;
                for (String member : into.isEmpty() ? new String[0] : into.split("\\.")) {
                    target = (Map<String, Object>) target.computeIfAbsent(member, m -> new LinkedHashMap<>());
                }
                if (!matches.isEmpty()) target.putAll((Map<String, Object>) matches.get(0));
                continue;
            }
            Object value = Boolean.TRUE.equals(r.get("one")) ? (matches.isEmpty() ? null : matches.get(0)) : matches;
            if (into.isEmpty()) {
                whole = value;
            } else if (Boolean.TRUE.equals(r.get("add"))) {
                List<Object> list = listAt(root, into);
                list.addAll("end".equals(r.get("at")) ? list.size() : 0, matches);
            } else {
                put(root, into, value);
            }
            if (r.containsKey("page")) onePage(into.isEmpty() ? matches : listAt(root, into), (Map<String, Object>) r.get("page"), call);
        }
        return whole;
    }

    /**
     * A "$search" rule's "page", {"size": PARAM, "after": PARAM, "match": MEMBER, "index": PARAM}:
     * the list cut to the call's page: the items after the one whose MEMBER is the call's "after"
     * (from the first where it names none), or, by "index", after the pages before it (counting
     * from 1), at most the call's "size" of them.
     */
    @SuppressWarnings("unchecked")
    private static void onePage(List<Object> list, Map<String, Object> page, Map<String, String> call) {
        String after = parameter(call, String.valueOf(page.get("after"))), index = parameter(call, String.valueOf(page.get("index")));
        String size = parameter(call, (String) page.get("size"));
        Map<String, Object> boundary = after == null ? null : find(list, (String) page.get("match"), after);
        int first = boundary == null ? 0 : list.indexOf(boundary) + 1, most = size != null && size.matches("\\d+") ? Integer.parseInt(size) : list.size();
        if (index != null && index.matches("\\d+")) first += Math.max(0, Integer.parseInt(index) - 1) * most;
        list.subList(0, Math.min(first, list.size())).clear();
        if (list.size() > most) list.subList(most, list.size()).clear();
    }

    /** The records that a rule's "from" (a data file, or a path's answer to this call) holds at its "in". */
    private List<Object> records(Map<String, Object> r, Map<String, String> call) throws IOException {
        return records(r, call, Collections.emptyMap());
    }

    /** As above, a query's names that the call doesn't fill standing for the answer's own values. */
    @SuppressWarnings("unchecked")
    private List<Object> records(Map<String, Object> r, Map<String, String> call, Map<String, String> own) throws IOException {
        String from = (String) r.get("from");
        Map<String, String> asked = call;
        if (from.startsWith("/") && from.contains("?")) {
            // "/PATH?NAME={PARAM}&...": the answer to a call of these parameters.
            asked = new LinkedHashMap<>();
            parseForm(from.substring(from.indexOf('?') + 1), asked);
            asked.replaceAll((name, value) -> (String) fill(fill(value, call), own));
            from = from.substring(0, from.indexOf('?'));
        }
        Object held = from.startsWith("/") ? answerTo(from, asked) : Json.parse(read(from));
        if (r.containsKey("in") && held instanceof List) {
            // A list of objects: the lists at "in" in each of them, one after another.
            List<Object> all = new ArrayList<>();
            for (Object item : (List<Object>) held) if (item instanceof Map) all.addAll(listAt((Map<String, Object>) item, (String) r.get("in")));
            held = all;
        } else if (r.containsKey("in") && held instanceof Map) {
            for (String step : ((String) r.get("in")).split("\\.")) { // an object there is one record
                held = held instanceof Map ? ((Map<String, Object>) held).get(step)
                        : held instanceof List && step.matches("\\d+") && Integer.parseInt(step) < ((List<Object>) held).size()
                        ? ((List<Object>) held).get(Integer.parseInt(step)) : null;
            }
        }
        return held instanceof List ? (List<Object>) held : held instanceof Map ? List.of(held) : new ArrayList<>();
    }

    /** A "$search" rule's "group": one record for each value of its "by", its "sum" members the totals of theirs. */
    @SuppressWarnings("unchecked")
    private static List<Object> grouped(List<Object> records, Map<String, Object> group) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Object record : records) {
            Map<String, Object> one = (Map<String, Object>) record;
            Map<String, Object> first = groups.putIfAbsent(Json.text(one.get((String) group.get("by"))), new LinkedHashMap<>(one));
            for (Object member : first == null ? Collections.emptyList() : (List<Object>) group.getOrDefault("sum", Collections.emptyList())) {
                first.put((String) member, java.math.BigDecimal.valueOf(number(first.get(member)))
                        .add(java.math.BigDecimal.valueOf(number(one.get(member)))).toPlainString());
            }
        }
        return new ArrayList<>(groups.values());
    }

    /** Sorts the matches as a "$search" rule's "sort" asks. */
    @SuppressWarnings("unchecked")
    private static void sort(List<Object> matches, Map<String, Object> sort, Map<String, String> call) {
        Object member = sort.containsKey("member") ? sort.get("member") : ((Map<String, Object>) sort.get("members")).get(call.get((String) sort.get("by")));
        String order = call.get((String) sort.get("order"));
        int sign = !sort.containsKey("order") ? (Boolean.TRUE.equals(sort.get("up")) ? 1 : -1)
                : Json.text(sort.get("up")).equals(order) ? 1 : Json.text(sort.get("down")).equals(order) ? -1 : 0;
        if (member == null || sign == 0) return;
        matches.sort((a, b) -> {
            Object x = ((Map<String, Object>) a).get((String) member), y = ((Map<String, Object>) b).get((String) member);
            Double p = numeric(x), q = numeric(y);
            return sign * (p == null && q == null ? Json.text(x).compareTo(Json.text(y)) : Double.compare(p == null ? 0 : p, q == null ? 0 : q));
        });
    }

    /**
     * K-line bars computed from a stock's last price. A data file may hold "$bars": one rule, or a
     * list of them:
     *   "from":     a path whose answer to this call is the stock's snapshot: its "nowv" (the last
     *               price), "openp", "highp", "lowp" and "preclose" (the day's) and "time" (the
     *               date and time) make the last bar; a snapshot without "nowv" makes none;
     *               without "from", this answer itself is the snapshot
     *   "into":     the list of bars in this answer, a dot path
     *   "type":     the call parameter naming the period; "periods": {NAME: minutes, or "day",
     *               "week", "month"}
     *   "count":    the call parameter giving the number of bars (240 without it)
     *   "days":     in place of "periods" and "count", time-share points: {NAME: N}, a bar for
     *               each minute of the last N trading days up to the snapshot's time; "close"
     *               (optional) names the member of this answer that takes the price before the
     *               first bar (a five-day chart's reference close)
     *   "scale":    the prices' units per 1 (1000: three decimals)
     *   "sessions": the trading hours of a day, ["HHMM-HHMM", ...], in which minute bars end
     *   "volume":   optional, a day's volume (10000000), of which a bar has its share
     * Each bar, newest first, holds "date" (yyyyMMdd, at its start for a week or month, or
     * yyyyMMddHHmm at a minute bar's end; weekends left out), "openp", "highp", "lowp", "nowv" and
     * "curvol". Before the last, the prices walk back at random, the same walk for each call of a
     * stock and period. Minute bars of the snapshot's day (time-share points too) run from "openp"
     * to "nowv" within "lowp".."highp", reaching both, and the day before ends at "preclose".
     */
    @SuppressWarnings("unchecked")
    private void applyBars(Map<String, Object> root, Object rules, Map<String, String> call) throws IOException {
        for (Object rule : rules instanceof List ? (List<Object>) rules : Collections.singletonList(rules)) {
            Map<String, Object> r = (Map<String, Object>) rule;
            List<Object> bars = listAt(root, (String) r.get("into"));
            Object snapshot = r.containsKey("from") ? answerTo((String) r.get("from"), call) : root;
            String asked = call.get((String) r.get("type"));
            Object days = ((Map<String, Object>) r.getOrDefault("days", Collections.emptyMap())).get(asked);
            Object period = days != null ? 1 : ((Map<String, Object>) r.getOrDefault("periods", Collections.emptyMap())).get(asked);
            if (!(snapshot instanceof Map) || period == null || !((Map<String, Object>) snapshot).containsKey("nowv")) continue;
            Map<String, Object> quote = (Map<String, Object>) snapshot;
            String kind = Json.text(period);
            boolean minutes = kind.matches("\\d+");
            int step = minutes ? Integer.parseInt(kind) : 0;
            List<int[]> sessions = new ArrayList<>();
            int open = 0;
            for (Object hours : (List<Object>) r.getOrDefault("sessions", List.of("0930-1600"))) {
                String[] ends = Json.text(hours).split("-");
                int[] session = {minute(ends[0]), minute(ends[1])};
                sessions.add(session);
                open += session[1] - session[0];
            }
            String stamp = Json.text(quote.get("time")).replaceAll("\\D", "");
            java.time.LocalDate day = java.time.LocalDate.parse(stamp.substring(0, 8), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            int now = stamp.length() >= 12 ? minute(stamp.substring(8, 12)) : 24 * 60;
            int count = days != null ? Integer.MAX_VALUE : Math.min(1000, (int) number(call.getOrDefault((String) r.get("count"), "240")));
            int left = days != null ? (int) number(days) : 0;
            List<String> dates = new ArrayList<>();
            if (minutes) {
                // The last bar ends at the latest step of a session (counted from its start) by now.
                int end = -1;
                for (int i = sessions.size() - 1; i >= 0 && end < 0; i--) {
                    int[] s = sessions.get(i);
                    if (now >= s[1]) end = s[1];
                    else if (now - (now - s[0]) % step > s[0]) end = now - (now - s[0]) % step;
                }
                if (end < 0) {
                    day = weekdayBefore(day);
                    end = sessions.get(sessions.size() - 1)[1];
                }
                while (dates.size() < count) {
                    dates.add(day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + String.format("%02d%02d", end / 60, end % 60));
                    int i = 0;
                    while (i < sessions.size() - 1 && end > sessions.get(i)[1]) i++;
                    int[] s = sessions.get(i);
                    int back = s[0] + (end - s[0] - 1) / step * step;
                    if (back > s[0]) {
                        end = back;
                    } else if (i > 0) {
                        end = sessions.get(i - 1)[1];
                    } else {
                        if (--left == 0) break; // the last of "days"
                        day = weekdayBefore(day);
                        end = sessions.get(sessions.size() - 1)[1];
                    }
                }
                count = dates.size();
            } else {
                if ("week".equals(kind)) day = day.with(java.time.DayOfWeek.MONDAY);
                if ("month".equals(kind)) day = day.withDayOfMonth(1);
                while (dates.size() < count) {
                    dates.add(day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
                    day = "week".equals(kind) ? day.minusWeeks(1) : "month".equals(kind) ? day.minusMonths(1) : weekdayBefore(day);
                }
            }
            double swing = minutes ? 0.0015 * Math.sqrt(step) : "day".equals(kind) ? 0.018 : "week".equals(kind) ? 0.04 : 0.08;
            double share = (r.containsKey("volume") ? number(r.get("volume")) : 1e7)
                    * (minutes ? step / (double) open : "day".equals(kind) ? 1 : "week".equals(kind) ? 5 : 21);
            double scale = number(r.get("scale"));
            java.util.Random random = new java.util.Random((Json.text(quote.get("stockcode")) + "/" + kind).hashCode());
            double[] close = new double[count + 1];
            close[0] = number(quote.get("nowv"));
            for (int i = 1; i <= count; i++) close[i] = close[i - 1] / (1 + swing * (random.nextDouble() * 2 - 1));
            if ("day".equals(kind) && quote.containsKey("preclose")) close[1] = number(quote.get("preclose"));
            int pinned = 0, top = 0, bottom = 0;
            if (minutes && quote.containsKey("openp") && quote.containsKey("highp") && quote.containsKey("lowp")) {
                pinned = pinDay(close, dates, quote);
                for (int i = 1; i < pinned; i++) {
                    if (close[i] > close[top]) top = i;
                    if (close[i] < close[bottom]) bottom = i;
                }
            }
            if (r.containsKey("close")) {
                root.put((String) r.get("close"), new java.math.BigDecimal(close[count])
                        .setScale((int) Math.log10(number(r.get("scale"))), java.math.RoundingMode.HALF_UP).toPlainString());
            }
            for (int i = 0; i < count; i++) {
                double first = i == pinned - 1 ? number(quote.get("openp")) : minutes ? close[i + 1] : close[i + 1] * (1 + swing * 0.25 * (random.nextDouble() * 2 - 1));
                double high = Math.max(first, close[i]) * (1 + swing * 0.5 * random.nextDouble());
                double low = Math.min(first, close[i]) * (1 - swing * 0.5 * random.nextDouble());
                if (i < pinned) {
                    // The snapshot's day stays within its "lowp".."highp", which its highest and lowest closes' bars reach.
                    high = i == top ? number(quote.get("highp")) : Math.min(high, number(quote.get("highp")));
                    low = i == bottom ? number(quote.get("lowp")) : Math.max(low, number(quote.get("lowp")));
                }
                if (i == 0 && "day".equals(kind) && quote.containsKey("openp") && quote.containsKey("highp") && quote.containsKey("lowp")) {
                    first = number(quote.get("openp"));
                    high = number(quote.get("highp"));
                    low = number(quote.get("lowp"));
                }
                Map<String, Object> bar = new LinkedHashMap<>();
                bar.put("date", dates.get(i));
                bar.put("openp", String.valueOf(Math.round(first * scale)));
                bar.put("highp", String.valueOf(Math.round(high * scale)));
                bar.put("lowp", String.valueOf(Math.round(low * scale)));
                bar.put("nowv", String.valueOf(Math.round(close[i] * scale)));
                bar.put("curvol", String.valueOf(Math.round(share * (0.5 + random.nextDouble()))));
                bars.add(bar);
            }
        }
    }

    /**
     * Time-share prices (newest first): the walk's points of the snapshot's day are laid along the
     * line from "openp" to "nowv", their rises stretched to reach "highp" and their falls "lowp";
     * the days before are scaled to end at "preclose". Returns the number of the day's points.
     */
    private static int pinDay(double[] close, List<String> dates, Map<String, Object> quote) {
        int m = 0;
        while (m < dates.size() && dates.get(m).startsWith(dates.get(0).substring(0, 8))) m++;
        double open = number(quote.get("openp")), high = number(quote.get("highp")), low = number(quote.get("lowp"));
        double up = Double.MAX_VALUE, down = Double.MAX_VALUE;
        double[] line = new double[m], off = new double[m];
        for (int i = 0; i < m; i++) {
            double part = m > 1 ? i / (m - 1.0) : 0;
            line[i] = close[0] + (open - close[0]) * part;
            off[i] = close[i] - close[0] - (close[m - 1] - close[0]) * part;
            if (off[i] > 0) up = Math.min(up, (high - line[i]) / off[i]);
            if (off[i] < 0) down = Math.min(down, (line[i] - low) / -off[i]);
        }
        double before = quote.containsKey("preclose") ? number(quote.get("preclose")) / close[m] : 1;
        for (int i = m; i < close.length; i++) close[i] *= before;
        for (int i = 0; i < m; i++) close[i] = line[i] + off[i] * (off[i] > 0 ? up : down);
        return m;
    }

    /** "HHMM" as minutes of the day. */
    private static int minute(String hours) {
        return Integer.parseInt(hours.substring(0, 2)) * 60 + Integer.parseInt(hours.substring(2, 4));
    }

    private static java.time.LocalDate weekdayBefore(java.time.LocalDate day) {
        do {
            day = day.minusDays(1);
        } while (day.getDayOfWeek().getValue() > 5);
        return day;
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(Map<String, Object> record, Map<String, Object> where, Map<String, String> call, boolean exact, boolean several, boolean md5, boolean pattern) {
        for (Map.Entry<String, Object> w : where.entrySet()) {
            String asked = call.get(w.getKey());
            if (asked == null || asked.trim().isEmpty()) return false;
            boolean any = false;
            for (Object member : w.getValue() instanceof List ? (List<Object>) w.getValue() : Collections.singletonList(w.getValue())) {
                Object value = record.get((String) member);
                if (value == null) continue;
                String held = Json.text(value);
                for (String one : several ? asked.split(",") : new String[] {asked}) {
                    one = one.trim();
                    any |= !one.isEmpty() && ((pattern ? one.matches(held) : exact ? held.equals(one) : held.toLowerCase().contains(one.toLowerCase()))
                            || md5 && held.equalsIgnoreCase(md5(one)));
                }
            }
            if (!any) return false;
        }
        return true;
    }

    /** Where in the call's comma-separated value of the first "where" parameter a record is first matched. */
    private static int place(Map<String, Object> record, Map<String, Object> where, Map<String, String> call, boolean exact, boolean md5, boolean pattern) {
        Map.Entry<String, Object> first = where.entrySet().iterator().next();
        String[] values = call.get(first.getKey()).split(",");
        for (int i = 0; i < values.length; i++) {
            if (matches(record, Collections.singletonMap(first.getKey(), first.getValue()), Collections.singletonMap(first.getKey(), values[i]), exact, false, md5, pattern)) return i;
        }
        return values.length;
    }

    /**
     * Whether each "between" member of the record lies within the call's two bounds, texts
     * compared; a bound that the call leaves empty or out is open.
     */
    @SuppressWarnings("unchecked")
    private static boolean within(Map<String, Object> record, Map<String, Object> between, Map<String, String> call) {
        if (between == null) return true;
        for (Map.Entry<String, Object> b : between.entrySet()) {
            if (record.get(b.getKey()) == null) return false;
            String held = Json.text(record.get(b.getKey()));
            List<Object> bounds = (List<Object>) b.getValue();
            String from = call.get((String) bounds.get(0)), to = call.get((String) bounds.get(1));
            if (from != null && !from.isEmpty() && held.compareTo(from) < 0 || to != null && !to.isEmpty() && held.compareTo(to) > 0) return false;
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
            if (at instanceof List) { // a number steps into a list: "data.0.Datas"; past its end, a list of nothing
                if (Integer.parseInt(member) >= ((List<Object>) at).size()) return new ArrayList<>();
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

    /** Whether the call holds these parameters' values; a null value: the call doesn't hold that parameter. */
    private static boolean holds(Map<String, String> call, Map<String, Object> params) {
        for (Map.Entry<String, Object> p : params.entrySet()) {
            if (p.getValue() == null ? call.containsKey(p.getKey()) : !Json.text(p.getValue()).equals(call.get(p.getKey()))) return false;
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
        if (!(template instanceof String) || ((String) template).indexOf('{') < 0) return template;
        java.util.regex.Matcher name = NAME.matcher((String) template);
        StringBuilder text = new StringBuilder();
        while (name.find()) {
            String value = call.get(name.group(1));
            int bar = name.group(1).indexOf('|');
            if (value == null && bar > 0) value = call.get(name.group(1).substring(0, bar)); // "{NAME|TEXT}"
            java.util.regex.Matcher part = PART.matcher(name.group(1));
            if (value == null && part.matches() && call.containsKey(part.group(1))) {
                // "{NAME:-4}": the last four characters of its value ("{NAME:4}": the first four).
                value = call.get(part.group(1));
                int n = Math.min(Math.abs(Integer.parseInt(part.group(2))), value.length());
                value = part.group(2).startsWith("-") ? value.substring(value.length() - n) : value.substring(0, n);
            }
            name.appendReplacement(text, java.util.regex.Matcher.quoteReplacement(value == null ? name.group() : value));
        }
        name.appendTail(text);
        String filled = text.toString();
        return filled.startsWith("=") && !filled.equals(template) && filled.indexOf('{') < 0 ? evaluate(filled) : filled;
    }

    private static final java.util.regex.Pattern NAME = java.util.regex.Pattern.compile("\\{([^{}]+)\\}");
    private static final java.util.regex.Pattern PART = java.util.regex.Pattern.compile("(.+):(-?\\d+)");

    /**
     * Works out a text "=EXPR" or "=EXPR as PATTERN": numbers (a "1,234.50", "+5" or "3%" reads as
     * 1234.5, 5 and 3), + - * /, brackets, floor(...), days(DATE) (a yyyy-MM-dd's days since 1970) and A==B, A>B (1
     * where it holds, else 0); the result is written with the java.text.DecimalFormat PATTERN (default "0.##"), half
     * up, or, where PATTERN holds "yyyy", as the day of that many days since 1970 in that java.time pattern
     * ("=days({$date})+1 as yyyy-MM-dd": the next day). Another text is left as it is.
     */
    static String evaluate(String text) {
        String expression = text.substring(1);
        String pattern = "0.##";
        int as = expression.lastIndexOf(" as ");
        if (as >= 0) {
            pattern = expression.substring(as + 4).trim();
            expression = expression.substring(0, as);
        }
        try {
            if (pattern.contains("yyyy")) {
                double days = new Arithmetic(expression).whole();
                return java.time.LocalDate.ofEpochDay((long) Math.floor(days + 1e-9)).format(java.time.format.DateTimeFormatter.ofPattern(pattern));
            }
            java.text.DecimalFormat format = new java.text.DecimalFormat(pattern, java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
            format.setRoundingMode(java.math.RoundingMode.HALF_UP);
            // Rounded half up from the value to 12 digits, not from the binary double under it
            // (2150/1000000*100 is 0.215, which the double holds as 0.21499…).
            double value = new Arithmetic(expression).whole();
            return format.format(Double.isFinite(value) ? new java.math.BigDecimal(value).round(new java.math.MathContext(12)) : (Object) value);
        } catch (RuntimeException e) {
            return text;
        }
    }

    /** A value read as a number (as evaluate reads one); 0 where it isn't one. */
    static double number(Object value) {
        Double number = numeric(value);
        return number == null ? 0 : number;
    }

    /** A value read as a number (null: 0), or null where it is none. */
    private static Double numeric(Object value) {
        try {
            return value == null ? 0 : new Arithmetic(Json.text(value)).whole();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The arithmetic of evaluate: sums of products of numbers, signs, brackets, floor(...) and days(...), and A==B, A>B. */
    private static final class Arithmetic {
        private final String text;
        private int at;

        Arithmetic(String text) {
            this.text = text.replace(",", "").replace("%", "").replace(" ", "");
        }

        double whole() {
            double value = equality();
            if (at != text.length()) throw new IllegalArgumentException("not arithmetic: " + text);
            return value;
        }

        /** A sum, or two compared (A==B, A>B): 1 where that holds, else 0. */
        private double equality() {
            double value = sum();
            if (text.startsWith(">", at)) {
                at++;
                return value > sum() + 1e-9 ? 1 : 0;
            }
            if (!text.startsWith("==", at)) return value;
            at += 2;
            return Math.abs(value - sum()) < 1e-9 ? 1 : 0;
        }

        private double sum() {
            double value = product();
            while (at < text.length() && (text.charAt(at) == '+' || text.charAt(at) == '-')) {
                value += text.charAt(at++) == '+' ? product() : -product();
            }
            return value;
        }

        private double product() {
            double value = factor();
            while (at < text.length() && (text.charAt(at) == '*' || text.charAt(at) == '/')) {
                value = text.charAt(at++) == '*' ? value * factor() : value / factor();
            }
            return value;
        }

        private double factor() {
            if (text.startsWith("+", at) || text.startsWith("-", at)) return text.charAt(at++) == '+' ? factor() : -factor();
            if (text.startsWith("days(", at)) { // a date, yyyy-MM-dd (its time left aside), as days since 1970
                int close = text.indexOf(')', at);
                double day = java.time.LocalDate.parse(text.substring(at + 5, at + 15)).toEpochDay();
                at = close + 1;
                return day;
            }
            boolean floor = text.startsWith("floor(", at);
            if (floor || text.startsWith("(", at)) {
                at += floor ? 6 : 1;
                double value = equality();
                if (!text.startsWith(")", at++)) throw new IllegalArgumentException("no ) in " + text);
                return floor ? Math.floor(value + 1e-9) : value;
            }
            int start = at;
            while (at < text.length() && (Character.isDigit(text.charAt(at)) || text.charAt(at) == '.')) at++;
            return Double.parseDouble(text.substring(start, at));
        }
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

    private static Reply reply(String status, String text) {
        return new Reply(status, text.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the server alone: StubServer [port] [dataDir]; the quote socket listens on the next
     * port, answering from dataDir/quotes.json.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(data, port);
        QuoteServer quotes = QuoteServer.start(new File(data, "quotes.json"), port + 1);
        System.out.println("stub server at " + server.url() + ", quote socket at " + quotes.address()
                + ", answering from " + data.getAbsolutePath());
        Thread.currentThread().join(); // the servers' threads are daemons: run until stopped
    }
}
