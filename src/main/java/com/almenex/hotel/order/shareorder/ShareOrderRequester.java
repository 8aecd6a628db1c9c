/*
 * Sends the order-sharing API calls and turns their replies into ShareOrderCallback events. Each
 * public method builds a RequestInfo with its own code from 1 to 7 and passes this object as the
 * handler. Every reply is then routed by that code through onBeforeRequest, the success or error
 * handler and onFinishRequest. All requests share the loading flag and the dialog. The flag set by
 * the latest call decides whether codes 1 and 7 show the spinner and whether a failed alert load
 * shows a toast.
 */
package com.almenex.hotel.order.shareorder;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hotel.order.shareorder.model.OperateShareOrdersResult;
import com.almenex.hotel.order.shareorder.model.OrderShareAlertData;
import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.almenex.hotel.order.shareorder.model.OrderShareResultListModel;
import com.almenex.hotel.order.shareorder.model.ShareOrdersModel;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareOrderRequester implements RequestCallback2 {


    public ShareOrderRequester(Context context, Dialog dialog, ShareOrderCallback callback) {
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * Spinner shown while requests run. If none is given, it is created on first need and then
     * reused.
     */
    private Dialog dialog;
    private final Context context;
    private ShareOrderCallback callback;
    /**
     * Set by the alert, share-model, share and result-list calls. The bind, view and resend calls
     * leave it as it was, so they inherit the last value.
     */
    private boolean loading = false;

    public void requestOrderShareModel(String shareOrderRequest, boolean isLoading) {
        loading = isLoading;
        try {
            JSONObject json = new JSONObject().put("shareOrderRequest", shareOrderRequest);
            // Code 7: whether it shows the spinner depends on isLoading, and its reply reaches
            // onOrderShareModel.
            RequestInfo requestInfo = new RequestInfo(7, "/local/resv/GetOrderShareModel/", json, new BaseResponse(),this, true);
            ApiClient.sendRequest(this.context, requestInfo, OrderShareModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void viewShareOrders(String orderId, int shareId) {
        try {
            // shareId travels as a string, so 12 is sent as "12".
            JSONObject json = new JSONObject().put("orderId", orderId).put("shareId", shareId + "");
            // Code 5 never shows the spinner and produces no callback, only a toast for a failed
            // result that carries a message.
            RequestInfo requestInfo = new RequestInfo(5, "/local/resv/ViewShareOrders/", json, new BaseResponse(), this, true);
            ApiClient.sendRequest(this.context, requestInfo, OperateShareOrdersResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestShareAlert(boolean isLoading) {
        loading = isLoading;
        // Code 1 sends no request body.
        RequestInfo requestInfo = new RequestInfo(1, "/local/app/getOrderShareAlert/", null, new BaseResponse(), this, true);
        ApiClient.sendRequest(this.context, requestInfo, OrderShareAlertData.class);
    }

    public void bindShareOrders(String orderId, int shareId, String shareMemberId) {
        try {
            JSONObject json = new JSONObject().put("orderId", orderId).put("shareId", shareId + "").put("ShareMemberId", shareMemberId);
            RequestInfo requestInfo = new RequestInfo(2, "/local/resv/BindShareOrders/", json, new BaseResponse(), this, true);
            // orderId is also passed as an extra argument. On success, the response tag, if it is
            // a String, is forwarded as the first argument of onOperateResult.
            ApiClient.sendRequest(this.context, requestInfo, OperateShareOrdersResult.class, orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param orderId      订单号
     * @param checkInDate  入住日期
     * @param checkOutDate 离开日期
     * @param mobileMsg    短信信息
     */
    public void shareOrders(String orderId, String shareInfo, String checkInDate, String checkOutDate, String mobileMsg) {
        // A blank order id returns without sending a request or firing a callback.
        if (CommonUtils.isBlank(orderId)) {
            return;
        }
        // Forces loading on, so a later bind, view or resend call also runs with the flag set.
        loading = true;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("shareInfo", shareInfo);
            json.put("checkInDate", checkInDate);
            json.put("checkOutDate", checkOutDate);
            json.put("mobileMsg", mobileMsg);
            RequestInfo requestInfo = new RequestInfo(3, "/local/resv/ShareOrders/", json, new BaseResponse(), this, true);
            ApiClient.sendRequest(this.context, requestInfo, ShareOrdersModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取共享订单列表
     */
    public void requestResultList(String orderId)
    {
        // A blank order id sends nothing and only closes the spinner. No onResultList follows, so
        // the caller's view stays as it was.
        if (CommonUtils.isBlank(orderId)) {
            dismissDialog();
        } else {
            loading = true;
            try {
                JSONObject json = new JSONObject().put("orderId", orderId);
                RequestInfo requestInfo = new RequestInfo(4, "/local/resv/GetOrderShareResultList/", json, new BaseResponse(), this, true);
                ApiClient.sendRequest(this.context, requestInfo, OrderShareResultListModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //重新发短信
    public void sendShareMobileMsg() {
        // Code 6 sends no request body.
        RequestInfo requestInfo = new RequestInfo(6, "/local/guest/SendShareMobileMsg/", null, new BaseResponse(), this, true);
        ApiClient.sendRequest(this.context, requestInfo, ShareOrdersModel.class);
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        // Codes 1 and 7 skip the spinner unless loading is set; otherwise they fall through into
        // the shared spinner branch. Codes 2, 3, 4 and 6 always reach that branch, and code 5
        // never does.
        switch (requestCode) {
            case 1:
            case 7:
                if (!loading)
                    return false;
            case 2:
            case 6:
            case 3:
            case 4:
                if (this.dialog == null) {
                    this.dialog = DialogHelper.showLoadingRes(this.context, R.string.MSG_003);
                    this.dialog.setCanceledOnTouchOutside(false);
                }
                // The dialog is not shown on a finishing activity, and an already visible dialog
                // is not shown twice.
                if ((!(DialogHelper.isActivityFinishing(this.context))) && (!(this.dialog.isShowing()))) {
                    this.dialog.show();
                }
                return false;
            case 5:
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse resp, int requestCode) {
        if (resp.isSuccess()) {
            switch (requestCode) {
                case 1:
                    // A success reply without alert data still triggers onShareAlert, with null.
                    if (resp.getData() != null && resp.getData() instanceof OrderShareAlertData) {
                        if (callback != null)
                            callback.onShareAlert((OrderShareAlertData) resp.getData());
                    } else {
                        if (callback != null)
                            callback.onShareAlert(null);
                    }
                    break;
                case 2:
                    // Both values must be present and of the right type; otherwise onOperateResult
                    // still fires, with two nulls.
                    if (callback != null && resp.getTag() != null && resp.getTag() instanceof String && resp.getData() != null && resp.getData() instanceof OperateShareOrdersResult) {
                        callback.onOperateResult((String) resp.getTag(), (OperateShareOrdersResult) resp.getData());
                    } else {
                        if (callback != null)
                            callback.onOperateResult(null, null);
                    }
                    break;
                case 3:
                case 6:
                    if (callback != null && resp.getData() != null && resp.getData() instanceof ShareOrdersModel) {
                        // Codes 3 and 6 use the same model. The flag is true only for the SMS
                        // resend. Wrong data closes the dialog and reports null only for code 3.
                        callback.onShareOrders((ShareOrdersModel) resp.getData(), 6 == requestCode);//code==6,是重发短信
                    } else if (requestCode == 3) {
                        dismissDialog();
                        if (callback != null)
                            callback.onShareOrders(null, false);
                    }
                    break;
                case 4:
                    // Wrong or missing data gives no callback at all, so the list screen keeps its
                    // current state.
                    if (callback != null && resp.getData() != null && resp.getData() instanceof OrderShareResultListModel) {
                        callback.onResultList((OrderShareResultListModel) resp.getData());
                    }
                    break;
                case 5:
                    if (resp.getData() != null && resp.getData() instanceof OperateShareOrdersResult) {
                        OperateShareOrdersResult result = (OperateShareOrdersResult) resp.getData();
                        // Shown through the application context, so the toast does not depend on
                        // any screen.
                        if (!result.isSuccess() && !CommonUtils.isEmpty(result.getMessage())) {
                            ToastUtils.show(MyApplication.getInstance().getApplicationContext(), result.getMessage());
                        }
                    }
                    break;
                case 7:
                    if (resp.getData() != null && resp.getData() instanceof OrderShareModel) {
                        if (callback != null)
                            callback.onOrderShareModel((OrderShareModel) resp.getData(), null);
                    } else {
                        // A successful response without a share model is reported with a fixed
                        // failure message.
                        if (callback != null)
                            callback.onOrderShareModel(null, "获取共享订单失败");
                    }
                    break;
            }

        } else {
            switch (requestCode) {
                case 1:
                    // The failure toast for the alert appears only while loading is set; the null
                    // callback runs either way.
                    if (loading)
                        ToastUtils.show(context, resp.getMessage());
                    if (callback != null)
                        callback.onShareAlert(null);
                    break;
                case 2:
                    if (callback != null)
                        callback.onOperateResult(null, null);
                    break;
                case 3:
                case 4:
                case 6:
                    // Codes 3, 4 and 6 close the spinner and show the server message. Only 3 and 4
                    // also get a null callback, and codes 5 and 6 get none.
                    dismissDialog();
                    ToastUtils.show(context, resp.getMessage());
                    if (requestCode == 4) {
                        if (callback != null)
                            callback.onResultList(null);
                    }
                    if (requestCode == 3) {
                        if (callback != null)
                            callback.onShareOrders(null, false);
                    }
                    break;
                case 7:
                    if (callback != null)
                        callback.onOrderShareModel(null, resp.getMessage());
                    break;
            }

        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable ex, String errorMessage, int requestCode) {
        // Transport errors close the spinner first, for every code.
        dismissDialog();
        switch (requestCode) {
            // Unlike a server failure, an error on code 1 shows no toast.
            case 1:
                if (callback != null)
                    callback.onShareAlert(null);
                break;
            case 2:
                if (callback != null)
                    callback.onOperateResult(null, null);
                break;
            case 3:
            case 4:
            case 6:
                ToastUtils.show(this.context, errorMessage);
                if (requestCode == 4) {
                    if (callback != null)
                        callback.onResultList(null);
                }
                if (requestCode == 3) {
                    if (callback != null)
                        callback.onShareOrders(null, false);
                }
                break;
            case 7:
                if (callback != null)
                    callback.onOrderShareModel(null, errorMessage);
                break;
        }
        return false;

    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // After the share request (code 3) finishes, the spinner stays open unless a handler above
        // or a caller of dismissDialog closes it.
        if (requestCode != 3)
            dismissDialog();
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse resp, int requestCode) {
        return false;
    }

    // 关闭dialog
    public void dismissDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public interface ShareOrderCallback {
        //分享弹窗的显示
        void onShareAlert(OrderShareAlertData alertData);

        void onOrderShareModel(OrderShareModel newModel, String errMsg);

        //分享订单返回
        void onShareOrders(ShareOrdersModel model, boolean isRemadeMsg);

        void onOperateResult(String shareId, OperateShareOrdersResult result);

        //分享订单信息的集合
        void onResultList(OrderShareResultListModel model);
    }
}
