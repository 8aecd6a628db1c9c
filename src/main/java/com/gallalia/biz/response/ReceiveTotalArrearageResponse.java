/*
 * Parses a successful response's "obj" object into a GetReceiveTotalArrearageResult by handing its
 * JSON text to the Jackson parser.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.GetReceiveTotalArrearageResult;

import org.json.JSONObject;

public class ReceiveTotalArrearageResponse extends BaseResponse {
    private GetReceiveTotalArrearageResult receiveTotalArrearage;

    public ReceiveTotalArrearageResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);
        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject object = json.getJSONObject("obj");
                this.receiveTotalArrearage = JsonUtils.parseJackson(object.toString(), GetReceiveTotalArrearageResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    /**
     * Null when the base parse failed, "obj" was null or parsing threw; in the last case success
     * and message are also reset.
     */
    public GetReceiveTotalArrearageResult getReceiveTotalArrearage() {
        return this.receiveTotalArrearage;
    }
}
