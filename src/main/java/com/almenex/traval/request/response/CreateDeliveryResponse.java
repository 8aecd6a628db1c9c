/*
 * Deserializes responseInfo.value, read after the parent parser handles the raw text, into a
 * CreateDeliveryEntity kept in a public field for callers.
 */
package com.almenex.traval.request.response;

import com.google.gson.Gson;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.CreateDeliveryEntity;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;

public class CreateDeliveryResponse extends TravalResponseParser {


    public CreateDeliveryEntity createDeliveryBody;

    public CreateDeliveryResponse(RequestHead requestHead, RequestValue requestValue) {
        super(requestHead, requestValue);
    }

    /**
     * 重写parseResponse解析返回数据
     */
    @Override
    public void parseResponse(String mthResponse) {
        super.parseResponse(mthResponse);
        String jsonStr = responseInfo.value;
        // Any exception, such as Gson's error on malformed JSON, is caught and dropped. A failure
        // therefore shows only as createDeliveryBody left unchanged, which is null if nothing was
        // parsed before.
        try {
            if (!StringUtils.isEmptyText(jsonStr)) {
                Gson mGson = JsonUtils.getGson();
                this.createDeliveryBody =  mGson.fromJson(jsonStr, CreateDeliveryEntity.class);
            }
        } catch (Exception e) {
        }
    }
}
