/*
 * Cancels an order on the server and reports a boolean result with a message to a
 * CancelOrderListener. cancelOrder posts the order ids, pay status and member id; onRequestSuccess
 * reads the reply's JSON body, while failed requests arrive in onRequestFailed. It keeps its own
 * context2 reference for sending.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.Order;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.entity.GuestInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderPresenter extends BaseTravelCallback{

    public CancelOrderListener listener;
    public Context context2;

    public CancelOrderPresenter(Context context, Dialog loadingDialog, boolean needRequestToken) {
        super(context, loadingDialog, needRequestToken);
        this.context2 = context;
    }

    public void setListener(CancelOrderListener listener) {
        this.listener = listener;
    }

    public void cancelOrder(Order order) throws UnsupportedEncodingException, JSONException {
        RequestBody requestBody = new RequestBody();
        JSONObject params = new JSONObject();
        params.put("MainOrderId", order.MainOrderId);
        // Only the first air ticket order is sent, so AirTicketOrderList must hold at least one
        // entry.
        params.put("AirTicketOrderId", order.AirTicketOrderList.get(0).AirTicketOrderId);
        params.put("OrderStatus", order.PayStatus);
        params.put("PlatformId", "3");
        // Falls back to an empty member id when there is no GuestInfo instance.
        params.put("MemberId", GuestInfo.GetInstance() != null ? GuestInfo.GetInstance().MemberID : "");
        requestBody.params = params;
        TravalRequestInfo requestInfo = new TravalRequestInfo(1, "/Order/CancelOrder/", null, requestBody, new TravalResponseParser(new RequestHead(), new RequestValue()),this);
        TravalHttpRequest.send(context2, requestInfo);
    }

    @Override
    public void onRequestSuccess(TravalResponseParser response, int requestCode) {
        // A null response or empty body returns without calling the listener, so the caller gets
        // no result in that case.
        if(response == null || response.responseInfo == null || CommonUtils.isEmpty(response.responseInfo.value)){
            return;
        }
        try {
            JSONObject jsonResponse = new JSONObject(response.responseInfo.value);
            // A body without a boolean "Result" throws JSONException, which is logged and reported
            // to the listener as a failure.
            listener.onCancelOrder(jsonResponse.getBoolean("Result"), response.getHead().resultMsg);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCancelOrder(false, response.getHead().resultMsg);
        }
    }

    @Override
    public void onRequestFailed(Throwable e, String errorMsg, int requestCode) {
        // A listener must be set beforehand; neither this path nor the success path checks it for
        // null.
        listener.onCancelOrder(false, errorMsg);
    }

    public interface CancelOrderListener{
        void onCancelOrder(boolean result, String errorMsg);
    }
}
