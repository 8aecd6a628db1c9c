/*
 * Parses payment data from "obj" into an OrderPayInfo and can pull the out_trade_no value out of
 * its OrderInfo string.
 */
package com.gallalia.biz.response;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.entity.OrderPayInfo;

import org.json.JSONObject;

public class OrderPayInfoResponse extends BaseResponse {
    private OrderPayInfo orderPayInfo;

    public OrderPayInfoResponse() {
    }

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);

        try {
            if (this.success && !json.isNull("obj")) {
                JSONObject obj = json.getJSONObject("obj");
                this.orderPayInfo = JsonUtils.parseJackson(obj.toString(), OrderPayInfo.class);
                // Logs the raw obj text and the parsed object together under an empty tag.
                AppLogger.logDebug("", obj.toString() + ":" + this.orderPayInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.resetState();
        }

    }

    public OrderPayInfo getOrderPayInfo() {
        return this.orderPayInfo;
    }

    // Picks the quoted out_trade_no value from the "&"-separated order info
    public String getOutTradeNo() {
        // Splits on "&" and takes the first entry that contains out_trade_no, then returns the
        // piece after its first double quote. For example, a="1"&out_trade_no="T42" gives T42.
        // Returns "" when there is no pay info, no text or no matching entry; a matching entry
        // without a double quote throws ArrayIndexOutOfBoundsException.
        if (this.orderPayInfo != null) {
            String orderInfo = this.orderPayInfo.OrderInfo;
            if (!StringUtils.isEmptyText(orderInfo)) {
                String[] strs = orderInfo.split("&");

                for (int i = 0; i < strs.length; ++i) {
                    if (!StringUtils.isEmptyText(strs[i]) && strs[i].contains("out_trade_no")) {
                        return strs[i].split("\"")[1];
                    }
                }
            }
        }

        return "";
    }
}
