/*
 * Each public method builds a JSON body and wraps it in a RequestInfo tagged with one of five
 * request codes. It sends that through ApiClient with this object as the callback. onBeforeRequest
 * then shows a single reusable loading dialog. onResponseSuccess or onResponseError routes the
 * outcome to the ScenarioDetailCallback by request code, and onFinishRequest closes the dialog.
 * The silent flag set by loadScenarioDetail affects only the detail request's dialog.
 */
package com.almenex.htrip.htripv2;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hotel.order.createorder.model.PrivateInvoiceEntity;
import com.almenex.htrip.continuelive.model.ContinueRoomLog;
import com.almenex.htrip.htripv2.model.ScenarioDetail;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.ReceiveTotalArrearageResponse;
import com.gallalia.entity.InvoiceTitle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the scenario detail, continued-stay log, arrearage, invoice and breakfast requests
 * and passes the results to a {@link ScenarioDetailCallback}.
 */
public class ScenarioDetailPresenter implements RequestCallback2 {

    /**
     * These codes are the only link between a sent request and the switch cases that handle its
     * response, so each must stay distinct.
     */
    private final int detailRequestCode = 1;
    private final int continueRoomRequestCode = 2;
    private final int arrearageRequestCode = 3;
    private final int invoiceRequestCode = 4;
    private final int breakfastRequestCode = 5;

    private Context context;
    /**
     * May be passed in as null. onBeforeRequest then creates it on first use and keeps it, so one
     * dialog serves all five request codes.
     */
    private Dialog loadingDialog;
    private ScenarioDetailCallback callback;
    /**
     * Written by loadScenarioDetail and read only for the detail code in onBeforeRequest; true
     * suppresses the dialog for that request.
     */
    private boolean silent;

    public ScenarioDetailPresenter(Context context, ScenarioDetailCallback callback, Dialog loadingDialog) {
        this.context = context;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    public void requestBreakfast(String orderNo, String receiveOrderId, int serialNo) {
        try {
            JSONObject data = new JSONObject();
            // serialNo is sent as a string, e.g. 3 becomes "3". orderNo goes under the rsvnOrderId
            // key.
            data.put("orderNum", serialNo + "");
            data.put("receiveOrderId", receiveOrderId);
            data.put("rsvnOrderId", orderNo);

            RequestInfo info = new RequestInfo(breakfastRequestCode, "/local/resv/ReserveBringBreakfast/", data, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadScenarioDetail(String orderId, String receiveOrderId, boolean isLoadingFlag) {
        this.silent = isLoadingFlag;
        try {
            JSONObject data = new JSONObject();
            data.put("rsvnOrderId", orderId);
            data.put("receiveOrderId", receiveOrderId);

            RequestInfo request = new RequestInfo(detailRequestCode, "/local/Scenario/Detail/", data, new BaseResponse(), this, true);
            // Passing ScenarioDetail.class pairs with the instanceof check in onResponseSuccess,
            // where data of any other type is reported as null.
            ApiClient.sendRequest(context, request, ScenarioDetail.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void checkContinueRoomLog(String resvNo) {
        try {
            JSONObject data = new JSONObject();
            data.put("resvNo", resvNo);

            // The response data is expected as ContinueRoomLog. If it arrives as anything else,
            // onResponseSuccess makes no callback for this code.
            RequestInfo request = new RequestInfo(continueRoomRequestCode, "/local/resv/CheckContinualRoomLog/", data, new BaseResponse(), this, true);

            ApiClient.sendRequest(context, request, ContinueRoomLog.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void queryArrearage(String receiveOrderNo, String hotelId) {
        try {
            JSONObject data = new JSONObject();
            data.put("receiveOrderId", receiveOrderNo);
            data.put("hotelid", hotelId);

            // The response object is a ReceiveTotalArrearageResponse, and onResponseSuccess relies
            // on that when it casts the whole response for this code.
            RequestInfo request = new RequestInfo(arrearageRequestCode, "/local/Resv/QueryReceiveTotalArrearage/", data, new ReceiveTotalArrearageResponse(), this, true);
            ApiClient.sendRequest(context, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateInvoice(String resnoId, String hotelId, InvoiceTitle invoiceTitle, PrivateInvoiceEntity invoiceEntity) {
        try {
            JSONObject data = new JSONObject();
            data.put("resno", resnoId);
            data.put("hotelId", hotelId);
            // A title takes precedence. With both arguments set, only the title is sent, as type
            // "0". The entity's full tax details go as type "1". With both null, the body carries
            // only resno and hotelId and no type.
            if (invoiceTitle != null) {
                data.put("invoiceTypeNew", "0");
                data.put("taxpayerName", invoiceTitle.Title);
            } else if (invoiceEntity != null) {
                data.put("invoiceTypeNew", "1");
                data.put("taxpayerName", invoiceEntity.TaxpayerName);
                data.put("taxpayerNo", invoiceEntity.TaxpayerNo);
                data.put("taxpayerAddress", invoiceEntity.TaxpayerAddress);
                data.put("taxpayerTel", invoiceEntity.TaxpayerTel);
                data.put("taxpayerBank", invoiceEntity.TaxpayerBank);
                data.put("taxpayerAccount", invoiceEntity.TaxpayerAccount);
                data.put("UnifiedSocialCreditCode", invoiceEntity.UnifiedSocialCreditCode);
            }

            RequestInfo request = new RequestInfo(invoiceRequestCode, "/local/Resv/UpdateOrderInvoice/", data, new BaseResponse(), this, false);
            ApiClient.sendRequest(context, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case detailRequestCode:
                if (!silent) {
                    // The dialog is created lazily and shown only while the activity is usable.
                    // The second check also reshows a dialog that was created earlier and has
                    // since been dismissed.
                    if (loadingDialog == null && DialogHelper.isActivityUsable(context)) {
                        loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                    }
                    if (loadingDialog != null && !loadingDialog.isShowing() && DialogHelper.isActivityUsable(context)) {
                        loadingDialog.show();
                    }
                }
                break;
            case continueRoomRequestCode:
            case arrearageRequestCode:
            case invoiceRequestCode:
            case breakfastRequestCode:
                // Every code other than detail shows the dialog unconditionally, whatever the
                // silent flag holds.
                if (loadingDialog == null && DialogHelper.isActivityUsable(context)) {
                    loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                }
                if (loadingDialog != null && !loadingDialog.isShowing() && DialogHelper.isActivityUsable(context)) {
                    loadingDialog.show();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        ScenarioDetail detail;
        ContinueRoomLog continueRoomLogModule;
        // For a successful detail call the callback is always invoked, with null when the data is
        // not a ScenarioDetail. A continued-stay log that is missing or of another type produces
        // no callback at all.
        if (response.isSuccess()) {
            switch (requestCode) {
                case detailRequestCode:
                    if (callback != null && (response.getData() instanceof ScenarioDetail)) {
                        detail = (ScenarioDetail)response.getData();
                        callback.onScenarioDetailLoaded(detail);
                    } else if (callback != null) {
                        detail = null;
                        callback.onScenarioDetailLoaded(detail);
                    }
                    break;
                case continueRoomRequestCode:
                    if (response.getData() != null && response.getData() instanceof ContinueRoomLog) {
                        continueRoomLogModule = (ContinueRoomLog)response.getData();
                        callback.onContinueRoomLogLoaded(continueRoomLogModule);
                    }
                    break;
                case arrearageRequestCode:
                    callback.onArrearageLoaded((ReceiveTotalArrearageResponse) response);
                    break;
                case invoiceRequestCode:
                    // Reports true on every success; no path in this class reports false.
                    callback.onInvoiceUpdated(true);
                    break;
                case breakfastRequestCode:
                    if (callback != null) {
                        callback.onBreakfastBrought();
                    }
                    break;
            }
        } else {
            // On a business failure only the detail code gets a callback, with null. The server
            // message is toasted for every code.
            switch (requestCode) {
                case detailRequestCode:
                    if (callback != null) {
                        detail = null;
                        callback.onScenarioDetailLoaded(detail);
                    }
                    break;
            }
            ToastUtils.show(context.getApplicationContext(), response.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String message, int requestCode) {
        ScenarioDetail detail;
        // The dialog is also closed in onFinishRequest. The isShowing check keeps the second
        // dismiss from running.
        if (loadingDialog != null && loadingDialog.isShowing()
                && DialogHelper.isActivityUsable(context)) {
            loadingDialog.dismiss();
        }

        // Transport errors produce no toast. Only the detail code notifies the callback, with
        // null, so other callers see nothing beyond the dialog closing.
        switch (requestCode) {
            case detailRequestCode:
                if (callback != null) {
                    detail = null;
                    callback.onScenarioDetailLoaded(detail);
                }
                break;
        }

        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Runs for every request code, closing the shared dialog whichever request opened it.
        if (loadingDialog != null && loadingDialog.isShowing()
                && DialogHelper.isActivityUsable(context)) {
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    public static interface ScenarioDetailCallback {
        void onBreakfastBrought();
        void onScenarioDetailLoaded(ScenarioDetail detail);

        void onContinueRoomLogLoaded(ContinueRoomLog detail);

        void onArrearageLoaded(ReceiveTotalArrearageResponse detail);

        void onInvoiceUpdated(boolean success);
    }

}
