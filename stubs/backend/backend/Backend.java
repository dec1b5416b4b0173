// Stand-in for the app's backend (the real server can't be had here): a small working server on this
// machine. HttpsServer on 127.0.0.1:443 (key from target/backend.p12, made by scripts/aars.sh) and
// HttpServer on :80 answer every api.*.example host listed in stubs/hosts. State lives in memory and is
// seeded from stubs/backend/data.json; every reply is the envelope {errorCode, message, data}.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** A route's answer: the data object of the envelope (a JsonObject or any object Gson writes). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by a handler for a non-zero errorCode. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A raw (non-envelope) reply: a page or an image. */
    public static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public static class Req {
        public String method, path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject json;
        public String cookie = "";
        /** path segments after the route's prefix */
        public String[] tail;

        public String p(String name) {
            if (params.containsKey(name)) return params.get(name);
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        public String p(String name, String def) {
            String v = p(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int i(String name, int def) {
            String v = p(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String seg(int n) {
            return tail != null && tail.length > n ? tail[n] : "";
        }

        /** The path segment n as an id, or ApiError when it is not a number. */
        public int segInt(int n) {
            try {
                return Integer.parseInt(seg(n));
            } catch (NumberFormatException e) {
                throw new ApiError(1, "不存在");
            }
        }
    }

    public static final Gson GSON = new Gson();
    private static final TreeMap<String, Handler> ROUTES = new TreeMap<>();
    private static HttpsServer https;
    private static HttpServer http;
    /** The seed data (read-only) and the state (reset by {@link #reset()}). */
    public static JsonObject data;
    public static State state;
    /** Every request served, "METHOD path", newest last: tests look at it. */
    public static final List<String> LOG = new ArrayList<>();
    /** Requests being answered, and when the last answer was sent: tests wait for quiet. */
    public static final java.util.concurrent.atomic.AtomicInteger BUSY = new java.util.concurrent.atomic.AtomicInteger();
    public static volatile long lastAnswer;
    /** Path prefixes answered with a bare HTTP 500 (a transport-level failure): tests cut a path off with it. */
    public static final List<String> FAIL = new ArrayList<>();

    public static synchronized void route(String prefix, Handler h) {
        ROUTES.put(prefix, h);
    }

    /** Starts the servers once per JVM and resets the state to the seed data. */
    public static synchronized void start() throws Exception {
        if (https == null) {
            AccountApi.register();
            ContentApi.register();
            ShopApi.register();
            CardApi.register();
            OrderApi.register();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("target/backend.p12")) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", Backend::serve);
            https.start();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", Backend::serve);
            http.start();
        }
        reset();
    }

    public static synchronized void reset() throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        state = new State();
        LOG.clear();
        FAIL.clear();
    }

    private static void serve(HttpExchange ex) {
        BUSY.incrementAndGet();
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = parse(ex);
            synchronized (Backend.class) {
                LOG.add(r.method + " " + r.path);
                for (String f : FAIL) {
                    if (r.path.startsWith(f)) {
                        ex.sendResponseHeaders(500, -1);
                        return;
                    }
                }
            }
            Map.Entry<String, Handler> e = match(r.path);
            Object res;
            if (e == null) {
                res = envelope(404, "not found", new JsonObject());
            } else {
                r.tail = r.path.substring(Math.min(r.path.length(), e.getKey().length())).split("/");
                try {
                    Object d;
                    synchronized (Backend.class) {
                        d = e.getValue().handle(r);
                    }
                    res = d instanceof Raw ? d : envelope(0, "success", d == null ? new JsonObject() : d);
                } catch (ApiError err) {
                    res = envelope(err.code, err.getMessage(), new JsonObject());
                }
            }
            if (res instanceof Raw) {
                type = ((Raw) res).type;
                out = ((Raw) res).body;
            } else {
                out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
            String token = state == null ? null : state.newCookie;
            if (token != null) {
                ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/");
                state.newCookie = null;
            }
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(e == null && !(res instanceof Raw) ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception t) {
            t.printStackTrace();
            try {
                out = GSON.toJson(envelope(500, String.valueOf(t), new JsonObject())).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
            lastAnswer = System.currentTimeMillis();
            BUSY.decrementAndGet();
        }
    }

    private static Map.Entry<String, Handler> match(String path) {
        Map.Entry<String, Handler> best = null;
        for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
            String k = e.getKey();
            boolean hit = k.endsWith("/") ? path.startsWith(k) || path.equals(k.substring(0, k.length() - 1)) : path.equals(k);
            if (hit && (best == null || k.length() > best.getKey().length())) best = e;
        }
        return best;
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        String c = ex.getRequestHeaders().getFirst("Cookie");
        r.cookie = c == null ? "" : c;
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.startsWith("application/json")) {
            if (body.length > 0) r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (ct.startsWith("multipart/form-data")) {
            multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) into.put(URLDecoder.decode(kv, "UTF-8"), "");
            else into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + boundary)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            int n = head.indexOf("name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(name, bytes);
            else r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    // ---- helpers for the APIs ----

    public static Raw html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + body + "</p></body></html>";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A small plain PNG, its colour taken from its name. */
    public static Raw png(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int h = name.hashCode();
        Color c = new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return new Raw("image/png", bo.toByteArray());
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    public static JsonArray seed(String name) {
        return data.getAsJsonArray(name);
    }

    /** The seed item of the list with that id, or an ApiError. */
    public static JsonObject byId(String list, int id) {
        for (JsonElement e : seed(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new ApiError(1, "不存在");
    }

    /** The seed list as objects. */
    public static List<JsonObject> items(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed(name)) list.add(e.getAsJsonObject());
        return list;
    }

    /** A new object with only those keys of o. */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject p = new JsonObject();
        for (String k : keys) if (o.has(k)) p.add(k, o.get(k));
        return p;
    }

    public static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /** The signed-in user of a token, or ApiError 101. */
    public static State.User user(String token) {
        State.User u = token == null ? null : state.tokens.get(token);
        if (u == null) throw new ApiError(101, "token错误");
        return u;
    }

    /** The user of the request's token param, else of its path token at segment n, else of its session cookie. */
    public static State.User user(Req r, int seg) {
        String t = r.seg(seg);
        if (t.isEmpty()) t = r.p("token", "");
        if (t.isEmpty()) {
            for (String c : r.cookie.split(";\\s*")) if (c.startsWith("SESSION=")) t = c.substring(8);
        }
        return user(t);
    }

    /** The user of the request's token param, or null for a guest (no or unknown token). */
    public static State.User optUser(Req r) {
        return state.tokens.get(r.p("token", ""));
    }

    public static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
