/*
 * Parses the app configuration from a successful response's "obj" object, saves its raw JSON in
 * preferences under "APPCONFIG" and makes the parsed AppEntity the shared instance, so later calls
 * to AppEntity.GetInstance() return the newest config.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.AppEntity;

import org.json.JSONObject;

public class AppConfigResponse extends BaseResponse {
    private AppEntity appConfig = null;

    public AppConfigResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject obj = json.getJSONObject("obj");
                String appConfigStr = obj.toString();
                this.appConfig = JsonUtils.parseJackson(appConfigStr, AppEntity.class);
                // The raw string is stored before the parse result is checked, so it is saved even
                // when parsing yields null; appConfig then falls back to the existing shared
                // instance.
                AppPreferences.putString2("APPCONFIG", appConfigStr);
                if (this.appConfig != null) {
                    AppEntity.setInstance(this.appConfig);
                } else {
                    this.appConfig = AppEntity.GetInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public AppEntity getAppConfig() {
        return this.appConfig;
    }
}
