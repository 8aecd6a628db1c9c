/*
 * Turns the text passed to parseResponse into a ChangeRuleSearchResponseBody. The parent parser
 * runs first, then responseInfo.value is deserialized with Gson and stored in a public field for
 * callers to read.
 */
package com.almenex.traval.request.response;

import com.google.gson.Gson;
import com.almenex.traval.entity.ChangeRuleSearchResponseBody;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;

public class ChangeRuleSearchResponse extends TravalResponseParser {


    /**
     * Stays null until parseResponse gets text that isEmptyText does not treat as empty. A later
     * empty reply leaves the earlier result in place.
     */
    public ChangeRuleSearchResponseBody changeRuleSearchBody;

    public ChangeRuleSearchResponse(RequestHead requestHead, RequestValue requestValue) {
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
            this.changeRuleSearchBody = mGson.fromJson(jsonStr, ChangeRuleSearchResponseBody.class);
        }
    }
}
