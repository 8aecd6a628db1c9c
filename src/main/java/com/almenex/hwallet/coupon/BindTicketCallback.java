/*
 * Sends a request that binds a ticket number under a category, then reports the server's success
 * flag and message to a listener. An optional progress dialog is shown while the request runs.
 * bindTicket builds the body and registers this object as the callback under request code 1.
 * onBeforeRequest shows the dialog, onFinishRequest dismisses it, and onResponseSuccess forwards
 * the result.
 */
package com.almenex.hwallet.coupon;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：绑定coupon callback
 */
public class BindTicketCallback implements RequestCallback2 {
    private Context context;
    private BindTicketListener listener;
    private Dialog dialog;

    public BindTicketCallback(Context context, BindTicketListener listener, Dialog dialog) {
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
    }

    public void bindTicket(String bizType, String ticketNo){

        try {
            // The body is {"ticketNo": ticketNo, "category": bizType}. If a JSONException occurs
            // while building it, the request is dropped silently and the listener is never called.
            ApiClient.sendRequest(context,
                    new RequestInfo(1, "/local/Ticket/BindTicket/"
                            , new JSONObject().put("ticketNo", ticketNo).put("category", bizType), new BaseResponse(), this, true));
        } catch (JSONException e) {

        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        // The isShowing check keeps an already visible dialog from being shown twice.
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        // Only code 1, the code this class sends, is handled here. Errors and auth changes reach
        // no listener, so the caller gets no result when the request fails.
        if (requestCode == 1 && response != null) {
            if (listener != null) {
                listener.onBindResult(response.isSuccess(), response.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable ex, String message, int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // The dialog is dismissed when the request finishes, whatever the outcome.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        return false;
    }


    public interface BindTicketListener {
        void onBindResult(boolean success,String msg);
    }


}
