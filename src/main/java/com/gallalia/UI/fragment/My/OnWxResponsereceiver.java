/*
 * Receives a broadcast carrying a Weixin authorization result and, for an auth code, fetches the
 * Weixin user's profile with two chained requests before reporting through WxLoginCallback.
 * onReceive reads the response type and operation code from the intent extras. It either reports
 * at once or hands the code to requestOpenId. requestOpenId parses the first response for
 * access_token and openid, builds the user-info URL from them, and parses the second response into
 * WeixinUserInfo. The context and dialog fields are shared with the asynchronous callbacks, so
 * onReceive must have stored the context before requestOpenId shows or dismisses the loading
 * dialog.
 */
package com.gallalia.UI.fragment.My;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.JsonUtils;
import com.gallalia.entity.WeixinAuthEntity;
import com.gallalia.entity.WeixinUserInfo;

/**
 * 接收微信授权回调并获取用户信息
 */
public class OnWxResponsereceiver extends BroadcastReceiver {

    /**
     * Callers get -1 with null info on failure. Otherwise they get the operationCode taken from
     * the intent, with user info only on the auth-code path.
     */
    public interface WxLoginCallback {
        void onResult(int opertionCode, WeixinUserInfo info);
    }

    /**
     * onReceive handles only intents whose action equals this string and ignores every other
     * action.
     */
    public static String ACTION_WX_RESPONSE = "com.gallalia.weixin.response";

    /**
     * Overwritten on every onReceive and read later from the network callbacks, both for showing
     * the dialog and for the usability check in dismissDialog.
     */
    private Context context;
    private WxLoginCallback listener;
    /**
     * Holds the loading dialog shown by requestOpenId until dismissDialog clears it.
     */
    private Dialog dialog;

    public OnWxResponsereceiver(WxLoginCallback listener) {
        this.listener = listener;
    }

    /**
     * An intent with a null action returns before any extra is read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals(ACTION_WX_RESPONSE)) {
            int operationCode = -1;
            // A missing RespType extra defaults to 1, so it is handled as an auth-code response.
            // Types other than 1 and 5 produce no callback at all.
            int type = intent.getIntExtra("RespType", 1);
            operationCode = intent.getIntExtra("operationCode", -1);
            if (type == 1) {
                String code = intent.getStringExtra("authCode");
                if (!TextUtils.isEmpty(code)) {
                    requestOpenId(operationCode, code);
                } else {
                    if (listener != null) {
                        listener.onResult(-1, null);
                    }
                }
            } else if (type == 5) {
                if (listener != null) {
                    listener.onResult(operationCode, null);
                }
            }
        }
    }

    /**
     * The first URL carries the code, and its response is parsed as WeixinAuthEntity. Only a
     * non-null result with a non-empty openid leads to the second URL, built from access_token and
     * openid, whose response becomes WeixinUserInfo.
     */
    private void requestOpenId(final int operationCode, String code) {
        final com.loopj.android.http.a_2 client = new com.loopj.android.http.a_2();
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        AppLogger.logDebug("morgan", "openId请求url");
        // The dialog is shown before the first request. The success path dismisses it in the
        // finally block, and failure paths go through notifyFailure.
        dialog = DialogHelper.showLoadingText(context, "");
        if(dialog!=null){
            dialog.show();
        }
        client.a(url, new com.loopj.android.http.c_2() {
            @Override
            public void a(String response) {
                try {
                    WeixinAuthEntity result = JsonUtils.parseJackson(response, WeixinAuthEntity.class);

                    // A parse that yields null or lacks openid ends the chain here, so the
                    // user-info request is never sent.
                    if (result == null || TextUtils.isEmpty(result.openid)) {
                        notifyFailure();
                        return;
                    }
                    // 获取用户信息
                    String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + result.access_token + "&openid=" + result.openid;
                    AppLogger.logError("morgan", "用户信息请求url");
                    // The same client instance is reused for the user-info request.
                    client.a(userInfoUrl, new com.loopj.android.http.c_2() {
                        @Override
                        public void a(String userResponse) {
                            AppLogger.logError("morgan", "用户信息：" + userResponse);
                            WeixinUserInfo user = null;
                            try {
                                user = JsonUtils.parseJackson(userResponse, WeixinUserInfo.class);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            } finally {
                                dismissDialog();
                                if (listener != null) {
                                    if (user != null) {
                                        listener.onResult(operationCode, user);
                                    } else {
                                        listener.onResult(-1, null);
                                    }
                                }
                            }
                        }

                        @Override
                        public void a(Throwable error) {
                            AppLogger.logError("morgan", "获取用户信息失败");
                            notifyFailure();
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                    notifyFailure();
                }
            }

            @Override
            public void a(Throwable error) {
                notifyFailure();
            }
        });

    }

    /**
     * Reports the failure code -1 with null info.
     */
    private void notifyFailure() {
        if (listener != null) {
            listener.onResult(-1, null);
            dismissDialog();
        }
    }

    private void dismissDialog() {
        // Dismisses only while the dialog is still showing and DialogHelper reports the activity
        // usable. Otherwise the reference is left in place.
        if (dialog != null && dialog.isShowing() && DialogHelper.isActivityUsable(context)) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
