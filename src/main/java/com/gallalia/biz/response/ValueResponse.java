/*
 * Reads a top-level "value" string, not "obj", from a successful response. value stays "" when the
 * key is absent or null, or when the response failed.
 */
package com.gallalia.biz.response;

import org.json.JSONObject;

public class ValueResponse extends BaseResponse {
    private String value = "";

    public ValueResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("value")) {
                this.value = json.getString("value");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public String getValue() {
        return this.value;
    }
}
