/*
 * Parses the body of a delete-order reply: after the parent parser runs, responseInfo.value goes
 * to Gson and the result is stored in deleteOrderBody.
 */
package com.almenex.traval.request.response;

import com.google.gson.Gson;
import com.almenex.traval.entity.DeleteOrderResponseBody;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;

public class DeleteOrderResponse extends TravalResponseParser {


    public DeleteOrderResponseBody deleteOrderBody;

    public DeleteOrderResponse(RequestHead requestHead, RequestValue requestValue) {
        super(requestHead, requestValue);
    }

    /**
     * 重写parseResponse解析返回数据
     */
    @Override
    public void parseResponse(String mthResponse) {
        super.parseResponse(mthResponse);
        String jsonStr = responseInfo.value;
        // Empty text is skipped, so the field keeps its old value. Malformed JSON is not caught
        // here, so Gson's exception reaches whoever called parseResponse.
        if (!StringUtils.isEmptyText(jsonStr)) {
            Gson mGson = JsonUtils.getGson();
            this.deleteOrderBody = mGson.fromJson(jsonStr, DeleteOrderResponseBody.class);
        }
    }
}
