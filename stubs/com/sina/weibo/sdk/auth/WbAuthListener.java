// Stand-in for the Weibo SDK (sign-in is not rebuilt): no Weibo app is installed here.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
