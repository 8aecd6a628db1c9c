/*
 * Maps the "obj" member of a successful reply into a SelfCheckOutResult through JsonUtils; an
 * exception from getJSONObject or the mapper is printed and resetState is called.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.SelfCheckOutResult;

import org.json.JSONObject;

public class SelfCheckOutResultResponse extends BaseResponse {
    private SelfCheckOutResult selfCheckOutResult;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                selfCheckOutResult = JsonUtils.parseJackson(obj.toString(), SelfCheckOutResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    /**
     * Null on a new instance, and stays null when the reply failed or had no "obj".
     */
    public SelfCheckOutResult getSelfCheckOutResult() {
        return selfCheckOutResult;
    }
}
