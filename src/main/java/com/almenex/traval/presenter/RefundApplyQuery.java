/*
 * Submits a refund application built by the caller and reports the server message and a success
 * flag to a RefundListener. submitRefund sends the JSON with tag 2 and this object as callback.
 * The hooks then turn the reply into the two values.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.ReturnOrderSignResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退票
 */
public class RefundApplyQuery extends BaseTravelCallback {
    private RefundListener listener;

    public RefundApplyQuery(Context context, Dialog dialog, boolean showLoading) {
        super(context, dialog, showLoading);
        this.context = context;
    }

    public void setListener(RefundListener listener) {
        this.listener = listener;
    }

    /**
     * 退票申请
     *
     * @param json 请求参数
     */
    public void submitRefund(JSONObject json) throws JSONException {
        RequestBody body = new RequestBody();
        // The caller's object is sent unchanged; nothing is added here.
        body.params = json;

        TravalRequestInfo requestInfo = new TravalRequestInfo(2,
                "/Flight/RefundApply", null, body,
                new ReturnOrderSignResponse(new RequestHead(), new RequestValue()), this);

        TravalHttpRequest.send(context, requestInfo);
    }

    @Override
    public void onRequestSuccess(TravalResponseParser t, int tag) {
        if (tag == 2) {
            if (listener != null) {
                if (t instanceof ReturnOrderSignResponse) {
                    // Success needs both a parsed entity and ResultStatus equal to 1. A reply with
                    // ResultStatus 0, or with no entity, reports false along with the head's
                    // message.
                    listener.onRefundApplied(t.getHead().resultMsg, ((ReturnOrderSignResponse) t).returnOrderSignEntity != null && ((ReturnOrderSignResponse) t).returnOrderSignEntity.ResultStatus == 1);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(Throwable throwable, String msg, int tag) {
        if (listener != null) {
            // A failed request reports its message with false, the same shape as a rejected reply.
            listener.onRefundApplied(msg, false);
        }
    }

    public interface RefundListener {
        void onRefundApplied(String msg, boolean success);
    }
}
