/*
 * Fetches check-in guide content for one order and passes it to a registered callback, acting as
 * its own RequestCallback2. requestGuide posts a JSON body holding orderId, tagged with request
 * code 1. The hooks below show a loading dialog before the request, deliver OnlineCheckinGuideData
 * or toast the server message on a reply, and dismiss the dialog on error or finish. The loading
 * dialog is shared state: it is either passed in or created lazily.
 */
package com.almenex.hotel.onlinecheckin;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hotel.onlinecheckin.model.OnlineCheckinGuideData;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐住引导presenter
 */
public class OnlineCheckinGuidePresenter implements RequestCallback2 {
    /**
     * A compile-time constant, so it can serve as the case label matching each hook's code.
     */
    private final int requestCode = 1;
    private final Context context;
    /**
     * May start as null; onBeforeRequest then creates one and keeps it for later requests.
     */
    private Dialog loadingDialog;

    private OnlineCheckinGuideCallback callback;

    public void setCallback(OnlineCheckinGuideCallback callback) {
        this.callback = callback;
    }
    public interface OnlineCheckinGuideCallback {
        void onGuideLoaded(OnlineCheckinGuideData data);
    }

    public OnlineCheckinGuidePresenter(Context context, Dialog loadingDialog) {
        this.context = context;
        this.loadingDialog = loadingDialog;
    }

    public void requestGuide(String orderId) {
        JSONObject param;
        try {
            param = new JSONObject();
            param.put("orderId", orderId);
            RequestInfo requestInfo = new RequestInfo(requestCode, "/local/hotel/GetOnlineCheckinInstrution/", param, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, requestInfo, OnlineCheckinGuideData.class);
        } catch (JSONException e) {
            // On a JSON failure nothing is sent, so no hook runs and no dialog appears.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int code) {
        switch (code) {
            case requestCode:
                // The lazily created dialog cannot be dismissed by an outside touch.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.showLoading(context);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                if (loadingDialog != null && !loadingDialog.isShowing())
                    loadingDialog.show();
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseRes, int code) {
        if (baseRes.isSuccess()) {
            switch (code) {
                case requestCode:
                // Data of any other type, or a missing callback, is silently dropped.
                if (callback != null && baseRes.getData() != null && baseRes.getData() instanceof OnlineCheckinGuideData) {
                    callback.onGuideLoaded((OnlineCheckinGuideData) baseRes.getData());
                }
                break;
            }
        } else {
            // The application context is used for the toast.
            ToastUtils.show(context.getApplicationContext(), baseRes.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String msg, int code) {
        dismissLoading();
        return false;
    }

    @Override
    public boolean onFinishRequest(int code) {
        dismissLoading();
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseRes, int code) {
        return false;
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
