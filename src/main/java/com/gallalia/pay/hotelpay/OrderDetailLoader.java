/*
 * Loads one order's details from the server and hands the result to a caller-supplied callback,
 * showing a loading dialog while the request runs. requestOrderDetail sends the reservation number
 * with request code 1 and registers this object as the RequestCallback2. onBeforeRequest then
 * creates or shows the dialog, and onResponseSuccess passes the OrderInfo of a successful response
 * to the listener. Both onResponseError and onFinishRequest dismiss the dialog. The dialog field
 * is shared across requests: once created it is reused.
 */
package com.gallalia.pay.hotelpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.OrderInfoResponse2;
import com.gallalia.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailLoader implements RequestCallback2 {

    private Context context;
    private Dialog dialog;
    private OrderInfoCallback listener;

    public OrderDetailLoader(Context context, OrderInfoCallback listener, Dialog dialog) {
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
    }

    public void requestOrderDetail(String resNo) {
        // If building the JSON body fails, the exception is only printed and no request is sent,
        // so neither the callbacks nor the listener run.
        try {
            ApiClient.sendRequest(context, new RequestInfo(1, "/local/Resv/GetInlandOrderDetail/",
                new JSONObject().put("resno", resNo),
                new OrderInfoResponse2(), this, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case 1:
                // When the caller passed no dialog, a loading dialog is created lazily with the
                // MSG_003 text and stored in the field, so later requests reuse it.
                if (this.dialog == null) {
                    this.dialog = DialogHelper.showLoadingRes(this.context, R.string.MSG_003);
                }
                // The dialog is not shown while the activity is finishing, since a window can no
                // longer be attached then.
                if (!DialogHelper.isActivityFinishing(this.context)) {
                    if (this.dialog != null && !this.dialog.isShowing()) {
                        this.dialog.setCanceledOnTouchOutside(false);
                        this.dialog.show();
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int requestCode) {
        // Failed responses reach nobody: the listener is only told about success, and it is never
        // called with an error.
        if (baseResponse.isSuccess()) {
            switch (requestCode) {
                case 1:
                    // The type check guards the cast below; any other response type is silently
                    // dropped.
                    if (!(baseResponse instanceof OrderInfoResponse2)) {
                        break;
                    }
                    OrderInfoResponse2 orderInfoResponse = (OrderInfoResponse2) baseResponse;
                    if (this.listener != null) {
                        this.listener.onGetOrderInfo(orderInfoResponse.getOrderInfo());
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable t, String strMsg, int requestCode) {
        dismissDialog(this.dialog);
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Both error and finish dismiss the dialog. Because dismissDialog checks isShowing, the
        // second call does nothing.
        dismissDialog(this.dialog);
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int requestCode) {
        return false;
    }

    private void dismissDialog(Dialog dialog) {
        // Dismisses a showing dialog, also while its activity is finishing. Once the activity is
        // destroyed its windows are already gone, and dismiss would throw.
        if (dialog != null && dialog.isShowing() && this.context != null
                && !(this.context instanceof Activity && ((Activity) this.context).isDestroyed())) {
            dialog.dismiss();
        }
    }

    public interface OrderInfoCallback {
        public void onGetOrderInfo(OrderInfo orderInfo);
    }
}
