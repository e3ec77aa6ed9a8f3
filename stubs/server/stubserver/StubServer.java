/*
 * Backend replacement (stand-in for the app's REST platform), used by the tests and the start
 * runner; also runnable by itself: java stubserver.StubServer [port].
 * JDK com.sun.net.httpserver + Gson, data in memory (Store), seeded from seed.json.
 * The frame: routing by "METHOD path/{var}/**", the session cookie, JSON/text answers,
 * {"message": ...} errors and the COS file stand-in. Endpoints live in the area classes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StubServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public static final String SESSION = "SESSION";

    /** Answers a request; returns null (empty 200), a String (raw text), byte[] or anything Gson writes. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by handlers to answer a non-200 status with {"message": ...}. */
    public static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static HttpError error(int status, String message) {
        return new HttpError(status, message);
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Handler handler;
        final int vars;

        Route(String method, String[] segs, Handler handler) {
            this.method = method;
            this.segs = segs;
            this.handler = handler;
            int v = 0;
            for (String s : segs) v += s.equals("**") ? 1000 : s.startsWith("{") ? 1 : 0;
            this.vars = v;
        }
    }

    private static StubServer shared;

    private final HttpServer http;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the seed data and every area. */
    public static StubServer start(int port) throws IOException {
        StubServer s = serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        s.http.start();
        return s;
    }

    private static StubServer serve(HttpServer http) throws IOException {
        StubServer s = new StubServer(http, new Store(loadSeed()));
        http.createContext("/", s::dispatch);
        s.registerCos();
        CoreApi.register(s);
        LoginApi.register(s);
        MineApi.register(s);
        HomeApi.register(s);
        ServiceApi.register(s);
        CommunityApi.register(s);
        OrderApi.register(s);
        EmergencyApi.register(s);
        return s;
    }

    /**
     * The server of this JVM, started once on the port of the doctor.api property. Each Robolectric
     * sandbox loads its own copy of these classes: they share the one HttpServer (kept in the system
     * properties), and the sandbox that asked last answers its requests with its own store.
     */
    public static synchronized StubServer get() {
        Properties jvm = System.getProperties();
        String key = StubServer.class.getName();
        if (shared == null) {
            try {
                HttpServer http = (HttpServer) jvm.get(key);
                if (http == null) {
                    shared = start(portFromProperty());
                    jvm.put(key, shared.http);
                } else {
                    http.removeContext("/");
                    shared = serve(http);
                }
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start", e);
            }
            jvm.put(key + ".owner", shared);
        } else if (jvm.get(key + ".owner") != shared) {
            shared.http.removeContext("/");
            shared.http.createContext("/", shared::dispatch);
            jvm.put(key + ".owner", shared);
        }
        return shared;
    }

    private static int portFromProperty() {
        int port = URI.create(System.getProperty("doctor.api", "http://127.0.0.1:18010/")).getPort();
        return port < 0 ? 80 : port;
    }

    /** Base address, ending in "/", e.g. http://127.0.0.1:18010/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** What the server holds (tests read and prepare data here). */
    public Store store() {
        return store;
    }

    /**
     * Registers a route, e.g. "GET dweller-api/v1/pt/channel-state/{channelId}". A {name} segment
     * matches one path segment, a final ** the rest. Segments are trimmed (NURSE_API has a space).
     */
    public void route(String spec, Handler handler) {
        String[] parts = spec.trim().split("\\s+", 2);
        routes.add(new Route(parts[0].toUpperCase(), split(parts[1]), handler));
    }

    private static String[] split(String path) {
        String[] segs = path.trim().replaceAll("^/+", "").split("/");
        for (int i = 0; i < segs.length; i++) segs[i] = segs[i].trim();
        return segs;
    }

    /** Paths with a "pt" or "pv" segment are private (session needed); "pb" and the rest are public. */
    static boolean isPrivate(String[] segs) {
        List<String> list = Arrays.asList(segs);
        return list.contains("pt") || list.contains("pv");
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Req r = new Req(this, ex);
        String[] segs = split(ex.getRequestURI().getPath());
        int status = 200;
        Object out;
        try {
            r.userId = store.sessionUser(r.cookie(SESSION));
            if (isPrivate(segs) && r.userId == null) throw error(401, "请先登录");
            Route best = null;
            for (Route route : routes) {
                if (route.method.equals(ex.getRequestMethod()) && matches(route, segs, null)
                        && (best == null || route.vars < best.vars)) best = route;
            }
            if (best == null) throw error(404, "no route: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            matches(best, segs, r);
            out = best.handler.handle(r);
        } catch (HttpError e) {
            r.type = null;
            status = e.status;
            out = message(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            r.type = null;
            status = 500;
            out = message(String.valueOf(e));
        }
        byte[] bytes;
        String type = r.type;
        if (out == null) {
            bytes = new byte[0];
        } else if (out instanceof byte[]) {
            bytes = (byte[]) out;
            if (type == null) type = "application/octet-stream";
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            if (type == null) type = "text/plain; charset=utf-8";
        } else {
            bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            if (type == null) type = "application/json; charset=utf-8";
        }
        if (Boolean.getBoolean("stub.log")) {
            System.out.println("stub " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static boolean matches(Route route, String[] segs, Req r) {
        for (int i = 0; i < route.segs.length; i++) {
            String p = route.segs[i];
            if (p.equals("**")) {
                if (r != null) r.vars.put("**", String.join("/", Arrays.copyOfRange(segs, i, segs.length)));
                return true;
            }
            if (i >= segs.length) return false;
            if (p.startsWith("{") && p.endsWith("}")) {
                if (r != null) r.vars.put(p.substring(1, p.length() - 1), segs[i]);
            } else if (!p.equals(segs[i])) {
                return false;
            }
        }
        return route.segs.length == segs.length;
    }

    public static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    /** COS stand-in: PUT stores the bytes under the path, GET serves them back (else the seed's file under cos/). Public. */
    private void registerCos() {
        route("PUT cos/**", r -> {
            store.putFile(r.var("**"), r.body());
            return null;
        });
        route("GET cos/**", r -> {
            byte[] data = store.file(r.var("**"));
            InputStream seeded = data == null ? seedFile("cos/" + r.var("**")) : null;
            if (seeded != null) data = Req.readAll(seeded);
            if (data == null) throw error(404, "no such file");
            String type = URLConnection.guessContentTypeFromName(r.var("**"));
            r.type(type == null ? "application/octet-stream" : type);
            return data;
        });
    }

    /** Each area's seed file beside seed.json; their collections are appended to seed.json's. */
    static final String[] SEEDS = {"seed.json", "seed-core.json", "seed-mine.json",
            "seed-home.json", "seed-service.json", "seed-community.json", "seed-order.json", "seed-emergency.json"};

    /** A seed file from the class path (test resources), else from stubs/server/ in the working directory, or null. */
    static InputStream seedFile(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/" + name);
        if (in == null && Files.exists(Paths.get("stubs/server", name))) in = Files.newInputStream(Paths.get("stubs/server", name));
        return in;
    }

    /** The seed files' collections, appended in order. */
    static JsonObject loadSeed() throws IOException {
        JsonObject all = new JsonObject();
        for (String name : SEEDS) {
            InputStream in = seedFile(name);
            if (in == null) continue;
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : GSON.fromJson(reader, JsonObject.class).entrySet()) {
                    if (!e.getValue().isJsonArray()) continue;
                    if (!all.has(e.getKey())) all.add(e.getKey(), new JsonArray());
                    all.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
            }
        }
        return all;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : portFromProperty());
        System.out.println("stub server at " + s.url());
    }
}
