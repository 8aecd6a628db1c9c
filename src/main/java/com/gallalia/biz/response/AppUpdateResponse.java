/*
 * Reads update details from the "obj" object of a successful response into an AppUpdate. When the
 * base parse fails or "obj" is null, appUpdate stays null. A parse exception also clears success
 * and message.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.AppUpdate;

import org.json.JSONObject;

public class AppUpdateResponse extends BaseResponse {
    private AppUpdate appUpdate = null;

    public AppUpdateResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject obj = json.getJSONObject("obj");
                this.appUpdate = JsonUtils.parseJackson(obj.toString(), AppUpdate.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public AppUpdate getAppUpdate() {
        return this.appUpdate;
    }
}
