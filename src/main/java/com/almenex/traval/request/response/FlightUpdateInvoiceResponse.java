/*
 * Deserializes responseInfo.value, read after the parent parser's pass, into a
 * FlightUpdateInvoiceInfo held in a public field. Empty text is skipped before Gson is called.
 */
package com.almenex.traval.request.response;

import com.google.gson.Gson;
import com.almenex.traval.entity.FlightUpdateInvoiceInfo;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;

public class FlightUpdateInvoiceResponse extends TravalResponseParser {


    public FlightUpdateInvoiceInfo flightUpdateInvoiceInfo;

    public FlightUpdateInvoiceResponse(RequestHead requestHead, RequestValue requestValue) {
        super(requestHead, requestValue);
    }

    /**
     * 重写parseResponse解析返回数据
     */
    @Override
    public void parseResponse(String mthResponse) {
        super.parseResponse(mthResponse);
        String jsonStr = responseInfo.value;
        // Every exception in the parse is caught and discarded, so bad JSON never reaches the
        // caller. It shows only as flightUpdateInvoiceInfo left as it was, which is null on a
        // first call.
        try {
            if (!StringUtils.isEmptyText(jsonStr)) {
                Gson mGson = JsonUtils.getGson();
                this.flightUpdateInvoiceInfo = mGson.fromJson(jsonStr, FlightUpdateInvoiceInfo.class);
            }
        } catch (Exception e) {
        }
    }
}
