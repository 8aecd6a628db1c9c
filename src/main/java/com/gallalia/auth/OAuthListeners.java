/*
 * Adapts Weibo and QQ sign-in callbacks. On success, each stores the token and user id through
 * OAuthStore, Weibo under type 1 and QQ under type 2, then calls AuthCallback.onAuthSuccess, or
 * shows a toast when no callback was given. Cancel and error paths show a toast and call
 * onAuthFailed when a callback exists. The Context given at construction serves both storage and
 * toasts.
 */
package com.gallalia.auth;

import android.content.Context;

import com.almenex.utils.AppLogger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.gallalia.Common.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthListeners {

    public static class SinaAuthListener implements WbAuthListener{
        private AuthCallback callback;
        private Context context;
       
        public SinaAuthListener(AuthCallback callback,Context context){
            this.callback = callback;
            this.context = context;
        }
        
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // A null token, or one whose rebuilt session is not valid, is dropped silently:
            // nothing is saved and no callback runs.
            if (token != null) {
               String uid = token.getUid();
               String accessToken = token.getToken();
               String expiresTime = token.getExpiresTime() + "";
               // The token is rebuilt from its token string and its expiry time passed as text,
               // and validity is judged on the rebuilt copy.
               Oauth2AccessToken accessTokenOjb = new Oauth2AccessToken(accessToken, expiresTime);
               if (accessTokenOjb.isSessionValid()) {
                  OAuthStore.saveToken(context,accessTokenOjb,1);
                  OAuthStore.saveUid(context, uid, 1);
                  if(callback!=null)
                      callback.onAuthSuccess();
                  else 
                      ToastUtils.show(context, "授权成功");
               } 
            }
        }
        
        @Override
        public void cancel() {
            ToastUtils.show(context.getApplicationContext(), "授权已取消");
            if(callback!=null)
                callback.onAuthFailed();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // Failure always reaches onAuthFailed; the message toast appears only when an error
            // object is present.
            if (errorMessage != null) {
                ToastUtils.show(context.getApplicationContext(), "授权错误:"+errorMessage.getErrorMessage());
            }
            
            if(callback!=null)
                callback.onAuthFailed();
        }
    };

    public static class QqAuthListener implements IUiListener{
        
        private AuthCallback callback;
        private Context context;
        
        public QqAuthListener(AuthCallback callback,Context context){
            this.callback = callback;
            this.context = context;
        }

        protected void handleResponse(JSONObject response) {
            String openID = null;
            String access_token = null;
            String expires_in = null;
            try {
                // Without an openid the response is ignored and no callback runs; an absent
                // access_token or expires_in is stored as null.
                openID = response.isNull("openid") ? null: response.getString("openid"); 
                AppLogger.logDebug("QQ_doComplete", "是不是");
                if (openID != null) {
                    access_token = response.isNull("access_token") ? null : response.getString("access_token");
                    expires_in = response.isNull("expires_in") ? null : response.getString("expires_in");
                    // QQ results reuse the Weibo token type, so OAuthStore saves both platforms
                    // the same way.
                    Oauth2AccessToken accessToken = new Oauth2AccessToken(access_token, expires_in);
                    OAuthStore.saveToken(context,accessToken,2);
                    OAuthStore.saveUid(context, openID, 2);
                    if(callback!=null)
                        callback.onAuthSuccess();
                    else
                        ToastUtils.showWithFallback(context, "授权成功");
                }
            } catch (JSONException e) {
                // A JSON error is only printed, and the callback hears neither success nor
                // failure.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.show(context, "授权错误 : " + e.errorDetail);
            if(callback!=null)
                callback.onAuthFailed();
        }

        @Override
        public void onCancel() {
            ToastUtils.show(context, "授权已取消");
            if(callback!=null)
                callback.onAuthFailed();
        }

        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject, so any other type throws here.
            handleResponse((JSONObject) response);
        }
    }
    
    /**
     * Each listener event fires onAuthSuccess or onAuthFailed, or neither when a response is
     * dropped.
     */
    public interface AuthCallback{
        void onAuthSuccess();
        void onAuthFailed();
    }
}
