/*
 * Stand-in for the app's backend, which can't be had: a small in-memory server on 127.0.0.1 for
 * tests and the start command.
 *
 * Only the JDK is used (com.sun.net.httpserver). It serves the app's API under
 * /gtb-interface/gtbang/interface/<name>, the same paths as the app's URLs (APIConfig), takes the
 * app's form-encoded POST bodies or GET query strings, and answers HTTP 200 with
 * {"code":0,"desc":"...","data":...} as application/json; charset=UTF-8. It starts from the seed
 * files stubs/server/seed.json and seed-catalog.json (see Store.loadSeed) and keeps everything
 * else in memory. It also serves the small web pages of the seed's "pages" under /html/ (the
 * pages the app's web views open) and a stand-in APK; it serves no images (image URLs are empty).
 *
 * Endpoints live in SessionApi (login, register, SMS codes, ...), CommonApi (cities, version
 * check), CatalogApi (home page, types and brands, product lists, search, recent purchases, order
 * counts), CartApi (the cart and the history carts), OrderApi (order confirmation, addresses,
 * created orders), PayApi (paying for the created orders) and MyOrderApi (order lists and detail,
 * cancelling, logistics, evaluations, coupons); later areas add a class of their own and
 * register it in the constructor below. A route whose name starts with "/" is a whole path outside
 * API_PREFIX (another host's API, such as the CRM's); context(...) serves a path prefix with a
 * handler of its own (uploads, web pages).
 */
package com.velroria.gtb.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Path prefix of every API call: the app's URLs without scheme and host. */
    public static final String API_PREFIX = "/gtb-interface/gtbang/interface/";
    /** Path of the small file the version check's url points at. */
    public static final String APK_PATH = "/download/gtb.apk";
    /** Path prefix of the web pages (the seed's "pages", keyed by path). */
    public static final String PAGES_PREFIX = "/html/";

    /** Token missing, unknown or logged out (ErrorCode.CODE_EMPTY_TOKEN): the app logs out. */
    public static final int CODE_TOKEN_INVALID = 400001;
    /** A request that could not be read at all. */
    public static final int CODE_SERVER_ERROR = 999999;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final CatalogApi catalog;
    private final OrderApi orders;
    private final MemberApi members;
    private final PayApi pay;
    private final DetailApi detail;
    private final MallApi mall;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final StatsApi stats;
    private volatile boolean verbose;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        SessionApi.register(this);
        CommonApi.register(this);
        catalog = CatalogApi.register(this);
        CartApi.register(this);
        detail = DetailApi.register(this);
        LoanApi.register(this);
        stats = StatsApi.register(this);
        members = MemberApi.register(this);
        pay = PayApi.register(this);
        mall = MallApi.register(this);
        orders = OrderApi.register(this);
        MyOrderApi.register(this);
    }

    // ------------------------------------------------------------------ public API

    /** Loads the seed and starts serving on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port, new Store(Store.loadSeed()));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("stub server cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /** The port actually bound. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops serving; in-memory state is dropped with the object. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * The last SMS code made for this phone (null if none): stands in for the phone that
     * receives the SMS. Still answers after the code was used or expired.
     */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    /** The statistics records kept so far (StatsApi), oldest first: each one's parameters. */
    public List<Map<String, String>> statisticsRecords() {
        return stats.records();
    }

    /** Port from args[0] (default 8080); prints the bound port on stdout and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        StubServer server = start(port);
        server.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.port());
        System.out.flush();
        System.err.println("stub server listening on http://127.0.0.1:" + server.port() + API_PREFIX);
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ for the endpoint classes

    Store store() {
        return store;
    }

    /** The goods catalogue, for endpoint classes that deal in goods (cart, orders, ...). */
    CatalogApi catalog() {
        return catalog;
    }

    /** The orders created by order confirmation, for endpoint classes that deal in them (pay, ...). */
    OrderApi orders() {
        return orders;
    }

    /** The member area (wallet, identity, credit, the file server upload), for other areas. */
    MemberApi members() {
        return members;
    }

    /** The pay area, for the confirm screen's pay types. */
    PayApi pay() {
        return pay;
    }

    /** The product detail area, for the user center's count of the collection. */
    DetailApi detail() {
        return detail;
    }

    /** The points mall, for the exchange orders' postage paid through the pay services. */
    MallApi mall() {
        return mall;
    }

    /**
     * An address on this server for a path that starts with "/" (the seed writes this server's
     * pages that way, since the port is only known at start); any other text is given back as is.
     */
    String url(String pathOrUrl) {
        if (pathOrUrl == null || !pathOrUrl.startsWith("/")) {
            return pathOrUrl;
        }
        return "http://127.0.0.1:" + port() + pathOrUrl;
    }

    /** Serves API_PREFIX + name; a name starting with "/" is a whole path (URLs outside API_PREFIX). */
    void route(String name, Endpoint endpoint) {
        routes.put(name, endpoint);
    }

    /** The endpoint registered so far under name, or null. */
    Endpoint routeOf(String name) {
        return routes.get(name);
    }

    /** Serves API_PREFIX + name for a logged-in user only: without a known token, 400001. */
    void routeLoggedIn(String name, LoggedInEndpoint endpoint) {
        routes.put(name, req -> {
            Store.User user = store.userByToken(req.text("token"));
            if (user == null) {
                return Reply.fail(CODE_TOKEN_INVALID, "您的登录信息已过期，请重新登录");
            }
            return endpoint.handle(req, user);
        });
    }

    /** Serves every path under prefix with its own handler, which must lock store itself. */
    void context(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    interface Endpoint {
        Reply handle(Request req);
    }

    interface LoggedInEndpoint {
        Reply handle(Request req, Store.User user);
    }

    /** One API call: its name (the path after API_PREFIX) and its parameters. */
    static final class Request {
        final String name;
        final String method;
        final Map<String, String> params;

        Request(String name, String method, Map<String, String> params) {
            this.name = name;
            this.method = method;
            this.params = params;
        }

        /** The parameter as sent, or null if absent. */
        String param(String key) {
            return params.get(key);
        }

        /** The parameter trimmed, "" if absent. */
        String text(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    /** An answer: {"code":..,"desc":..,"data":..} plus any extra top-level fields. */
    static final class Reply {
        final int code;
        final String desc;
        final Object data;
        final Map<String, Object> extra = new LinkedHashMap<>();
        /** A whole body in another shape (a forwarded partner's reply); code is then for the log. */
        private Map<String, Object> raw;

        private Reply(int code, String desc, Object data) {
            this.code = code;
            this.desc = desc;
            this.data = data;
        }

        static Reply ok(String desc, Object data) {
            return new Reply(0, desc, data);
        }

        static Reply fail(int code, String desc) {
            return new Reply(code, desc, null);
        }

        static Reply raw(int code, Map<String, Object> body) {
            Reply r = new Reply(code, null, null);
            r.raw = body;
            return r;
        }

        Reply with(String key, Object value) {
            extra.put(key, value);
            return this;
        }

        String toJson() {
            if (raw != null) {
                return Json.write(raw);
            }
            Map<String, Object> body = Json.obj("code", code, "desc", desc, "data", data);
            body.putAll(extra);
            return Json.write(body);
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (APK_PATH.equals(path)) {
                serveApk(ex, method);
                return;
            }
            if (path.startsWith(PAGES_PREFIX)) {
                servePage(ex, method, path);
                return;
            }
            String name = path.startsWith(API_PREFIX) ? path.substring(API_PREFIX.length()) : path;
            Endpoint endpoint = routes.get(name);
            if (endpoint == null) {
                drain(ex);
                sendJson(ex, 404, Json.write(Json.obj("code", 404, "desc", "接口不存在: " + path, "data", null)));
                log(method, path, "404");
                return;
            }
            if (!"GET".equals(method) && !"POST".equals(method)) {
                drain(ex);
                sendJson(ex, 405, Json.write(Json.obj("code", 405, "desc", "不支持的请求方式: " + method, "data", null)));
                log(method, path, "405");
                return;
            }
            Map<String, String> params;
            try {
                params = readParams(ex);
            } catch (IllegalArgumentException bad) {
                sendJson(ex, 400, Json.write(Json.obj("code", CODE_SERVER_ERROR, "desc", "请求参数有误", "data", null)));
                log(method, path, "400 " + bad.getMessage());
                return;
            }
            Request req = new Request(name, method, params);
            Reply reply;
            synchronized (store) {
                reply = endpoint.handle(req);
            }
            sendJson(ex, 200, reply.toJson());
            log(method, path, "code " + reply.code);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, Json.write(Json.obj("code", CODE_SERVER_ERROR, "desc", "服务器异常", "data", null)));
            } catch (Exception ignored) {
                // headers may already be gone
            }
        } finally {
            ex.close();
        }
    }

    private void log(String method, String path, String outcome) {
        if (verbose) {
            System.err.println(method + " " + path + " -> " + outcome);
        }
    }

    /** Query string and form body together; a later non-empty value replaces an earlier one. */
    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = Store.readAll(in);
        }
        if (body.length > 0) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Charset cs = charsetOf(type);
            if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
                parseForm(new String(body, cs), cs, params);
            }
        }
        return params;
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).trim().replace("\"", ""));
                    } catch (RuntimeException ignored) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static void parseForm(String raw, Charset cs, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs);
            if (!into.containsKey(key) || !value.isEmpty()) {
                into.put(key, value);
            }
        }
    }

    static void drain(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            Store.readAll(in);
        }
    }

    static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A page made here: 200 with this HTML, or a 404 page when there is none (null). */
    static void sendHtml(HttpExchange ex, String html) throws IOException {
        byte[] bytes = (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(html == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The "apk" behind the version check's url: an empty ZIP archive (an APK is a ZIP), just so
     * a download has something small and well-formed to fetch. It is not installable.
     */
    static final byte[] APK_BYTES = {
            0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private void serveApk(HttpExchange ex, String method) throws IOException {
        drain(ex);
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            sendJson(ex, 405, Json.write(Json.obj("code", 405, "desc", "不支持的请求方式: " + method, "data", null)));
            return;
        }
        sendFile(ex, method, "application/vnd.android.package-archive", APK_BYTES);
        log(method, APK_PATH, "200");
    }

    /**
     * A web page of the seed's "pages" ({"/html/...": {"title": .., "body": ..}}): a small UTF-8
     * HTML page with that title and body text; 404 for a path the seed does not name.
     */
    private void servePage(HttpExchange ex, String method, String path) throws IOException {
        drain(ex);
        Map<String, Object> page = Store.object(Store.object(store.seed, "pages"), path);
        if (page.isEmpty() || !("GET".equals(method) || "HEAD".equals(method))) {
            int status = page.isEmpty() ? 404 : 405;
            sendJson(ex, status, Json.write(Json.obj("code", status, "desc", "页面不存在: " + path, "data", null)));
            log(method, path, String.valueOf(status));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escapeHtml(Store.str(page, "title"))
                + "</title></head><body><h1>" + escapeHtml(Store.str(page, "title")) + "</h1><p>"
                + escapeHtml(Store.str(page, "body")) + "</p></body></html>";
        sendFile(ex, method, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        log(method, path, "200");
    }

    /** 200 with these bytes (for HEAD only their length). */
    private static void sendFile(HttpExchange ex, String method, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
