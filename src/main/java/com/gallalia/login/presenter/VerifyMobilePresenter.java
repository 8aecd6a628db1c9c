/*
 * Checks a mobile number with the server before login and requests SMS check codes, reporting
 * results through VerifyCallback. verifyMobile stores the number as pending and skips the request
 * when that number equals the last one the server accepted, so repeated taps with the same number
 * go straight to OnVerfySuccess. A verify reply counts as accepted only with result code 1; the
 * pending number then becomes the verified one. Check-code replies go to OnSendSMSCodeSuccess or
 * OnSendSMSCodeFail, and a network error on that request only shows a toast.
 */
package com.gallalia.login.presenter;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyMobilePresenter implements RequestCallback2 {

    private Context context;
    private Dialog progressDialog;
    private VerifyCallback listener;
    /**
     * verifiedMobile is copied from pendingMobile when an accepted reply arrives, so it holds
     * whichever number was pending at that moment.
     */
    private String pendingMobile;
    private String verifiedMobile;

    private final int typeVerify = 1;
    private final int typeCheckNo = 2;

    public interface VerifyCallback {
        void   OnVerifyError(int resultCode, String errorMsg);

        void OnVerfySuccess();

        void OnSendSMSCodeSuccess();

        void OnSendSMSCodeFail();

    }

    public VerifyMobilePresenter(Context c, VerifyCallback listener) {


        this.context = c;
        this.listener = listener;
    }

    public void verifyMobile(String mobileNo) {

        pendingMobile = mobileNo;
        // Example: verifying "A" succeeds, so verifiedMobile is "A"; a second call with "A" skips
        // the request, and a call with "B" sends a new one.
        if (!needsVerification()) {

            if (listener != null)
                listener.OnVerfySuccess();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("szMobile", mobileNo);
            // The JSONException catch covers only params.put; a failure there means the request is
            // never sent and no callback runs.
            ApiClient.sendRequest(context, new RequestInfo(typeVerify, "/client/guest/VerifyMobile/", params, new BaseResponse(), this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestCheckNo(String mobile) {
        try {
            JSONObject pJson = new JSONObject();
            pJson.put("checkType", "CheckNoLogin");
            pJson.put("mobileNo", mobile);
            pJson.put("needVoiceCode", "0");
            // Always asks for the "CheckNoLogin" check type with needVoiceCode "0"; only the
            // number changes.
            RequestInfo reqInfo = new RequestInfo(typeCheckNo, "/client/guest/GetMobileCheckNo/", pJson, new BaseResponse(), this);
            ApiClient.sendRequest(context, reqInfo);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int method) {
        // Both request ids show the same loading dialog; any other id shows none.
        switch (method) {
            case typeVerify:
            case typeCheckNo:
                progressDialog = com.gallalia.Common.DialogHelper.showLoading(context);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int method) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (method == typeVerify) {

            // Any result code other than 1 goes to OnVerifyError with the server's code and
            // message, and the number is not recorded as verified; PasswordCodeView treats code 0
            // as a special case.
            if (response.getResultCode() != 1) {
                if (listener != null)
                    listener.OnVerifyError(response.getResultCode(), response.getMessage());
                return false;
            }
            verifiedMobile = pendingMobile;
            if (listener != null)
                listener.OnVerfySuccess();

        } else if (method == typeCheckNo) {
            //短信验证码发送结果
            if (!response.isSuccess()) {
                // On failure the server message is shown as a toast before OnSendSMSCodeFail is
                // called.
                ToastUtils.show(context, response.getMessage());
                if (listener != null)
                    listener.OnSendSMSCodeFail();
                return false;
            } else if (listener != null)
                listener.OnSendSMSCodeSuccess();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int method) {

        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String error, int method) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A network error on the check-code request only shows the error text when it is not blank
        // and calls no callback; any other id, in practice the verify request, reports code -2
        // with an empty message.
        if (method == typeCheckNo) {
            if (!CommonUtils.isBlank(error))
                ToastUtils.show(context, error);
            return false;
        }
        if (listener != null)
            listener.OnVerifyError(-2, "");
        return false;
    }

    @Override
    public boolean onFinishRequest(int method) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return false;
    }

    private boolean needsVerification() {
        // Returns true when nothing has been verified yet; if pendingMobile is null, equals
        // returns false, so verification is also required.
        return verifiedMobile == null || !verifiedMobile.equals(pendingMobile);
    }
}
