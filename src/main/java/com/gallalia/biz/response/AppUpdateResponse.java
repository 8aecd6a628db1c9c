package com.gallalia.biz.response;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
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
                this.appUpdate = JsonUtils.parseJackson(NBSJSONObjectInstrumentation.toString(obj), AppUpdate.class);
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
