/*
 * Deserializes responseInfo.value, read once the parent parser has run, into an OrderList kept in
 * the public orderList field.
 */
package com.almenex.traval.request.response;

import com.google.gson.Gson;
import com.almenex.traval.entity.OrderList;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.gallalia.Common.JsonUtils;

public class OrderListResponse extends TravalResponseParser {


    public OrderList orderList;

    public OrderListResponse(RequestHead requestHead, RequestValue requestValue) {
        super(requestHead, requestValue);
    }

    /**
     * 重写parseResponse解析返回数据
     */
    @Override
    public void parseResponse(String mthResponse) {
        super.parseResponse(mthResponse);
        String jsonStr = responseInfo.value;
        // Only null is screened out. Empty text goes to Gson, which yields null for it, and
        // malformed JSON throws out of parseResponse uncaught.
        if (jsonStr != null) {
            Gson mGson = JsonUtils.getGson();
            this.orderList =  mGson.fromJson(jsonStr, OrderList.class);
        }
    }
}
