/*
 * Reads a successful response's "obj" as a boolean into ok, which stays false on failure.
 * org.json's getBoolean also accepts the strings "true" and "false"; any other value throws and
 * clears success.
 */
package com.gallalia.biz.response;

import org.json.JSONObject;

public class BooleanResponse extends BaseResponse {
    private boolean ok = false;
    private String message2;

    public BooleanResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("obj")) {
                this.ok = json.getBoolean("obj");
                this.message2 = json.isNull("Message") ? null : json.getString("Message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public boolean isOk() {
        return this.ok;
    }
}
