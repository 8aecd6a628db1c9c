// Stand-in for the app's own API server (which can't be had): a plain JDK HTTP server on 127.0.0.1
// that speaks the envelope AlmeNexResponseHandler and BaseResponse decode
// ({ResultType, Message, obj, list, CurrentServiceTime, RefreshedToken}), over an in-memory Store
// seeded from seed.json. Requests are POSTs of a JSON body (ApiClient); GET query parameters are
// read the same way. Each area of the app registers its paths in its own <Area>Handler.register().
package com.gallalia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.htinns.NewGetString;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {
    static final Gson GSON = new Gson();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final List<String> SEEDS = new ArrayList<>(Collections.singletonList("seed.json"));
    private static HttpServer server;
    private static Store store;

    static {
        CoreHandler.register();
        HotelSearchHandler.register();
        AnalyticsHandler.register();
        WidgetsWebHandler.register();
        ProfileTripsHandler.register();
        StartHomeHandler.register();
        BookingHandler.register();
        PayWalletHandler.register();
        HotelDetailHandler.register();
        AccountHandler.register();
        TravelHandler.register();
        MessagingHandler.register();
    }

    /** Handles one path. Runs on the server's single thread, so the store needs no locking. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    /** Registers a path; matching ignores case and a trailing slash. */
    public static void route(String path, Route route) {
        ROUTES.put(key(path), route);
    }

    /** Adds a seed file (next to seed.json) that each reset loads after seed.json. */
    public static void seed(String file) {
        SEEDS.add(file);
    }

    /** A path that needs a signed-in guest: the route gets the guest; others get the expired-session answer. */
    interface GuestRoute {
        Reply handle(Request request, JsonObject guest) throws Exception;
    }

    static void guest(String path, GuestRoute route) {
        route(path, r -> {
            JsonObject g = r.guest();
            return g == null ? Reply.expired() : route.handle(r, g);
        });
    }

    /** An object of the given key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** A field as text, or null when the object or the field is missing or JSON null. */
    static String text(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    /** A field as a number, 0 when missing, JSON null or empty. */
    static double num(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() && !o.get(field).getAsString().isEmpty() ? o.get(field).getAsDouble() : 0;
    }

    static String memberId(JsonObject guest) {
        return guest.get("MemberID").getAsString();
    }

    /** The guest's rows of a table. */
    static List<JsonObject> rows(Request r, String table, JsonObject g) {
        return r.store.select(table, row -> memberId(g).equals(text(row, "MemberID")));
    }

    /** The guest's hotel order with this resno (or orderId), or null. */
    static JsonObject order(Request r, JsonObject g, String id) {
        List<JsonObject> found = r.store.select("orders", o -> memberId(g).equals(text(o, "MemberID"))
                && id != null && (id.equals(text(o, "resno")) || id.equals(text(o, "orderId"))));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Starts the server once (port 0 = any free port) and returns the bound port. */
    public static synchronized int start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            store = Store.seeded(SEEDS);
            server.setExecutor(Executors.newSingleThreadExecutor());
            server.createContext("/", Backend::serve);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Throws away every change and session: the store is seeded afresh. */
    public static synchronized void reset() {
        store = Store.seeded(SEEDS);
    }

    public static synchronized Store store() {
        return store;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Port: first argument, else that of -Dgallalia.api, else 18080 (res/values/config.xml). */
    public static void main(String[] args) {
        int port = 18080;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (System.getProperty("gallalia.api") != null) {
            port = URI.create(System.getProperty("gallalia.api")).getPort();
        }
        System.out.println("backend on " + start(port));
    }

    private static String key(String path) {
        return path.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Route route = ROUTES.get(key(exchange.getRequestURI().getPath()));
            reply = route == null ? Reply.status(404) : route.handle(new Request(exchange, store()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        byte[] body = reply.body();
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.httpStatus, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One call: its path, its params (JSON body merged with query parameters) and headers. */
    public static final class Request {
        public final String path;
        public final JsonObject params;
        public final Store store;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, Store store) throws IOException {
            this.exchange = exchange;
            this.store = store;
            this.path = exchange.getRequestURI().getPath();
            String text = read(exchange.getRequestBody()).trim();
            JsonElement body = text.isEmpty() ? null : JsonParser.parseString(text);
            this.params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (!kv[0].isEmpty()) {
                        params.addProperty(URLDecoder.decode(kv[0], "UTF-8"),
                                kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A param as text, or null when missing or JSON null. */
        public String str(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /**
         * The guest whose session the Token header names, if its SignData (HmacSHA256 of
         * token + TimeStamp + Source under the session's sign key) checks out; else null.
         */
        public JsonObject guest() {
            Store.Session session = store.session(header("Token"));
            if (session == null) {
                return null;
            }
            String signed = NewGetString.sign(header("Token") + header("TimeStamp") + header("Source"),
                    session.signKey);
            return signed.equals(header("SignData")) ? store.find("guests", "MemberID", session.memberId) : null;
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** What a path answers: the app's envelope, or raw bytes (images), or a bare HTTP status. */
    public static final class Reply {
        private final JsonObject envelope = new JsonObject();
        private byte[] raw;
        private String contentType = "application/json; charset=utf-8";
        private int httpStatus = 200;

        /** ResultType 0 with obj (any object Gson can write, or a JsonElement). */
        public static Reply ok(Object obj) {
            Reply r = fail(0, "");
            if (obj != null) {
                r.envelope.add("obj", obj instanceof JsonElement ? (JsonElement) obj : GSON.toJsonTree(obj));
            }
            return r;
        }

        /** ResultType 0 with list (a JSON array). */
        public static Reply list(Object list) {
            Reply r = fail(0, "");
            r.envelope.add("list", list instanceof JsonElement ? (JsonElement) list : GSON.toJsonTree(list));
            return r;
        }

        /** A business failure: resultType < 0 (any value >= 0 counts as success in the app). */
        public static Reply fail(int resultType, String message) {
            Reply r = new Reply();
            r.envelope.addProperty("ResultType", resultType);
            r.envelope.addProperty("Message", message);
            return r;
        }

        /** The session is unknown or expired: the app clears it (authRetry requests). */
        public static Reply expired() {
            return fail(-1001, "登录已过期，请重新登录");
        }

        public static Reply bytes(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.raw = body;
            return r;
        }

        public static Reply status(int httpStatus) {
            Reply r = new Reply();
            r.httpStatus = httpStatus;
            r.raw = new byte[0];
            return r;
        }

        public Reply message(String message) {
            envelope.addProperty("Message", message);
            return this;
        }

        /** Another top-level field of the envelope (such as pageRecordCount). */
        public Reply put(String key, Object value) {
            envelope.add(key, GSON.toJsonTree(value));
            return this;
        }

        public Reply refreshedToken(String token) {
            envelope.addProperty("RefreshedToken", token);
            return this;
        }

        byte[] body() {
            if (raw != null) {
                return raw;
            }
            envelope.addProperty("CurrentServiceTime",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            return GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        }
    }
}
