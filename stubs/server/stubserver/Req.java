/*
 * Backend replacement (stub server): one request as the area handlers see it — path variables,
 * query, JSON / multipart body, the session user, and the session to open or close.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    public final StubServer server;
    public final HttpExchange ex;
    final Map<String, String> vars = new HashMap<>();
    String userId;
    String type;
    private final byte[] body;
    private JsonElement json;

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name, fileName;
        public final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    Req(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.ex = ex;
        body = readAll(ex.getRequestBody());
    }

    /** The stream's bytes, the stream closed. */
    static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public Store store() {
        return server.store();
    }

    /** Path variable of the route ({name}, or "**" for the rest). */
    public String var(String name) {
        return vars.get(name);
    }

    /** Query parameter, or null. */
    public String query(String name) {
        return decode(ex.getRequestURI().getRawQuery()).get(name);
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        return body;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body (JsonNull when empty); 400 when it is not JSON. */
    public JsonElement jsonElement() {
        if (json == null) {
            try {
                String t = text().trim();
                json = t.isEmpty() ? com.google.gson.JsonNull.INSTANCE : JsonParser.parseString(t);
            } catch (RuntimeException e) {
                throw StubServer.error(400, "请求格式错误");
            }
        }
        return json;
    }

    /** The JSON object body ({} when empty). */
    public JsonObject json() {
        JsonElement e = jsonElement();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** json().filter, or {} */
    public JsonObject filter() {
        JsonElement f = json().get("filter");
        return f != null && f.isJsonObject() ? f.getAsJsonObject() : new JsonObject();
    }

    /** A string member of the JSON body, or null. */
    public String str(String key) {
        JsonElement e = json().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** multipart/form-data body, parts in order. */
    public List<Part> parts() {
        String ct = header("Content-Type");
        int i = ct == null ? -1 : ct.indexOf("boundary=");
        if (i < 0) throw StubServer.error(400, "不是 multipart 请求");
        String boundary = "--" + ct.substring(i + 9).split(";")[0].replace("\"", "").trim();
        List<Part> parts = new ArrayList<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);   // byte for byte
        for (String chunk : all.split(Pattern.quote(boundary))) {
            int h = chunk.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(chunk.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String data = chunk.substring(h + 4, chunk.endsWith("\r\n") ? chunk.length() - 2 : chunk.length());
            parts.add(new Part(find(head, "[;\\s]name=\"([^\"]*)\""), find(head, "filename=\"([^\"]*)\""),
                    data.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    /** {"list": [the page], "page": {"total": n}} for the body's pageIndex (from 1) and pageSize. */
    public JsonObject page(List<? extends JsonElement> items) {
        JsonObject b = json();
        int size = b.has("pageSize") ? b.get("pageSize").getAsInt() : 10;
        int index = b.has("pageIndex") ? b.get("pageIndex").getAsInt() : 1;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (index - 1) * size); i < items.size() && i < index * size; i++) list.add(items.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("total", items.size());
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("page", page);
        return o;
    }

    /** Id of the session's user; null when there is none (never null on private paths). */
    public String userId() {
        return userId;
    }

    /** The session's user record in "users", or null. */
    public JsonObject user() {
        return userId == null ? null : store().byId("users", userId);
    }

    /** Opens a session for the user and sends its cookie. */
    public void login(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store().putSession(token, userId);
        this.userId = userId;
        ex.getResponseHeaders().add("Set-Cookie", StubServer.SESSION + "=" + token + "; Path=/; HttpOnly");
    }

    /** Ends this request's session and tells the client to drop the cookie. */
    public void logout() {
        store().putSession(cookie(StubServer.SESSION), null);
        userId = null;
        ex.getResponseHeaders().add("Set-Cookie", StubServer.SESSION + "=; Path=/; Max-Age=0");
    }

    /** Content type of the answer (default: JSON for objects, text for strings). */
    public void type(String contentType) {
        type = contentType;
    }

    String cookie(String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}
