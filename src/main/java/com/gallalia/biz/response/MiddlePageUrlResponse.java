/*
 * Reads the MiddlePageUrl string from a successful response's "obj" object. A missing key throws,
 * which clears success and message and leaves middlePageUrl null.
 */
package com.gallalia.biz.response;

import org.json.JSONObject;

public class MiddlePageUrlResponse extends BaseResponse {
    private String middlePageUrl;

    public MiddlePageUrlResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject obj = json.getJSONObject("obj");
                if (obj != null) {
                    this.middlePageUrl = obj.getString("MiddlePageUrl");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    /**
     * Null unless a successful response carried obj.MiddlePageUrl.
     */
    public String getMiddlePageUrl() {
        return this.middlePageUrl;
    }
}
