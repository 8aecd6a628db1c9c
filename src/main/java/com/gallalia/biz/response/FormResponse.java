/*
 * Extracts the "Form" string from a successful response's "obj" object.
 */
package com.gallalia.biz.response;

import android.text.TextUtils;

import org.json.JSONObject;

public class FormResponse extends BaseResponse {
    private String form;

    public FormResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject obj = json.getJSONObject("obj");
                // A missing Form key throws and clears success. An empty one leaves form null
                // while success stays true, so getForm can return null on a successful response.
                String form = obj.getString("Form");
                if (!TextUtils.isEmpty(form)) {
                    this.form = form;
                    this.success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public String getForm() {
        return this.form;
    }
}
