// Stand-in for the Weibo SDK (sign-in is not rebuilt): no Weibo app is installed here.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
    private static final String PREFS = "weibo_access_token";

    /**
     * Stores only the token and expiry; the Weibo SDK's keeper also stores the uid and refresh
     * token.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("token", token.getToken()).putLong("expires", token.getExpiresTime()).apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new Oauth2AccessToken(prefs.getString("token", ""), String.valueOf(prefs.getLong("expires", 0)));
    }
}
