/*
 * Reads the "obj" member of a successful reply into an OauthURL through JsonUtils; exceptions are
 * printed and resetState is called.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.OauthURL;

import org.json.JSONObject;

/**
 * 获取授权链接返回数据
 */
public class OauthUrlResponse extends BaseResponse {
    /**
     * Preset to an empty OauthURL so the getter has a value before parsing or after a failed
     * reply; a successful parse replaces it with the mapper's result.
     */
    private OauthURL oauthUrl = new OauthURL();

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");

                if (obj != null) {
                    oauthUrl = JsonUtils.parseJackson(obj.toString(), OauthURL.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    public OauthURL getOauthUrl() {
        return oauthUrl;
    }
}
