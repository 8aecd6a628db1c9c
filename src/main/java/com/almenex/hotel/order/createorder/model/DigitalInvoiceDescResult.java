/*
 * Parses a response whose obj object, when the base parse reports success, is mapped by Jackson
 * into digitalInvoiceDesc.
 */
package com.almenex.hotel.order.createorder.model;

import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

public class DigitalInvoiceDescResult extends BaseResponse {

    public DigitalInvoiceDesc digitalInvoiceDesc;

    @Override
    public void parseJson(JSONObject json, Object tag) {
        super.parseJson(json, tag);
        // Any parse error is printed and swallowed, leaving digitalInvoiceDesc as it was.
        try {
            if (success && !json.isNull("obj")) {
                JSONObject jsonObj = json.getJSONObject("obj");
                if (jsonObj != null) {
                    digitalInvoiceDesc = JsonUtils.parseJackson(jsonObj.toString(), DigitalInvoiceDesc.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
