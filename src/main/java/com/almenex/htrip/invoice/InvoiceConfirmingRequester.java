/*
 * Sends three kinds of invoice request through ApiClient and acts as their callback. Code 1
 * queries invoice info awaiting confirmation, code 2 pre-prints an invoice and code 3 updates the
 * invoice title. A loading dialog, created on demand when none was supplied, is shown before each
 * request and dismissed when it finishes. Successful responses go by request code to the listener.
 * A failed pre-print is reported as onPrePrintResult(false), and other failures show the server
 * message as a toast.
 */
package com.almenex.htrip.invoice;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hotel.order.createorder.model.PrivateInvoiceEntity;
import com.almenex.htrip.invoice.model.InvoiceConfirmingInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.InvoiceTitle;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceConfirmingRequester implements RequestCallback2 {

    /**
     * onUpdateSuccess carries no data and fires only for a successful update; onPrePrintResult
     * reports both outcomes of a pre-print.
     */
    public interface InvoiceConfirmingListener {
        void onUpdateSuccess();

        void onConfirmingInfo(InvoiceConfirmingInfo info);// 查询成功

        void onPrePrintResult(boolean isSuccess);// 预打印  成功或失败
    }

    private final Context context;
    /**
     * May be null at construction; onBeforeRequest then creates one and keeps it for later
     * requests.
     */
    private Dialog dialog;
    private InvoiceConfirmingListener listener;

    public InvoiceConfirmingRequester(Context context, Dialog dialog, InvoiceConfirmingListener listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * The invoice type depends on which argument is non-null. A title object gives type "0" with
     * only its Title as taxpayer name; otherwise a private entity gives type "1" with all its
     * taxpayer fields. If both are given, the title wins; if both are null, only resno and hotelId
     * are sent.
     */
    public void updateInvoice(String resno,String hotelId,InvoiceTitle invoice,PrivateInvoiceEntity privateInvoiceEntity) {
        JSONObject body = null;
        try {
            body = new JSONObject();
            body.put("resno", resno);
            body.put("hotelId", hotelId);

                if( invoice!=null){
                    body.put("invoiceTypeNew",  "0" );
                    body.put("taxpayerName", invoice.Title);
                }
                else if( privateInvoiceEntity!=null)
                {
                    body.put("invoiceTypeNew",  "1" );
                    body.put("taxpayerName",privateInvoiceEntity.TaxpayerName);
                    body.put("taxpayerNo",privateInvoiceEntity.TaxpayerNo);
                    body.put("taxpayerAddress",privateInvoiceEntity.TaxpayerAddress);
                    body.put("taxpayerTel",privateInvoiceEntity.TaxpayerTel);
                    body.put("taxpayerBank",privateInvoiceEntity.TaxpayerBank);
                    body.put("taxpayerAccount",privateInvoiceEntity.TaxpayerAccount);
                    body.put("UnifiedSocialCreditCode",privateInvoiceEntity.UnifiedSocialCreditCode);

                }

            // Code 3 routes the result to onUpdateSuccess; unlike the other requests, no response
            // class is passed to sendRequest.
            RequestInfo req = new RequestInfo(3,
                    "/local/Resv/UpdateOrderInvoice/",
                    body, new BaseResponse(), this, false);
            ApiClient.sendRequest(context, req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预打印
     */
    public void prePrintInvoice(String hotelId, String invoiceId, String remark) {
        JSONObject body = null;
        try {
            body = new JSONObject();
            body.put("hotelId", hotelId);
            body.put("invoiceId", invoiceId);
            body.put("remark", remark);
            if (!CommonUtils.isEmpty(remark)) {
            }

            // Code 2 must match the pre-print branches in onResponseSuccess.
            RequestInfo req = new RequestInfo(2,
                    "/local/resv/PrePringOrderInvoice/",
                    body, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, req, BaseResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询待确认信息
     */
    public void queryConfirmingInfo(String resno, String hotelId) {
        JSONObject body = null;
        try {
            body = new JSONObject();
            body.put("resno", resno);
            body.put("hotelId", hotelId);

            RequestInfo req = new RequestInfo(1,
                    "/local/resv/GetOrderInvoiceConfirmingInfo/",
                    body, new BaseResponse(), this, true);
            // onResponseSuccess forwards the data only if it is an InvoiceConfirmingInfo.
            ApiClient.sendRequest(context, req, InvoiceConfirmingInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case 1: // 查询待确认信息
            case 2: // 预打印
            case 3: // 修改发票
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
                        if (packet.getData() != null && packet.getData() instanceof InvoiceConfirmingInfo) {
                            listener.onConfirmingInfo((InvoiceConfirmingInfo) packet.getData());
                        }
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onPrePrintResult(true);
                    }
                    break;
                case 3:
                    if (listener != null) {
                        listener.onUpdateSuccess();
                    }
                    break;
                default:
                    break;
            }
        } else {

            // Only a failed pre-print reaches the listener; failed queries and updates show the
            // server message, and onUpdateSuccess is not called.
            switch (requestCode) {
                case 2:
                    if (listener != null)
                        listener.onPrePrintResult(false);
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
