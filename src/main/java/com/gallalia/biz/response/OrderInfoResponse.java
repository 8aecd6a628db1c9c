/*
 * Deserializes a successful response's "obj" object into an OrderInfo by passing its JSON text to
 * the Jackson parser. orderInfo stays null when the base parse fails, "obj" is null, or an
 * exception clears success.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.OrderInfo;

import org.json.JSONObject;

public class OrderInfoResponse extends BaseResponse {
    private OrderInfo orderInfo;

    public OrderInfoResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject obj = json.getJSONObject("obj");
                if (obj != null) {
                    this.orderInfo = JsonUtils.parseJackson(obj.toString(), OrderInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public OrderInfo getOrderInfo() {
        return this.orderInfo;
    }
}
