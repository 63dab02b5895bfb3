/*
 * Stand-in server's memory (see StandInServer): users, tokens and SMS codes, plus the catalogue seeded from the plain
 * data file stubs/server/data.json (boxes with goods and odds, shop goods, pool cars, activities). Everything a user
 * adds, buys, opens or ships is kept here, so later answers show it. Nothing is written to disk.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    public final JsonObject seed;
    /** Users by Id; the app sends the same value as Uid. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    public final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    public final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone number; printed on the console and kept for tests to read. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Per-user lists (cabinet, orders, addresses, ...) by user Id and list name. */
    public final Map<String, JsonObject> userData = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    public Store(JsonObject seed) {
        this.seed = seed;
    }

    public static Store load() throws IOException {
        String file = System.getProperty("blind.server.data", "stubs/server/data.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** The uid that owns this access token, or null. */
    public String uidOfToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    public JsonObject user(String uid) {
        return users.get(uid);
    }

    public JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (mobile.equals(u.get("Mobile").getAsString())) {
                return u;
            }
        }
        return null;
    }

    public JsonObject newUser(String mobile, String yqcode) {
        JsonObject u = new JsonObject();
        String id = String.valueOf(nextId());
        u.addProperty("Id", id);
        u.addProperty("Mobile", mobile);
        u.addProperty("Nickname", "用户" + mobile.substring(mobile.length() - 4));
        u.addProperty("Iconurl", "");
        u.addProperty("Score", seed.has("newUserScore") ? seed.get("newUserScore").getAsInt() : 0);
        u.addProperty("Gold", 0);
        u.addProperty("Agent", 0);
        u.addProperty("Defaultaddress", 0);
        u.addProperty("Yqcode", "Y" + id);
        u.addProperty("Usedyqcode", yqcode == null ? "" : yqcode);
        u.addProperty("Createat", (int) (System.currentTimeMillis() / 1000));
        users.put(id, u);
        return u;
    }

    /** Issues a fresh token pair for the user; earlier access tokens of the user stop working. */
    public JsonObject issueTokens(String uid) {
        accessTokens.values().removeIf(uid::equals);
        refreshTokens.values().removeIf(uid::equals);
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        accessTokens.put(access, uid);
        refreshTokens.put(refresh, uid);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("uid", uid);
        return o;
    }

    /** The user's list with this name, created empty on first use. */
    public JsonArray list(String uid, String name) {
        JsonObject all = userData.computeIfAbsent(uid, k -> new JsonObject());
        if (!all.has(name)) {
            all.add(name, new JsonArray());
        }
        return all.getAsJsonArray(name);
    }

    /** A top-level array of the seed data (a deep copy, so answers can be changed freely). */
    public JsonArray seedArray(String name) {
        JsonElement e = seed.get(name);
        return e == null ? new JsonArray() : e.deepCopy().getAsJsonArray();
    }

    public JsonObject seedObject(String name) {
        JsonElement e = seed.get(name);
        return e == null ? new JsonObject() : e.deepCopy().getAsJsonObject();
    }
}
