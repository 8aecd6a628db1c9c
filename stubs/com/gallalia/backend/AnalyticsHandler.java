// Stand-in backend, analytics paths: the usage tracker's switch and batch upload (its own
// tracking host in the app, pointed here by the gallalia.tracking setting) and the buried-point
// events the app sends through ApiClient. Received events are kept in the tables "traces" and
// "dataTraces"; the apps that may track are in analytics.json.
package com.gallalia.backend;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

final class AnalyticsHandler {

    static void register() {
        Backend.seed("analytics.json");
        Backend.route("/web/switch", AnalyticsHandler::trackingSwitch);
        Backend.route("/web/trace.gif", AnalyticsHandler::trace);
        Backend.route("/client/dataTrace/kafka/", AnalyticsHandler::dataTrace);
    }

    private static boolean enabled(Request request, String appid) {
        JsonObject app = request.store.find("trackingApps", "appid", appid);
        return app != null && app.get("enabled").getAsBoolean();
    }

    private static Reply tracker(int code, Object content) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.add("content", Backend.GSON.toJsonTree(content));
        return Reply.bytes("application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET ?appid=: tracking is on for a known, enabled app. */
    private static Reply trackingSwitch(Request request) {
        String appid = request.str("appid");
        if (request.store.find("trackingApps", "appid", appid) == null) {
            return tracker(404, "unknown appid");
        }
        return tracker(200, enabled(request, appid));
    }

    /** POST {"data": [payload, ...], "appid"}: each payload is kept with its appid. */
    private static Reply trace(Request request) {
        String appid = request.str("appid");
        if (!enabled(request, appid)) {
            return Reply.status(403);
        }
        JsonElement data = request.params.get("data");
        if (data != null && data.isJsonPrimitive()) {
            // org.json on Android writes a List value as its toString(): the array arrives as text.
            data = JsonParser.parseString(data.getAsString());
        }
        if (data == null || !data.isJsonArray()) {
            return Reply.status(400);
        }
        int count = 0;
        for (JsonElement item : data.getAsJsonArray()) {
            JsonObject payload = item.isJsonPrimitive()
                    ? JsonParser.parseString(item.getAsString()).getAsJsonObject() : item.getAsJsonObject();
            payload.addProperty("appid", appid);
            request.store.insert("traces", payload);
            count++;
        }
        return tracker(200, count);
    }

    /** {dataTraceParam: {Host, EventTime, ..., Msg: {pageid, eventkey, memo?, paras?}}}. */
    private static Reply dataTrace(Request request) {
        JsonElement param = request.params.get("dataTraceParam");
        if (param == null || !param.isJsonObject() || !param.getAsJsonObject().has("Msg")) {
            return Reply.fail(-1, "dataTraceParam.Msg is required");
        }
        request.store.insert("dataTraces", param.getAsJsonObject());
        return Reply.ok(null);
    }
}
