// Stand-in backend's in-memory data: the tables of seed.json (cities, hotels, rooms, prices,
// guests, appConfig ...) as Gson trees, plus sessions and issued codes. Each handler reads and changes
// its own tables; a table that seed.json lacks starts empty.
package com.gallalia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
    private static final String DIR = "com/gallalia/backend/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Codes issued to the client (captcha, SMS), by a key such as "captcha:login". */
    public final Map<String, String> codes = new HashMap<>();
    private int sequence = 1000;

    public static final class Session {
        public final String memberId;
        public final String signKey;

        Session(String memberId, String signKey) {
            this.memberId = memberId;
            this.signKey = signKey;
        }
    }

    private Store(JsonObject data) {
        this.data = data;
    }

    /**
     * The seed files (seed.json, then those handlers add with Backend.seed) from the class path,
     * else from stubs/ under the working directory: their tables are appended, their objects merged.
     */
    static Store seeded(List<String> files) {
        JsonObject data = new JsonObject();
        for (String file : files) {
            for (Map.Entry<String, JsonElement> e : read(DIR + file).entrySet()) {
                if (e.getValue().isJsonArray() && data.has(e.getKey())) {
                    data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else if (e.getValue().isJsonObject() && data.has(e.getKey())) {
                    e.getValue().getAsJsonObject().entrySet().forEach(f -> data.getAsJsonObject(e.getKey()).add(f.getKey(), f.getValue()));
                } else {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
        return new Store(data);
    }

    private static JsonObject read(String path) {
        try {
            InputStream in = Store.class.getClassLoader().getResourceAsStream(path);
            try (Reader reader = new InputStreamReader(in != null ? in : Files.newInputStream(Paths.get("stubs", path)),
                    StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public List<JsonObject> select(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (filter.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first row whose field has this value (compared as text), or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = select(table, row -> row.has(field) && !row.get(field).isJsonNull()
                && row.get(field).getAsString().equals(value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public String nextId() {
        return String.valueOf(++sequence);
    }

    /** A random code of the given number of digits. */
    public static String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** Opens a session for the guest: returns its new token; the sign key is given with it. */
    public String openSession(JsonObject guest, String signKey) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        sessions.put(token, new Session(guest.get("MemberID").getAsString(), signKey));
        return token;
    }

    public String newSignKey() {
        return Long.toHexString(RANDOM.nextLong());
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public void closeSession(String token) {
        sessions.remove(token);
    }

    /**
     * The guest as the login paths answer it (GuestInfo's fields): the stored row without its
     * password, with TOKEN and signKey of the session.
     */
    public JsonObject guestView(JsonObject guest, String token) {
        JsonObject view = guest.deepCopy();
        view.remove("password");
        view.addProperty("TOKEN", token);
        view.addProperty("signKey", sessions.get(token).signKey);
        return view;
    }
}
