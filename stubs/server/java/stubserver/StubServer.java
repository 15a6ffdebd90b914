package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the toys52 app's backend (the v3/... API of data/http/ApiService.kt), which can't be had, and,
 * on the same port, for the Java part's backend (the vision/... API, see VisionApi).
 * A plain HTTP server on 127.0.0.1 that keeps everything in memory and answers in the app's envelope
 * {code, message, data}. It also stands in for the SMS gateway (codes are printed to the console) and for
 * the image host (uploads and the data file's pictures are served back). Point the app at it with
 * ApiService.currentBaseUrl = "http://127.0.0.1:PORT/".
 *
 * Run: java stubserver.StubServer [--port 8080] [--host 127.0.0.1] [--data stubs/server/data.json]
 */
public final class StubServer {

    /** A handler answers with the envelope's data; Raw is sent as is, Bytes as a file. */
    interface Handler {
        Object handle(Req r);
    }

    /** A refusal the app shows (or, for 10010, turns into the login screen). */
    static final class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    /** A bare JSON body with its own HTTP status (the Java part's vision/... API has no envelope). */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    static final class Bytes {
        final String type;
        final byte[] data;

        Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** One request: path without leading '/', query and multipart fields, uploaded files, the caller. */
    static final class Req {
        String method, path, host;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> parts = new LinkedHashMap<>();
        final Map<String, Multipart.Part> files = new LinkedHashMap<>();
        String headerToken, authorization;
        Store.User user;

        String q(String k) {
            String v = query.get(k);
            return v == null ? "" : v;
        }

        int qi(String k, int def) {
            return num(query.get(k), def);
        }

        String p(String k) {
            String v = parts.get(k);
            return v == null ? "" : v.trim();
        }

        int pi(String k, int def) {
            return num(parts.get(k), def);
        }

        /** The logged-in user, or the 10010 refusal that sends the app to its login screen. */
        Store.User me() {
            if (user == null) throw new Refuse(10010, "请先登录");
            return user;
        }

        /** http://HOST/ as the app reached us, for the URLs of served files. */
        String base() {
            return "http://" + host + "/";
        }

        static int num(String v, int def) {
            try {
                return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final Store store;
    private final Api api;
    private final VisionApi vision;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    /** Print each request and answer to the console (main turns it on). */
    public boolean verbose;
    private ExecutorService pool;

    public StubServer(String dataJson) {
        store = new Store(dataJson);
        api = new Api(store);
        vision = new VisionApi(store.data);
    }

    /** Loads the data file (topics, brands, banners, ads, hot tags, splash, cross list, goods, tickets). */
    public static StubServer fromFile(String path) throws IOException {
        return new StubServer(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public int start(int port) throws IOException {
        return start("127.0.0.1", port);
    }

    public synchronized int start(String host, int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    /** The last SMS code sent to a mobile (what the console shows), for tests in the same JVM. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** The last SMS code the Java part's API (vision/mobileCodes) sent to a mobile, for tests in the same JVM. */
    public String visionSmsCode(String mobile) {
        synchronized (store) {
            return vision.smsCodes.get(mobile);
        }
    }

    /** The feedback received so far (user_id, content, images, contact, time), for tests in the same JVM. */
    public List<Map<String, Object>> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    /** The captcha text drawn for a mobile, for tests in the same JVM. */
    public String captcha(String mobile) {
        synchronized (store) {
            return store.captchas.get(mobile);
        }
    }

    /** The operator's part, for tests in the same JVM: gives a user a role (1 talent, 32 creator, 256 collector, 512 organisation). */
    public void grantRole(String mobile, int role) {
        synchronized (store) {
            store.byMobile(mobile).role |= role;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            r.path = decode(path).replaceAll("^/+", "").replaceAll("\\?+$", "");
            r.host = ex.getRequestHeaders().getFirst("Host");
            if (r.host == null) r.host = "127.0.0.1:" + http.getAddress().getPort();
            readQuery(ex.getRequestURI().getRawQuery(), r.query);
            r.headerToken = ex.getRequestHeaders().getFirst("X-Auth-Token");
            r.authorization = ex.getRequestHeaders().getFirst("Authorization");
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                for (Multipart.Part p : Multipart.parse(readAll(ex.getRequestBody()), ct)) {
                    if (p.filename != null) r.files.put(p.name, p);
                    else r.parts.put(p.name, p.text());
                }
            } else if (ct != null && ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                readQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.parts);
            }
            Object result;
            synchronized (store) {
                if (r.path.startsWith("vision/") || r.path.startsWith("oss/")) {
                    result = vision.handle(r);
                } else {
                    String token = r.q("access-token");
                    r.user = store.byToken(token.isEmpty() ? r.headerToken : token);
                    result = api.handle(r);
                }
            }
            if (result instanceof Reply) {
                status = ((Reply) result).status;
                out = gson.toJson(((Reply) result).body).getBytes(StandardCharsets.UTF_8);
            } else if (result instanceof Bytes) {
                type = ((Bytes) result).type;
                out = ((Bytes) result).data;
            } else if (result == null) {
                status = 404;
                out = gson.toJson(envelope(404, "not found: " + r.method + " /" + r.path, null)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object body = result instanceof Raw ? ((Raw) result).body : envelope(200, "", result);
                out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refuse e) {
            out = gson.toJson(envelope(e.code, e.getMessage(), null)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(envelope(500, "server error: " + e, null)).getBytes(StandardCharsets.UTF_8);
        }
        if (verbose) System.out.println("[stub] " + r.method + " /" + r.path + " -> " + status + " " + (out.length > 160 || type.startsWith("image") ? out.length + " bytes" : new String(out, StandardCharsets.UTF_8)));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    private static void readQuery(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = 8080;
        String host = "127.0.0.1", data = "stubs/server/data.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--host")) host = args[i + 1];
            else if (args[i].equals("--data")) data = args[i + 1];
        }
        StubServer s = fromFile(data);
        s.verbose = true;
        int bound = s.start(host, port);
        System.out.println("[stub] toys52 backend stand-in on http://" + host + ":" + bound + "/ (set ApiService.currentBaseUrl and APPConstant.setBaseUrl to it)");
        Thread.currentThread().join();
    }
}
