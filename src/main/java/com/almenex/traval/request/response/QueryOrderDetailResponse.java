/*
 * Deserializes an order detail reply: after the parent parser runs, non-empty responseInfo.value
 * goes through Gson into queryOrderDetailEntity.
 */
package com.almenex.traval.request.response;

import com.google.gson.Gson;
import com.almenex.traval.entity.QueryOrderDetailEntity;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;

public class QueryOrderDetailResponse extends TravalResponseParser {


    public QueryOrderDetailEntity queryOrderDetailEntity;

    public QueryOrderDetailResponse(RequestHead requestHead, RequestValue requestValue) {
        super(requestHead, requestValue);
    }

    /**
     * 重写parseResponse解析返回数据
     */
    @Override
    public void parseResponse(String mthResponse) {
        super.parseResponse(mthResponse);
        String jsonStr = responseInfo.value;
        // Any exception inside is caught and dropped. Callers learn of a failed parse only by
        // finding queryOrderDetailEntity unchanged, which is null if nothing was parsed earlier.
        try {
            if (!StringUtils.isEmptyText(jsonStr)) {
                Gson mGson = JsonUtils.getGson();
                this.queryOrderDetailEntity = mGson.fromJson(jsonStr, QueryOrderDetailEntity.class);
            }
        } catch (Exception e) {
        }
    }
}
