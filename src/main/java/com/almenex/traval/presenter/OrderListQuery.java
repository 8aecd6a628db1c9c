/*
 * Loads the order list for one order type and reports it to an OrderListListener together with a
 * message and the type. queryOrderList records the type, sends it as the only parameter, and
 * leaves the reply to the two hooks. Both hooks echo the recorded type.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.OrderList;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.OrderListResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListQuery extends BaseTravelCallback {

    private OrderListListener listener;
    /**
     * Overwritten by each queryOrderList call, so replies report the type of the latest call.
     */
    private int orderType;

    public OrderListQuery(Context context, Dialog dialog, boolean showLoading) {
        super(context, dialog, showLoading);
    }

    public void setListener(OrderListListener listener) {
        this.listener = listener;
    }

    public void queryOrderList(int orderType) throws JSONException {
        this.orderType = orderType;
        RequestBody body = new RequestBody();
        JSONObject json = new JSONObject();

        json.put("OrderType", orderType);

        body.params = json;

        TravalRequestInfo requestInfo = new TravalRequestInfo(1,
                "/Order/QueryOrderList/", null, body,
                new OrderListResponse(new RequestHead(), new RequestValue()), this);

        TravalHttpRequest.send(context, requestInfo);
    }

    @Override
    public void onRequestSuccess(TravalResponseParser t, int tag) {
        if (tag == 1) {
            if (t instanceof OrderListResponse) {
                OrderListResponse response = (OrderListResponse) t;
                if (listener != null) {
                    // The head's resultMsg is passed even on success, so the listener gets a
                    // message in both outcomes.
                    listener.onOrderListLoaded(response.orderList, response.getHead().resultMsg, orderType);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(Throwable throwable, String msg, int tag) {
        // The base hook does nothing; the listener then receives a null list with the failure
        // message.
        super.onRequestFailed(throwable, msg, tag);
        listener.onOrderListLoaded(null, msg, orderType);
    }

    public interface OrderListListener {
        void onOrderListLoaded(OrderList orderList, String msg, int orderType);
    }

}
