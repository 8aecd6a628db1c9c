/*
 * Reads the "obj" member of a successful reply into a SelfCheckOutInfo through JsonUtils; when
 * "obj" is absent or JSON null nothing is assigned, and exceptions are printed before resetState
 * is called.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.SelfCheckOutInfo;

import org.json.JSONObject;

public class SelfCheckOutInfoResponse extends BaseResponse {
    private SelfCheckOutInfo selfCheckOutInfo;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                selfCheckOutInfo = JsonUtils.parseJackson(obj.toString(), SelfCheckOutInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    /**
     * Null unless a successful parse found an "obj".
     */
    public SelfCheckOutInfo getSelfCheckOutInfo() {
        return selfCheckOutInfo;
    }
}
