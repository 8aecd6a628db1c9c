/*
 * Builds the QQ, Weibo and WeChat SDK entry points that an activity uses to start third-party
 * sign-in, and checks whether WeChat is installed.
 */
package com.gallalia.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.gallalia.Common.AbstractBaseActivity;

import java.util.List;

public class OAuthApiFactory {
    public static String homeUrl = "http://www.hotel-home.example";
    public static QQAuth qqAuth;

    public static Tencent createTencent(Activity context) {
        // Each call replaces the static qqAuth, which is built on the application context, while
        // the Tencent instance is built on the activity itself.
        qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        return Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    public static SsoHandler createSsoHandler(Activity context) {
        // The activity must be an AbstractBaseActivity, because the handler is also stored in its
        // mSsoHandler field; any other activity makes the cast throw.
        SsoHandler handler = new SsoHandler(context);
        ((AbstractBaseActivity) context).mSsoHandler = handler;
        return handler;
    }
    
    public static IWXAPI createWeixinApi(Context context){
        // The app is registered right after creation, on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        return api;
    }

    public static boolean isWeixinInstalled(Context context) {
        // Scans every installed package for com.tencent.mm, ignoring case; a null list counts as
        // not installed.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
    
    

    public enum ThirdPartyType {
        QQ, Weibo, Alipay, Weixin;
    }
}
