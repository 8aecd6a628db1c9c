/*
 * Deserializes responseInfo.value, read after the parent parser's pass, into a
 * QueryFlightCouponResponseBody that callers read from queryFlightCouponBody.
 */
package com.almenex.traval.request.response;

import com.google.gson.Gson;
import com.almenex.traval.entity.QueryFlightCouponResponseBody;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;

public class QueryFlightCouponResponse extends TravalResponseParser {


    /**
     * Null until parseResponse gets text that isEmptyText accepts. A later empty reply does not
     * clear an earlier result.
     */
    public QueryFlightCouponResponseBody queryFlightCouponBody;

    public QueryFlightCouponResponse(RequestHead requestHead, RequestValue requestValue) {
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
            // A parse error from Gson is not caught, so it leaves parseResponse before this
            // assignment happens.
            this.queryFlightCouponBody = mGson.fromJson(jsonStr, QueryFlightCouponResponseBody.class);
        }
    }
}
