/*
 * Persists third-party sign-in data in SharedPreferences, one file per platform, chosen by the int
 * type shared with OAuthListeners: 1 for Weibo and 2 for QQ. The token with its expiry time and
 * the user id are written by separate calls, each committed synchronously, and getUid reads the id
 * back.
 */
package com.gallalia.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class OAuthStore {
    
    public static void saveToken(Context context,Oauth2AccessToken token,int type){
        String authKey = getPrefsName(type);
        SharedPreferences prefs = context.getSharedPreferences(authKey, Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", token.getToken());
        editor.putLong("expiresTime", token.getExpiresTime());
        editor.commit();
        
        
        
    }
    
    // 1 = Sina Weibo, 2 = QQ
    private static String getPrefsName(int type){
        // Only types 1 and 2 map to a named preferences file.
        String prefsName = "";
        switch (type) {
            case 1:prefsName = "third_platform_oauth_sina";break;
            case 2:prefsName = "third_platform_oauth_qq";break;
        }
        
        return prefsName;
    }
    
    public static void saveUid(Context context,String uid,int type){
        String authKey = getPrefsName(type);
        SharedPreferences.Editor editor = context.getSharedPreferences(authKey, Context.MODE_APPEND).edit();
        editor.putString("uid", uid);
        editor.commit();
    }
    
    public static String getUid(Context context,int type) {
        String authKey = getPrefsName(type);
        SharedPreferences prefs = context.getSharedPreferences(authKey, Context.MODE_APPEND);
        // Returns null when no id has been saved for that type.
        return prefs.getString("uid", null);
    }
}
