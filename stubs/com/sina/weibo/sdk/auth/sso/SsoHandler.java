// Stand-in for the Weibo SDK: single-sign-on handler bound to the Activity that starts the Weibo login.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }
}
