/*
 * Backend replacement (stub server): everything the server holds, in memory — named collections
 * of JsonObjects (seeded from seed.json), sessions, issued SMS codes and the COS files.
 * Methods are synchronized: tests read while the server thread writes.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {
    private final JsonObject seed;
    private final Map<String, List<JsonObject>> data = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private long nextId;

    Store(JsonObject seed) {
        this.seed = seed;
        reset();
    }

    /** Back to the seed: collections reloaded, sessions, codes and files dropped. */
    public synchronized void reset() {
        data.clear();
        sessions.clear();
        smsCodes.clear();
        files.clear();
        nextId = 100000;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> list = list(e.getKey());
            for (JsonElement item : e.getValue().getAsJsonArray()) list.add(item.getAsJsonObject().deepCopy());
        }
    }

    /** The live collection (created empty when new). */
    public synchronized List<JsonObject> list(String name) {
        return data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Records of the collection whose member key equals value (compared as strings). */
    public synchronized List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) {
            JsonElement v = o.get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    /** First record whose key equals value, or null. */
    public synchronized JsonObject find(String name, String key, String value) {
        List<JsonObject> found = where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JsonObject byId(String name, String id) {
        return find(name, "id", id);
    }

    /** Adds the record, giving it a new string "id" unless it has one; returns the id. */
    public synchronized String add(String name, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", newId());
        list(name).add(o);
        return o.get("id").getAsString();
    }

    public synchronized boolean remove(String name, String id) {
        return list(name).removeIf(o -> o.has("id") && o.get("id").getAsString().equals(id));
    }

    /** A new unique id ("100001", ...; seed ids stay below). */
    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** Issues a new 6-digit SMS code for the phone (what the phone would receive). */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The code last issued for the phone, or null: the one that sign-in and the account checks accept. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Drops the phone's code (once it is used up). */
    public synchronized void useSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    synchronized String sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Opens (userId) or ends (null) a session; tests may open one to call private paths. */
    public synchronized void putSession(String token, String userId) {
        if (token == null) return;
        if (userId == null) sessions.remove(token);
        else sessions.put(token, userId);
    }

    public synchronized void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }
}
