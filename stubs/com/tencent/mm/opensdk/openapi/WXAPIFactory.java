// Stand-in for the WeChat OpenSDK (sign-in, share and pay are not rebuilt): no WeChat app is installed here.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) { return false; }
            public boolean isWXAppInstalled() { return false; }
            public int getWXAppSupportAPI() { return 0; }
            public boolean sendReq(BaseReq req) { return false; }
        };
    }
}
