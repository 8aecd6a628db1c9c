/*
 * Deletes an order on the server and reports a result and an error message to a
 * DeleteOrderListener. deleteOrder sends the main order id and the creator with request code 1,
 * and onRequestSuccess reads the result from the parsed DeleteOrderResponse body.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.OrderInfo;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.DeleteOrderResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除订单
 */
public class DeleteOrderPresenter extends BaseTravelCallback {

    private DeleteOrderListener listener;

    public DeleteOrderPresenter(Context context, Dialog loadingDialog, boolean needRequestToken) {
        super(context, loadingDialog, needRequestToken);
        this.context = context;
    }

    public void setListener(DeleteOrderListener listener) {
        this.listener = listener;
    }

    public void deleteOrder(OrderInfo orderInfo) throws JSONException {
        RequestBody requestBody = RequestBody.create();
        JSONObject params = new JSONObject();
        params.put("MainOrderId", orderInfo.MainOrderId);
        // The MemberId sent is the order's Creator field.
        params.put("MemberId", orderInfo.Creator);
        requestBody.params = params;
        TravalRequestInfo requestInfo = new TravalRequestInfo(1, "/Order/DeleteOrder", null, requestBody, new DeleteOrderResponse(new RequestHead(), new RequestValue()), this);
        TravalHttpRequest.send(context,requestInfo);
    }


    @Override
    public void onRequestSuccess(TravalResponseParser response, int requestCode) {
        if (requestCode == 1 && response instanceof DeleteOrderResponse) {
            DeleteOrderResponse deleteOrderResponse = (DeleteOrderResponse) response;
            if (listener != null) {
                // Result and message come from deleteOrderBody, not the response head, so the
                // parser must fill deleteOrderBody whenever it returns a DeleteOrderResponse.
                listener.onDeleteOrder(deleteOrderResponse.deleteOrderBody.Result,deleteOrderResponse.deleteOrderBody.ErrorMessage);
            }
        }
    }

    @Override
    public void onRequestFailed(Throwable e, String errorMsg, int requestCode) {
        // Called with no null check, so a listener must be set before a failure can arrive; the
        // result here is always false.
        listener.onDeleteOrder(false,errorMsg);
    }

    public interface DeleteOrderListener {
        void onDeleteOrder(boolean result,String errorMsg);
    }
}
