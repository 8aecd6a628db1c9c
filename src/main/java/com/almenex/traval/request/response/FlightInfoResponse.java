/*
 * Reads responseInfo.value as a JSON object and hands Gson only the string under its "FlightInfo"
 * key, storing the result in flightInfo.
 */
package com.almenex.traval.request.response;

import com.google.gson.Gson;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.gallalia.Common.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightInfoResponse extends TravalResponseParser {


    public FlightInfo flightInfo;

    public FlightInfoResponse(RequestHead requestHead, RequestValue requestValue) {
        super(requestHead, requestValue);
    }

    /**
     * 重写parseResponse解析返回数据
     */
    @Override
    public void parseResponse(String mthResponse) {
        super.parseResponse(mthResponse);
        String jsonStr = responseInfo.value;
        try {
            if (jsonStr != null) {
                // Bad outer JSON or a missing "FlightInfo" key throws JSONException, which is
                // caught and leaves flightInfo unchanged. Gson's own errors are not JSONException,
                // so they still propagate.
                JSONObject jsonObject = new JSONObject(jsonStr);
                Gson mGson = JsonUtils.getGson();
                this.flightInfo =  mGson.fromJson(jsonObject.getString("FlightInfo"), FlightInfo.class);
            }
        } catch (JSONException e) {
        }
    }
}
