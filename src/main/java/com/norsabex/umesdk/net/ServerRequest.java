/*
 * Each instance fixes one call's name, code, URL type, key and reply class. request adds the
 * stored client_uuid, Global's app id and the Bundle's rparams, then hands the JSON text, the URL
 * from NorsabexSdk and a new ReplyHandler to client.a. ReplyHandler turns a(String) into a what-1
 * or what-4 Message and a(Throwable, String) into a what-2 Message, each tagged with requestId so
 * that one Handler can tell calls apart.
 */
package com.norsabex.umesdk.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.NorsabexSdk;
import com.norsabex.umesdk.helper.PreferenceData;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * One SDK call: posts {pname, pcode, purltype, pkey, puuid, pappid, rparams} to the SDK service
 * and answers the Handler: what 1 with msg.obj = JSONObject {pret, response_data} and data =
 * Bundle {requestid, pret, perror, pmessage, response_data}; response_data holds perrcode,
 * pmessage, each top-level reply field as text and "data", the reply read into the s2c class.
 * what 2 = no answer, 4 = unreadable answer.
 */
public class ServerRequest {
    private static final Gson GSON = new Gson();
    private static final com.loopj.android.http.a_2 client = new com.loopj.android.http.a_2();

    private final String requestName;
    private final String requestCode;
    private final int urlType;
    private final String key;
    private final String s2cClassName;

    /**
     * s2cClassName must be a fully qualified name that Class.forName can load; null skips the
     * "data" entry.
     */
    public ServerRequest(String requestName, String requestCode, int urlType, String key, String s2cClassName) {
        this.requestName = requestName;
        this.requestCode = requestCode;
        this.urlType = urlType;
        this.key = key;
        this.s2cClassName = s2cClassName;
    }

    public void request(Bundle data, final Handler handler, final int requestId) {
        JsonObject body = new JsonObject();
        body.addProperty("pname", requestName);
        body.addProperty("pcode", requestCode);
        body.addProperty("purltype", urlType);
        body.addProperty("pkey", key);
        // Empty when no client_uuid is stored or Global.context is unset.
        body.addProperty("puuid", PreferenceData.getMQCString("client_uuid", ""));
        body.addProperty("pappid", Global.get_id());
        Serializable params = data == null ? null : data.getSerializable("rparams");
        // toJsonTree uses the runtime class of params, so a C2sSearchFlyStatusPage with only page
        // 1 set becomes {"page":1,"pageSize":0}; a missing or null rparams sends {}.
        body.add("rparams", params == null ? new JsonObject() : GSON.toJsonTree(params));
        StringEntity entity = new StringEntity(body.toString(), "UTF-8");
        // The URL is rebuilt on each call, so a setTestUrl change applies from the next request
        // on.
        client.a(Global.context, NorsabexSdk.getServerUrl(), entity, "application/json", new ReplyHandler(handler, requestId));
    }

    private class ReplyHandler extends com.loopj.android.http.c_2 {
        private final Handler handler;
        private final int requestId;

        ReplyHandler(Handler handler, int requestId) {
            this.handler = handler;
            this.requestId = requestId;
        }

        @Override
        public void a(String content) {
            // Starts as what 1; the catch switches it to 4.
            Message msg = handler.obtainMessage(1);
            Bundle result = new Bundle();
            result.putInt("requestid", requestId);
            try {
                // Malformed text or a top level that is not an object throws a RuntimeException,
                // which sends what 4.
                JsonObject reply = JsonParser.parseString(content).getAsJsonObject();
                Bundle responseData = new Bundle();
                // A missing perrcode reads as 0; a value that is not a number throws and sends
                // what 4.
                responseData.putInt("perrcode", reply.has("perrcode") ? reply.get("perrcode").getAsInt() : 0);
                String message = reply.has("pmessage") && !reply.get("pmessage").isJsonNull() ? reply.get("pmessage").getAsString() : null;
                responseData.putString("pmessage", message);
                JsonElement replyData = reply.get("data");
                if (replyData != null && replyData.isJsonObject()) {
                    // Only primitives are copied, as text: data {"total":12,"list":[...]} puts
                    // "total"="12" and skips list. A data key named perrcode or pmessage replaces
                    // the entry put above.
                    for (Map.Entry<String, JsonElement> e : replyData.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            responseData.putString(e.getKey(), e.getValue().getAsString());
                        }
                    }
                    if (s2cClassName != null) {
                        // An unknown class name throws ClassNotFoundException and a class that is
                        // not Serializable throws ClassCastException, and both end in what 4.
                        responseData.putSerializable("data", (Serializable) GSON.fromJson(replyData, Class.forName(s2cClassName)));
                    }
                }
                int pret = reply.has("pret") ? reply.get("pret").getAsInt() : 0;
                result.putInt("pret", pret);
                result.putInt("perror", reply.has("perror") ? reply.get("perror").getAsInt() : 0);
                result.putString("pmessage", message);
                result.putBundle("response_data", responseData);
                JSONObject obj = new JSONObject();
                obj.put("pret", pret);
                // The same responseData Bundle object goes into both msg.obj and result.
                obj.put("response_data", responseData);
                msg.obj = obj;
            } catch (RuntimeException | ClassNotFoundException | JSONException e) {
                // msg.obj is assigned last, so it stays null here; result keeps requestid, any
                // keys already put, and json_return -1.
                msg.what = 4;
                result.putInt("json_return", -1);
            }
            // Set in both paths so the handler always gets requestid.
            msg.setData(result);
            msg.sendToTarget();
        }

        @Override
        public void a(Throwable error, String content) {
            // Only requestid is passed on; the error and the content are dropped.
            Message msg = handler.obtainMessage(2);
            Bundle result = new Bundle();
            result.putInt("requestid", requestId);
            msg.setData(result);
            msg.sendToTarget();
        }
    }
}
