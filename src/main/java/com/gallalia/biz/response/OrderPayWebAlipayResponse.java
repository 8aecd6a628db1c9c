/*
 * Deserializes a successful response's "obj" object into an OrderPayWebAlipayInfo through the
 * Jackson parser.
 */
package com.gallalia.biz.response;

import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.OrderPayWebAlipayInfo;

import org.json.JSONObject;

public class OrderPayWebAlipayResponse extends BaseResponse {
    private OrderPayWebAlipayInfo orderPayWebAlipayInfo;

    public OrderPayWebAlipayResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);
        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject object = json.getJSONObject("obj");
                this.orderPayWebAlipayInfo = JsonUtils.parseJackson(object.toString(), OrderPayWebAlipayInfo.class);
                // success is already true on this path, and this assignment keeps it true whatever
                // the parser returned, so callers may see success with a null info.
                this.success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public OrderPayWebAlipayInfo getOrderPayWebAlipayInfo() {
        return this.orderPayWebAlipayInfo;
    }
}
