/*
 * Builds the header sent with a request: create() fills the session id from stored preferences and
 * stamps a request time, and toJson() writes only those two fields into a JSONObject. resultMsg
 * and resultCode are never set by create() and never serialized, so they only appear in
 * toString().
 */
package com.almenex.traval.request.entity;

import com.almenex.traval.FlightUtils;
import com.gallalia.Common.AppPreferences;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表头
 */
public class RequestHead {

    public String sessionId;
    public String resultMsg;
    public int resultCode;
    public String requestTime;

    public static RequestHead create() {
        RequestHead head = new RequestHead();
        // Null is the default when no SessionId has been stored.
        head.sessionId = AppPreferences.getString2("SessionId", null);
        head.requestTime = FlightUtils.formatDate((Date) null);
        return head;
    }

    public static JSONObject toJson(RequestHead head) {
        JSONObject head_object = new JSONObject();
        try {
            head_object.put("SessionId", head.sessionId);
            head_object.put("RequestTime", head.requestTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return head_object;
    }

    @Override
    public String toString() {
        return "Head{" +
                "sessionId='" + sessionId + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", resultCode=" + resultCode +
                ", requestTime='" + requestTime + '\'' +
                '}';
    }
}
