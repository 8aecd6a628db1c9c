/*
 * Maps the "obj" member of a successful reply to an InnerPayments entity through JsonUtils,
 * printing any exception and calling resetState.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.InnerPayments;

import org.json.JSONObject;

public class InnerPaymentsResponse extends BaseResponse {
    private InnerPayments innerPayments;

    @Override
    public void parseJson(JSONObject jsonObject, Object o) {
        super.parseJson(jsonObject, o);

        try {
            if (success && !jsonObject.isNull("obj")) {
                JSONObject obj = jsonObject.getJSONObject("obj");

                if (obj != null) {
                    innerPayments = JsonUtils.parseJackson(obj.toString(), InnerPayments.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }
    }

    /**
     * Null unless a successful reply had an "obj" that mapped; keeps an earlier value when a later
     * parse fails.
     */
    public InnerPayments getInnerPayments() {
        return innerPayments;
    }
}
