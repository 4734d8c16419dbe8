// Stand-in of the app's HTTP server, for tests (Robolectric) only: it is not the real server.
// It answers the app's "GET <base><path>?<query>" calls with {"code":0,"msg":"...","data":...}
// from in-memory data seeded from seed.json. Source is kept ASCII-only (Chinese text as unicode escapes).
package com.zenroza.workcloud.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the app's HTTP server for tests. Add an endpoint with {@code route("user/xxx", this::xxx)}
 * in {@link #registerRoutes()}; a handler gets the request parameters and returns {@link #ok} or
 * {@link #error}; the helpers {@link #require}, {@link #page} and {@link #checkToken} end a request
 * early by throwing {@link Reply}.
 */
public final class StubServer {

    /** One endpoint: gets the request parameters, returns the reply {code, msg, data}. */
    public interface Handler {
        JsonObject handle(Map<String, String> params);
    }

    /** Thrown by helpers (or handlers) to answer at once with the given reply. */
    public static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final JsonObject reply;

        public Reply(JsonObject reply) {
            super(reply.toString(), null, false, false);
            this.reply = reply;
        }
    }

    public static final int DEFAULT_PORT = 18080;
    public static final String MSG_OK = "\u6210\u529f"; // "success"
    public static final String MSG_EMPTY = "\u53c2\u6570\u6709\u7a7a"; // "parameter empty"
    public static final String MSG_NO_MORE = "\u6ca1\u6709\u66f4\u591a\u6570\u636e"; // "no more data"
    public static final String MSG_BAD_TOKEN =
            "\u7528\u6237\u8eab\u4efd\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55"; // "user identity error, please log in again"
    public static final String MSG_BAD_LOGIN = "\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef"; // "wrong user name or password"

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String CONFIG_XML = "src/main/res/values/config.xml";
    private static final String SEED_FILE = "stubs/server/seed.json";
    /** seed.json, then one file per area of the app; an area's file may be absent. */
    private static final String[] SEEDS = {"seed.json", "seed-mine.json", "seed-contact.json", "seed-company.json",
            "seed-visit.json", "seed-task.json", "seed-order.json", "seed-monthplan.json", "seed-deliveryplan.json",
            "seed-audit.json", "seed-stock.json", "seed-trace.json"};
    /** Internal path: another instance in this JVM (another Robolectric sandbox) asks for the port. */
    private static final String RELEASE = "__stub/release";
    private static final String PATH = "__path";
    private static final String JVM_ID = ManagementFactory.getRuntimeMXBean().getName();
    private static StubServer instance;

    private final int port;
    private final String basePath; // path of the base URL, "/" by default
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final Set<String> openRoutes = new HashSet<String>(); // routes without token check
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, JsonObject> records = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> tokens = new HashMap<String, String>(); // token -> user id
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<Map<String, String>> received = new ArrayList<Map<String, String>>(); // answered calls
    private final Map<String, String> fileTypes = new HashMap<String, String>();
    private byte[] requestBody = new byte[0]; // raw body of the call being answered
    private volatile HttpServer http;
    private volatile boolean verbose;

    private StubServer() {
        URI base = readBaseUrl();
        port = base.getPort() > 0 ? base.getPort() : DEFAULT_PORT;
        String path = base.getPath() == null || base.getPath().isEmpty() ? "/" : base.getPath();
        basePath = path.endsWith("/") ? path : path + "/";
        registerRoutes();
        reset();
    }

    /** Starts the server once (per class loader, i.e. per JVM or Robolectric sandbox) and returns it. */
    public static synchronized StubServer startOnce() {
        if (instance == null) instance = new StubServer();
        if (instance.http == null) instance.bind();
        return instance;
    }

    public static void main(String[] args) {
        StubServer server = startOnce();
        server.verbose = true;
        System.out.println("StubServer listening on " + server.getBaseUrl()); // HTTP thread keeps the JVM alive
    }

    /** Stops listening until the next startOnce() (tests of an unreachable server). */
    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public int getPort() {
        return port;
    }

    public String getBaseUrl() {
        return "http://localhost:" + port + basePath;
    }

    // ------------------------------------------------------------------ endpoints

    private void registerRoutes() {
        openRoute("user/login", this::login);
        route("user/findNewVersion", this::findNewVersion);
        route("user/getMessagesListByUserId", this::getMessagesListByUserId);
        new MineRoutes(this);
        new ContactRoutes(this);
        new CompanyRoutes(this);
        new VisitRoutes(this);
        new TaskRoutes(this);
        new OrderRoutes(this);
        new MonthPlanRoutes(this);
        new DeliveryPlanRoutes(this);
        new AuditRoutes(this);
        new StockRoutes(this);
        new TraceRoutes(this);
    }

    private JsonObject findNewVersion(Map<String, String> p) {
        JsonObject data = new JsonObject();
        data.add("version", record("version"));
        return ok(data);
    }

    /** The user's messages, newest first; code 2 past the last page. */
    private JsonObject getMessagesListByUserId(Map<String, String> p) {
        require(p, "userId");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject m : newestFirst(table("messages"))) {
            if (p.get("userId").equals(str(m, "userId"))) mine.add(m);
        }
        return ok(page(mine, p, 2));
    }

    private JsonObject login(Map<String, String> p) {
        require(p, "phone", "password");
        JsonObject user = find("users", "phone", p.get("phone"));
        if (user == null || !p.get("password").equals(str(user, "password"))) return error(-1, MSG_BAD_LOGIN);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "id"));
        // exactly the fields LoginActivity reads from LoginBean's data; never the password
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("userId", str(user, "id"));
        data.addProperty("user_name", str(user, "name"));
        data.addProperty("alias", str(user, "alias"));
        data.addProperty("head_img", url(str(user, "head_img")));
        data.addProperty("isPrincipal", str(user, "isPrincipal"));
        return ok(data);
    }

    // ------------------------------------------------------------------ routes and helpers

    /** Adds an endpoint; a "token" parameter sent to it must have been issued by login (else -4). */
    public synchronized void route(String path, Handler handler) {
        routes.put(path, handler);
        openRoutes.remove(path);
    }

    /** Adds an endpoint without the token check (login). */
    public synchronized void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        openRoutes.add(path);
    }

    public static JsonObject ok(Object data) {
        return ok(MSG_OK, data);
    }

    public static JsonObject ok(String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", msg);
        if (data != null) reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return reply;
    }

    public static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** Answers code 1 MSG_EMPTY when any of the named parameters is missing or empty. */
    public static void require(Map<String, String> p, String... names) {
        for (String name : names) {
            String value = p.get(name);
            if (value == null || value.isEmpty()) throw new Reply(error(1, MSG_EMPTY));
        }
    }

    /** Page {@code start} (1-based, default 1) of size {@code count} (default 10); empty: noMoreCode. */
    public static <T> List<T> page(List<T> all, Map<String, String> p, int noMoreCode) {
        long start = Math.max(1, intParam(p, "start", 1)), count = intParam(p, "count", 10);
        long from = (start - 1) * count;
        if (count <= 0 || from >= all.size()) throw new Reply(error(noMoreCode, MSG_NO_MORE));
        return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
    }

    public static int intParam(Map<String, String> p, String name, int fallback) {
        try {
            return Integer.parseInt(p.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Answers code -4 when the request carries a "token" that login did not issue. */
    public synchronized void checkToken(Map<String, String> p) {
        if (p.containsKey("token") && !tokens.containsKey(p.get("token"))) throw new Reply(error(-4, MSG_BAD_TOKEN));
    }

    /** The user that the request's userId names: code 1 without it, -4 when no user has it (a removed account). */
    public synchronized JsonObject user(Map<String, String> p) {
        require(p, "userId");
        JsonObject user = find("users", "id", p.get("userId"));
        if (user == null) throw new Reply(error(-4, MSG_BAD_TOKEN));
        return user;
    }

    /** A copy of the rows, newest "created" (epoch ms) first; a row without one counts as oldest. */
    public static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(created(b), created(a));
            }
        });
        return sorted;
    }

    /** A row's "created" (epoch ms), 0 when it has none. */
    public static long created(JsonObject row) {
        try {
            return Long.parseLong(str(row, "created"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ data

    /** Reloads the seed; forgets issued tokens, inserted rows and stored files. Routes stay. */
    public synchronized void reset() {
        tables.clear();
        records.clear();
        tokens.clear();
        files.clear();
        fileTypes.clear();
        received.clear();
        for (String seed : SEEDS) {
            JsonObject data = readSeed(seed);
            if (data != null) load(data);
        }
    }

    /** Adds a seed file's tables (rows appended), records and files. */
    private void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("files")) {
                for (JsonElement name : e.getValue().getAsJsonArray()) putFile(name.getAsString(), readResource(name.getAsString()), "image/png");
            } else if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            } else if (e.getValue().isJsonObject()) {
                records.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    /** The live, mutable rows of a table (created empty when missing). */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<JsonObject>());
        return rows;
    }

    /** A single seeded record such as "version" (live, mutable), or null. */
    public synchronized JsonObject record(String name) {
        return records.get(name);
    }

    /** Appends a row; gives it the string id max+1 when it has none. Returns the row. */
    public synchronized JsonObject insert(String tableName, JsonObject row) {
        List<JsonObject> rows = table(tableName);
        if (!row.has("id")) {
            long max = 0;
            for (JsonObject r : rows) {
                try {
                    max = Math.max(max, Long.parseLong(str(r, "id")));
                } catch (NumberFormatException ignored) {
                    // non-numeric ids do not count
                }
            }
            row.addProperty("id", String.valueOf(max + 1));
        }
        rows.add(row);
        return row;
    }

    /** First row of the table whose field equals value (as string), or null. */
    public synchronized JsonObject find(String tableName, String field, String value) {
        for (JsonObject row : table(tableName)) {
            if (value != null && value.equals(str(row, field))) return row;
        }
        return null;
    }

    /** A field as string, "" when missing or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The parameters of each call of the path answered since the last reset, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> calls = new ArrayList<Map<String, String>>();
        for (Map<String, String> call : received) {
            if (path.equals(call.get(PATH))) calls.add(call);
        }
        return calls;
    }

    private static Map<String, String> withPath(Map<String, String> p, String path) {
        Map<String, String> call = new LinkedHashMap<String, String>(p);
        call.put(PATH, path);
        return call;
    }

    /** Stores bytes served at GET {base}files/{name}. */
    public synchronized void putFile(String name, byte[] data, String contentType) {
        files.put(name, data);
        fileTypes.put(name, contentType);
    }

    /** A seeded address: one without a scheme is taken as relative to the base URL. */
    public String url(String address) {
        return address.isEmpty() || address.contains("://") ? address : getBaseUrl() + address;
    }

    /** The raw body of the call being answered (a handler may read a POSTed file), empty for a GET. */
    public synchronized byte[] body() {
        return requestBody;
    }

    public String fileUrl(String name) {
        return getBaseUrl() + "files/" + name;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith(basePath) ? path.substring(basePath.length()) : path;
            byte[] raw = "POST".equalsIgnoreCase(ex.getRequestMethod()) ? readAll(ex.getRequestBody()) : new byte[0];
            Map<String, String> p = params(ex, raw);
            if (path.equals(RELEASE)) {
                release(ex, p);
                return;
            }
            byte[] body;
            String type;
            synchronized (this) {
                if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                    body = files.get(path.substring(6));
                    type = fileTypes.get(path.substring(6));
                } else if (routes.containsKey(path)) {
                    JsonObject reply;
                    try {
                        if (!openRoutes.contains(path)) checkToken(p);
                        received.add(withPath(p, path));
                        requestBody = raw;
                        reply = routes.get(path).handle(p);
                    } catch (Reply r) {
                        reply = r.reply;
                    }
                    if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " " + p + " -> " + reply);
                    body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                } else {
                    if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " -> 404");
                    body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
                    type = null;
                }
            }
            send(ex, type == null ? 404 : 200, type == null ? "text/plain; charset=utf-8" : type, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query parameters, then form (or flat JSON object) body parameters of a POST. */
    private static Map<String, String> params(HttpExchange ex, byte[] raw) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String body = new String(raw, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, p);
            } else if (type.startsWith("application/json") && body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return p;
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // Robolectric loads test classes per sandbox, so a second sandbox in the same JVM gets its own
    // StubServer class. When the port is taken, the new instance asks the old one (only if it runs
    // in this same JVM) to let go of the port; the old one binds again on its next startOnce().

    private void bind() {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        for (int attempt = 0; ; attempt++) {
            try {
                http = HttpServer.create(address, 0);
                break;
            } catch (BindException e) {
                if (attempt == 0) askToRelease();
                if (attempt >= 50) throw new IllegalStateException("port " + port + " is in use", e);
                sleep(100);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        http.createContext("/", this::serve);
        http.start();
    }

    private void askToRelease() {
        try {
            URL url = new URL(getBaseUrl() + RELEASE + "?jvm=" + URLEncoder.encode(JVM_ID, "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            c.getResponseCode();
            c.disconnect();
        } catch (IOException ignored) {
            // not a StubServer: bind() fails after its retries
        }
    }

    private void release(HttpExchange ex, Map<String, String> p) throws IOException {
        boolean sameJvm = JVM_ID.equals(p.get("jvm"));
        send(ex, sameJvm ? 200 : 403, "text/plain", new byte[0]);
        if (!sameJvm) return;
        final HttpServer old = http;
        synchronized (StubServer.class) {
            http = null; // the next startOnce() in this sandbox binds again
        }
        new Thread(() -> old.stop(0)).start();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static URI readBaseUrl() {
        try {
            File config = new File(CONFIG_XML);
            if (config.isFile()) {
                String xml = new String(readAll(new FileInputStream(config)), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("<string\\s+name=\"server_url\"[^>]*>\\s*([^<\\s]+)\\s*</string>").matcher(xml);
                if (m.find()) return URI.create(m.group(1));
            }
        } catch (IOException | IllegalArgumentException ignored) {
            // fall back to the default base URL
        }
        return URI.create("http://localhost:" + DEFAULT_PORT + "/");
    }

    /** A file beside seed.json, from the class path or the folder. */
    private static byte[] readResource(String name) {
        try {
            InputStream in = StubServer.class.getResourceAsStream("/" + name);
            return readAll(in != null ? in : new FileInputStream(new File(new File(SEED_FILE).getParentFile(), name)));
        } catch (IOException e) {
            throw new IllegalStateException(name + " not found beside seed.json", e);
        }
    }

    /** A seed file beside StubServer (class path, else the folder), or null when there is none. */
    private static JsonObject readSeed(String name) {
        try {
            InputStream in = StubServer.class.getResourceAsStream("/" + name);
            File file = new File(new File(SEED_FILE).getParentFile(), name);
            if (in == null && !file.isFile()) return null;
            if (in == null) in = new FileInputStream(file);
            try {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(name + " could not be read", e);
        }
    }

}
