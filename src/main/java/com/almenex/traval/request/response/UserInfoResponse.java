/*
 * Deserializes responseInfo.value, read once the parent parser has run, into a UserInfo kept in
 * the public userInfo field.
 */
package com.almenex.traval.request.response;

import com.google.gson.Gson;
import com.almenex.traval.entity.UserInfo;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.gallalia.Common.JsonUtils;

public class UserInfoResponse extends TravalResponseParser {


    public UserInfo userInfo;

    public UserInfoResponse(RequestHead requestHead, RequestValue requestValue) {
        super(requestHead, requestValue);
    }

    /**
     * 重写parseResponse解析返回数据
     */
    @Override
    public void parseResponse(String mthResponse) {
        super.parseResponse(mthResponse);
        String jsonStr = responseInfo.value;
        // Only null is filtered out. Empty text still goes to Gson, which returns null for it, and
        // malformed JSON throws out of parseResponse uncaught.
        if (jsonStr != null) {
            Gson mGson = JsonUtils.getGson();
            this.userInfo =  mGson.fromJson(jsonStr, UserInfo.class);
        }
    }
}
