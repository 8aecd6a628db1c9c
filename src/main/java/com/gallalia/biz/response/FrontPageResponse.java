/*
 * Parses the front-page payload from "obj" into a FrontPageInfo and passes it to AppPreferences to
 * be saved. loadCachedFrontPageInfo works apart from parsing: it reads the JSON string stored
 * under "FrontPageInfo" and maps it with the shared Gson.
 */
package com.gallalia.biz.response;

import com.google.gson.Gson;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.FrontPageInfo;

import org.json.JSONObject;

public class FrontPageResponse extends BaseResponse {
    private FrontPageInfo frontPageInfo;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                frontPageInfo = JsonUtils.parseJackson(obj.toString(), FrontPageInfo.class);

                // 缓存住返回数据
                AppPreferences.saveFrontPageInfo(frontPageInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }


    /**
     * Returns null when no string is stored or the stored string is empty; it needs no earlier
     * parseJson call and leaves frontPageInfo untouched.
     */
    public FrontPageInfo loadCachedFrontPageInfo() {
        FrontPageInfo pageInfo = null;
        String json = AppPreferences.getString2("FrontPageInfo", null);
        if (!CommonUtils.isEmpty(json)) {
            Gson gson = JsonUtils.getGson();
            pageInfo = gson.fromJson(json, FrontPageInfo.class);
        }

        return pageInfo;
    }
}
