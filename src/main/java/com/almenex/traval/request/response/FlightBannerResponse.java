/*
 * Maps the text in responseInfo.value, read once the parent parser has run, onto a
 * FlightBannerInfo through Gson and keeps it in a public field.
 */
package com.almenex.traval.request.response;

import com.google.gson.Gson;
import com.almenex.traval.entity.FlightBannerInfo;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;

public class FlightBannerResponse extends TravalResponseParser {


    /**
     * Callers read this directly after parseResponse returns. It is null until a non-empty value
     * is parsed, and a later call with empty text leaves the earlier result in place.
     */
    public FlightBannerInfo flightBannerInfo;

    public FlightBannerResponse(RequestHead requestHead, RequestValue requestValue) {
        super(requestHead, requestValue);
    }

    /**
     * 重写parseResponse解析返回数据
     */
    @Override
    public void parseResponse(String mthResponse) {
        super.parseResponse(mthResponse);
        String jsonStr = responseInfo.value;
        if (!StringUtils.isEmptyText(jsonStr)) {
            Gson mGson = JsonUtils.getGson();
            this.flightBannerInfo =  mGson.fromJson(jsonStr, FlightBannerInfo.class);
        }
    }
}
