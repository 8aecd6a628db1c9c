/*
 * Sends invoice requests through ApiClient and serves as their callback: request code 1 queries
 * confirmed invoice info, and code 2 cancels a pre-print. onBeforeRequest shows a loading dialog,
 * creating one if none was supplied, and onFinishRequest dismisses it. Successful responses go by
 * request code to the listener. A failed cancel is reported as onCancelResult(false), and any
 * other failure shows the server message as a toast.
 */
package com.almenex.htrip.invoice;

import android.app.Dialog;
import android.content.Context;

import com.almenex.htrip.invoice.model.InvoiceConfirmedInfo;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceConfirmedRequester implements RequestCallback2 {

    /**
     * onConfirmedInfo fires only when the response data is an InvoiceConfirmedInfo; onCancelResult
     * reports both outcomes of a cancel.
     */
    public interface InvoiceConfirmedListener {
        void onConfirmedInfo(InvoiceConfirmedInfo info);// 查询成功

        void onCancelResult(boolean isSuccess);// 成功或失败


    }

    private final Context context;
    /**
     * May be null at construction; onBeforeRequest then creates one and keeps it for later
     * requests.
     */
    private Dialog dialog;
    private InvoiceConfirmedListener listener;

    public InvoiceConfirmedRequester(Context context, Dialog dialog, InvoiceConfirmedListener listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * 取消预打印
     */
    public void cancelInvoice(String hotelId, String invoiceId, String remark) {
        JSONObject body = null;
        try {
            body = new JSONObject();
            body.put("hotelId", hotelId);
            body.put("invoiceId", invoiceId);
            body.put("remark", remark);

            // Code 2 must match the cancel branches in onResponseSuccess.
            RequestInfo req = new RequestInfo(2,
                    "/local/resv/CancelPrePringOrderInvoice/",
                    body, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, req, BaseResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询已确认信息
     */
    public void queryConfirmedInfo(String resno, String hotelId) {
        JSONObject body = null;
        try {
            body = new JSONObject();
            body.put("resno", resno);
            body.put("hotelId", hotelId);

            RequestInfo req = new RequestInfo(1,
                    "/local/resv/GetOrderInvoiceConfirmedInfo/",
                    body, new BaseResponse(), this, true);
            // The response class here differs from the cancel request's; onResponseSuccess
            // forwards the data only if it is an InvoiceConfirmedInfo.
            ApiClient.sendRequest(context, req, InvoiceConfirmedInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case 1: // 查询已确认信息
            case 2: // 取消预打印
                if (dialog == null)
                    dialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);

                // Shown only while the activity is not finishing and the dialog is not already up;
                // touches outside it cannot cancel it.
                if (!DialogHelper.isActivityFinishing(context) && dialog != null && !dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse packet, int requestCode) {
        if (packet.isSuccess()) {
            switch (requestCode) {
                case 1:
                    if (listener != null) {
                        if (packet.getData() != null && packet.getData() instanceof InvoiceConfirmedInfo) {
                            listener.onConfirmedInfo((InvoiceConfirmedInfo) packet.getData());
                        }
                    }
                    break;
                case 2:
                    if (listener != null)
                        listener.onCancelResult(true);
                    break;
                default:
                    break;
            }
        } else {
            // A failed cancel goes to the listener without a toast; any other failed code,
            // including the query, shows the server message instead.
            switch (requestCode) {
                case 2:
                    if (listener != null)
                        listener.onCancelResult(false);
                    break;
                default:
                    ToastUtils.show(context, packet.getMessage());
                    break;
            }
        }

        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String errorMessage, int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Dismisses only a showing dialog whose activity is not finishing.
        if (dialog != null && dialog.isShowing() && context != null && !DialogHelper.isActivityFinishing(context))
            dialog.dismiss();

        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse packet, int requestCode) {
        return false;
    }

}
