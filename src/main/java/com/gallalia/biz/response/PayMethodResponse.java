/*
 * Maps the "obj" member of a successful reply into a PayMethodInfo with JsonUtils; a missing "obj"
 * leaves payMethod untouched, and exceptions are printed before resetState is called.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.PayMethodInfo;

import org.json.JSONObject;

public class PayMethodResponse extends BaseResponse {
    private PayMethodInfo payMethod;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");

                if (obj != null) {
                    payMethod = JsonUtils.parseJackson(obj.toString(), PayMethodInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    /**
     * Null until a successful parse supplies an "obj".
     */
    public PayMethodInfo getPayMethod() {
        return payMethod;
    }
}
