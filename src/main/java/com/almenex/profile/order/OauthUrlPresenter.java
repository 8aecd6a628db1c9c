/*
 * Fetches the OAuth URL from the guest endpoint and hands it to a caller-supplied callback, with a
 * loading dialog covering the request. loadOauthUrl builds the body and sends it with request code
 * 1, and the RequestCallback2 handlers receive that code. onBeforeRequest creates or shows the
 * dialog, onResponseSuccess passes on the URL or toasts the server message, and onFinishRequest
 * dismisses the dialog. The dialog is shared state: a dialog passed to the constructor is reused,
 * otherwise the first request creates one and keeps it.
 */
package com.almenex.profile.order;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.OauthUrlResponse;
import com.gallalia.entity.OauthURL;

import org.json.JSONObject;

public class OauthUrlPresenter implements RequestCallback2 {

    private final int version = 1;
    private Context context;
    private Dialog dialog;
    private OauthUrlCallback callback;

    public OauthUrlPresenter(Context context, OauthUrlCallback callback, Dialog dialog) {
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
    }

    public void loadOauthUrl() {
        try {
            JSONObject object = new JSONObject();
            // The client id is sent as the string "1", not as a number.
            object.put("ClientID", "1");
            // 请求码 1：获取OauthURL
            ApiClient.sendRequest(context, new RequestInfo(1, "/local/guest/GetOauthURL/", object, true, new OauthUrlResponse(), this, false));
        } catch (Exception e) {
            // A JSON failure is only printed, so no request goes out and no callback fires.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int what) {
        switch (what) {
            case 1:
                // A null dialog from the constructor is created here once and kept in the field,
                // so later requests reuse it.
                if (dialog == null) {
                    dialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                    dialog.setCanceledOnTouchOutside(false);
                }
                // Showing is skipped while the hosting activity is finishing, and when the dialog
                // is already visible.
                if (!DialogHelper.isActivityFinishing(context) && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse result, int what) {
        if (result.isSuccess()) {
            switch (what) {
                case 1:
                    if (callback != null) {
                        // The cast holds because the only request this class sends uses code 1
                        // with an OauthUrlResponse parser.
                        callback.onOauthUrlLoaded(((OauthUrlResponse)result).getOauthUrl());
                    }
                    break;
                default:
                    break;
            }
        } else {
            // On a server-side failure the callback is not called; the user only sees the message
            // as a toast.
            ToastUtils.show(context,result.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String msg, int what) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int what) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse result, int what) {
        return false;
    }

    /**
     * 获取OauthURL Callback
     *
     */
    public interface OauthUrlCallback {
        void onOauthUrlLoaded(OauthURL mOauthUrl);
    }
}
