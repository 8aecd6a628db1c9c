/*
 * Sends a third-party login made of the provider type, uid and auth code, and reports the result
 * through the single onSuccess callback. That callback gets the response on success and null on
 * every failure path. onBeforeRequest shows a loading dialog and calls
 * NimUtils.closeImNotifications before the request. The dialog is closed in onResponseError and
 * onFinishRequest but not in onResponseSuccess.
 */
package com.gallalia.login.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.vellavan.NimUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.ToastUtils;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;

import org.json.JSONObject;

public class ThirdPartyLoginPresenter implements RequestCallback2 {

    private Context context;
    private ThirdPartyCallback listener;
    /**
     * Public and overwritten on every loginThirdParty call, so they hold the arguments of the most
     * recent attempt.
     */
    public OAuthApiFactory.ThirdPartyType thirdPartyType;
    public String uid;
    public String authCode;

    private final int typeThirdParty = 1;
    private Dialog progressDialog;


    public ThirdPartyLoginPresenter(Context context, ThirdPartyCallback listener) {

        this.context = context;
        this.listener = listener;
    }

    public interface ThirdPartyCallback {
        void onSuccess(BaseResponse response);
    }

    public void loginThirdParty(OAuthApiFactory.ThirdPartyType type,
                           String uid, String authCode) {
        this.thirdPartyType = type;
        this.uid = uid;
        this.authCode = authCode;

        try {
            AppPreferences.putBoolean2("registerTAG", false);//第三方登录默认为非注册
            // The type is sent as type.toString(), which for an enum with no override is the
            // constant's name; the key spelling "auth_Code" is exactly what this request sends.
            RequestInfo reqInfo = new RequestInfo(
                    typeThirdParty, "/client/guest/LoginByThirdParty/",
                    new JSONObject().put("uid", uid).put("type",
                           type.toString()).put("auth_Code",
                            authCode), new GuestInfoResponse(), this);
            ApiClient.sendRequest(context, reqInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onBeforeRequest(int method) {
        // This class sends only one kind of request, so method is not checked and the dialog is
        // shown each time without an isShowing test.
        progressDialog = com.gallalia.Common.DialogHelper.showLoadingText(context,
                "正在同步账户信息，请稍后..");
        if (progressDialog != null) {
            progressDialog.show();
        }
        NimUtils.closeImNotifications();
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int method) {
        // On failure a toast appears only if the server message is non-empty, then onSuccess(null)
        // is called, so the listener must treat null as failure.
        if (response != null && response.isSuccess()) {

            if (listener != null) {
                listener.onSuccess(response);
            }
        } else {
            if (response != null&&!TextUtils.isEmpty(response.getMessage())) {
                ToastUtils.show(context, response.getMessage());
            }
            if (listener != null) {
                listener.onSuccess(null);
            }
        }

        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, int method) {
        // The listener is told of the failure before the dialog is dismissed.
        if (listener != null) {
            listener.onSuccess(null);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int method) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int method) {
        return false;
    }
}
