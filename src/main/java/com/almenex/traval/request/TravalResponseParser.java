/*
 * Reads the common Head of a JSON response into the RequestHead passed to the constructor, and
 * copies the raw ResponseBody text into the given RequestValue. Both objects are updated in place,
 * so callers holding them see the result. Empty, non-object or Head-less input leaves them
 * unchanged. A usable session id is also saved to AppPreferences under "SessionId".
 */
package com.almenex.traval.request;

import com.alibaba.fastjson.JSONObject;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;

/**
 * TravalResponseParser
 */
public class TravalResponseParser {

    private static final String TAG = TravalResponseParser.class.getSimpleName();
    /**
     * Shared with the caller and overwritten field by field on each parse.
     */
    private RequestHead head;
    public RequestValue responseInfo;


    public TravalResponseParser(RequestHead requestHead, RequestValue body) {
        head = requestHead;
        responseInfo = body;
    }


    /**
     * @Title: parseResponse
     * @Description: 解析公共部分
     */
    public void parseResponse(String responseStr) {
        if (StringUtils.isEmptyText(responseStr)) {
            AppLogger.logError(TAG, "responseStr is empty");
            return;
        }

        AppLogger.logTrace(TAG, "responseStr : " + responseStr);

        JSONObject responseObj = null;
        try {
            responseObj = JsonUtils.parseJsonObject(responseStr);
        } catch (Exception e) {
            AppLogger.logError(TAG, "responseStr is not a JSON object");
        }

        // A response that is not a JSON object, or has no Head object, is only logged, like empty
        // input.
        if (responseObj == null || responseObj.getJSONObject("Head") == null) {
            AppLogger.logError(TAG, "response has no Head");
            return;
        }
        head.sessionId = responseObj.getJSONObject("Head").getString("SessionId");
        // Empty ids and the literal text "null" are not saved, so a stored session id survives
        // replies that carry none.
        if (!StringUtils.isEmptyText(head.sessionId) && !head.sessionId.equals("null")) {
            AppPreferences.putString2("SessionId", head.sessionId);
        }

        // fastjson getIntValue yields 0 when ResultCode is missing, and that then counts as a
        // non-positive result.
        head.resultCode = responseObj.getJSONObject("Head").getIntValue("ResultCode");
        head.resultMsg = responseObj.getJSONObject("Head").getString("ResultMsg");
        // The body is copied only for a positive result code. For example, ResultCode 0 or -1
        // leaves responseInfo.value as it was, while 1 replaces it with the ResponseBody string.
        if (head.resultCode > 0) {
            responseInfo.value = responseObj.getString("ResponseBody");
        }
    }

    public RequestHead getHead() {
        return head;
    }
}
