// Stand-in for the app's own API server, which can't be had here: a small HTTP server on loopback
// (BuildConfig.MICROKERNEL_SERVER_URL) that answers the endpoints the app's jobs call from in-memory state,
// in the envelope the app parses (MicroResult: domainCode 2000 = success, message, data).
package com.calridex.weihelite.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public final class ApiStandIn {
    public static final int PORT = 18090;
    /** The key the client signs with (EncryptUtil). */
    private static final String API_KEY = "YOUR_API_KEY";
    private static ApiStandIn running;

    /** A request as the handlers see it: path, query and form fields, JSON body. */
    public static final class Request {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();
        Request(String method, String path) { this.method = method; this.path = path; }
        public String param(String name) {
            String v = params.get(name);
            return v != null ? v : json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
        }
    }

    /** What a handler gives back when the call is refused. */
    public static final class Refused extends RuntimeException {
        final int code;
        public Refused(int code, String message) { super(message); this.code = code; }
    }

    /** A page of a longer list: the envelope's count says how many there are in all. */
    public static final class Counted {
        final Object data;
        final int count;
        public Counted(Object data, int count) { this.data = data; this.count = count; }
    }

    private final Gson gson = new Gson();
    private final Map<String, Function<Request, Object>> routes = new LinkedHashMap<>();
    private final HttpServer server;
    public final List<String> log = new ArrayList<>();
    // state
    public final Accounts accounts = new Accounts(this);
    public final Me me = new Me(this);
    public final Search search = new Search(this);
    public final Moments moments = new Moments(this);
    public final Ads ads = new Ads(this);
    public final ShortVideos shortVideos = new ShortVideos(this);
    public final Nearby nearby = new Nearby(this);
    public final Messages messages = new Messages(this);
    public final Orders orders = new Orders(this);
    public final Shop shop = new Shop(this);
    public final Merchant merchant = new Merchant(this);
    public final Finance finance = new Finance(this);
    public final Wallet wallet = new Wallet(this);
    public final Auth auth = new Auth(this);
    public final Brt brt = new Brt(this);
    public final AccountList accountList = new AccountList(this);
    public final Profile profile = new Profile(this);
    public final Invites invites = new Invites(this);
    public final Vip vip = new Vip(this);
    public final Safety safety = new Safety(this);

    private ApiStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        routes.put("protocol/find", r -> List.of(terms("用户协议", "site/agrt/user.html", 1),
                terms("隐私政策", "site/agrt/privacy.html", 2), terms("隐私政策摘要", "site/agrt/explain.html", 3)));
    }

    /** Adds an endpoint: the handler gives back the data of a successful answer (byte[] = a PNG). */
    void route(String path, Function<Request, Object> handler) {
        routes.put(path, handler);
    }

    /** The last line of the log that starts with the prefix, without the prefix; null if none. */
    public String lastLogged(String prefix) {
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) if (log.get(i).startsWith(prefix)) return log.get(i).substring(prefix.length());
        }
        return null;
    }

    void log(String line) {
        synchronized (log) { log.add(line); }
    }

    private Map<String, Object> terms(String name, String path, int type) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("name", name);
        t.put("url", "http://127.0.0.1:" + PORT + "/" + path);
        t.put("type", type);
        return t;
    }

    /** Starts the stand-in once per JVM and gives it back. */
    public static synchronized ApiStandIn start() {
        if (running == null) {
            try {
                running = new ApiStandIn();
            } catch (IOException e) {
                throw new IllegalStateException("API stand-in can't listen on " + PORT, e);
            }
            running.server.start();
        }
        return running;
    }

    /** Stops the stand-in, so that a test class in another Robolectric sandbox can start its own. */
    public static synchronized void stop() {
        if (running != null) running.server.stop(0);
        running = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Request req = new Request(ex.getRequestMethod(), path);
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !body.isEmpty()) req.json = gson.fromJson(body, JsonObject.class);
        else parseForm(body, req.params);
        String signed = signature(req);
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        Map<String, Object> out = new LinkedHashMap<>();
        int status = 200;
        Function<Request, Object> route = routes.get(path);
        if (route == null) {
            status = 404;
            out.put("domainCode", 404);
            out.put("message", "no such endpoint: " + path);
        } else if (signed != null && !signed.equals(req.headers.get("signature"))) {
            out.put("domainCode", 4001);
            out.put("message", "签名错误");
        } else {
            try {
                Object data = route.apply(req);
                if (data instanceof byte[]) {
                    byte[] png = (byte[]) data;
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, png.length);
                    try (OutputStream os = ex.getResponseBody()) { os.write(png); }
                    return;
                }
                out.put("domainCode", 2000);
                out.put("message", "ok");
                if (data instanceof Counted) {
                    out.put("count", ((Counted) data).count);
                    data = ((Counted) data).data;
                }
                out.put("data", data);
            } catch (Refused e) {
                out.put("domainCode", e.code);
                out.put("message", e.getMessage());
            }
        }
        synchronized (log) { log.add(req.method + " " + path + " " + req.params + " -> " + out.get("domainCode")); }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /**
     * The signature a signed request must carry, as the client makes it: MD5 twice over timestamp, nonce, the
     * API key and the form fields sorted by name (empty ones left out); null for an unsigned request.
     */
    private static String signature(Request req) {
        String timestamp = req.headers.get("timestamp"), nonce = req.headers.get("nonce");
        if (timestamp == null || nonce == null) return null;
        TreeMap<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sorted.putAll(req.params);
        StringBuilder data = new StringBuilder();
        sorted.forEach((k, v) -> {
            if (!v.trim().isEmpty()) data.append(data.length() > 0 ? "&" : "").append(k).append('=').append(v);
        });
        return md5(md5(timestamp + nonce + API_KEY + data));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
