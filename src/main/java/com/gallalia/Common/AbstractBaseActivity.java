/*
 * Base FragmentActivity that stores the support fragment manager in fm once onCreate runs, and
 * exposes an SsoHandler field that this class never assigns.
 */
package com.gallalia.Common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Base Activity of the app's screens.
 */
public class AbstractBaseActivity extends FragmentActivity {

    protected FragmentManager fm;
    public SsoHandler mSsoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getSupportFragmentManager();
    }
}
