/*
 * Drives password login against the guest API and hands each outcome to a LoginCallback. login
 * sends the credentials and any captcha text, and requestCaptcha fetches a captcha image; both
 * pass this object as the RequestCallback2. The network layer then calls onBeforeRequest, a
 * success or error handler, and onFinishRequest, each with the integer id stored in the
 * RequestInfo, and that id picks the branch taken. Captcha fetches are sent with typeRetry, so
 * their success handler only checks ImageCache for "authcode" and asks the view to show the image.
 * A single progressDialog field is shared by every request.
 */
package com.gallalia.login.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.ImageCache;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;

import org.json.JSONObject;

public class LoginPresenter implements RequestCallback2 {

    private Context context;
    private Dialog progressDialog;
    private LoginCallback listener;

    /**
     * These ids come back as the method argument of every callback; the switch in onBeforeRequest
     * can use them as case labels because they are final fields set from literals.
     */
    private final int typeCaptcha = 1;
    private final int typeRetry = 2;
    private final int typeLogin = 3;

    public interface LoginCallback {
        void OnLoginLimitListener();

        void OnCodeShowListener(boolean isShow);

        void OnLoginListener(BaseResponse response);
    }

    public LoginPresenter(Context c, LoginCallback listener) {
        this.context = c;
        this.listener = listener;
    }

    public void requestCaptcha() {

        try {
            // Sent with typeRetry rather than typeCaptcha, so onBeforeRequest shows no dialog and
            // onResponseSuccess takes the image-cache branch.
            ApiClient.sendPlainRequest(context, new RequestInfo(typeRetry, "/client/guest/GetImgCaptcha/",
                    new JSONObject().put("type", "login"), new BaseResponse(), this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void login(String account, String pass, String authCode) {

        try {
            // Resets the "registerTAG" flag before every password login; the third-party login
            // resets the same flag.
            AppPreferences.putBoolean2("registerTAG", false);
            // authCode is null when no captcha was entered, and Android's JSONObject.put with a
            // null value removes the key, so "captcha" is then left out of the request.
            ApiClient.sendRequest(context, new RequestInfo(typeLogin, "/client/guest/login/",
                    new JSONObject().put("guestNo", account).put("pass", pass).put("captcha", authCode), new GuestInfoResponse(), this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int method) {
        // Only typeCaptcha and typeLogin get a dialog; any other id, including the typeRetry used
        // for captcha fetches, falls to default and runs without one.
        switch (method) {
            case typeCaptcha:
                progressDialog = com.gallalia.Common.DialogHelper.showLoading(context);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                break;
            case typeLogin:
                // The login dialog shows a text taken from a string resource, while the captcha
                // case uses the plain loading dialog.
                progressDialog = com.gallalia.Common.DialogHelper.showLoadingText(context, context.getResources().getString(R.string.MSG_MYHTINNS_003));
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int method) {
        // The dialog is closed here, in onResponseError and again in onFinishRequest; the
        // isShowing check makes the later calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // For typeCaptcha, code 0 starts a new captcha fetch and code 1 shows a confirm dialog
        // whose button calls OnLoginLimitListener; any other code does nothing.
        if (method == typeCaptcha) {
            if (response.getResultCode() == 0) {
                requestCaptcha();
            } else if (response.getResultCode() == 1) {
                com.almenex.common.dialog.DialogUtils.showConfirm(context, null, response.getMessage(), "编辑个人资料", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.OnLoginLimitListener();
                        }
                    }
                }).show();
            }

        } else if (method == typeRetry) {

            // The response body is not read here; this relies on the image already being in
            // ImageCache under "authcode", and nothing is called if it is missing.
            if (ImageCache.loadBitmap("authcode") != null) {
                if (listener != null) {

                    listener.OnCodeShowListener(true);
                }
            }

        } else if (method == typeLogin) {
            // Code -1002 triggers a new captcha fetch and no login callback, so the user must
            // submit again with the new captcha. Both remaining branches pass the same response,
            // so the listener has to check isSuccess itself.
            if (response.getResultCode() == -1002) {
                requestCaptcha();
            } else if (response.isSuccess()) {
                if (listener != null) {
                    listener.OnLoginListener(response);
                }
            } else if (listener != null) {
                listener.OnLoginListener(response);
            }
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int method) {
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, int method) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only a failed login reaches the callback, as null; a failed captcha fetch just closes
        // the dialog.
        if (method == typeLogin) {
            if (listener != null) {
                listener.OnLoginListener(null);
            }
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
}
