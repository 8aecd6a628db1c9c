/*
 * Extracts the pay parameters, which arrive as a JSON string in obj.OrderInfo, and parses that
 * string a second time into an OrderPayWeixinInfo.
 */
package com.gallalia.biz.response;

import android.text.TextUtils;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.OrderPayWeixinInfo;

import org.json.JSONObject;

public class OrderPayWeixinResponse extends BaseResponse {
    private OrderPayWeixinInfo orderPayWeixinInfo;

    public OrderPayWeixinResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject obj = json.getJSONObject("obj");
                // A missing OrderInfo key throws and clears success. An empty value skips parsing,
                // leaving orderPayWeixinInfo null while success stays true.
                String orderInfo = obj.getString("OrderInfo");
                if (!TextUtils.isEmpty(orderInfo)) {
                    this.orderPayWeixinInfo = JsonUtils.parseJackson(orderInfo, OrderPayWeixinInfo.class);
                    this.success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public OrderPayWeixinInfo getOrderPayWeixinInfo() {
        return this.orderPayWeixinInfo;
    }
}
