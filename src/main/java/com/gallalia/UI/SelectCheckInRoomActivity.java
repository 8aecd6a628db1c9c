/*
 * Hosts a WebViewFragment as the whole screen, loading the intent's URL with its TITLE and
 * callBackUrl extras and this activity as the listener. When the fragment reports the callback
 * URL, the activity finishes with RESULT_OK. The previous-page callback does nothing.
 */
package com.gallalia.UI;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;

/**
 * 自助选房 / 在线入住 H5 页（extras URL、callBackUrl、orderId、TITLE）；H5 的 H5CheckIn 回调设置结果并关闭本页
 */
public class SelectCheckInRoomActivity extends AbstractBaseActivity implements BaseWebViewFragment.OnCallBackListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state, the framework restores the fragment already in android.R.id.content,
        // so the page is added only on first creation.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            fm.beginTransaction().replace(android.R.id.content, WebViewFragment.newInstance(intent.getStringExtra("URL"),
                    intent.getStringExtra("TITLE"), intent.getStringExtra("callBackUrl"), false, this, "")).commit();
        }
    }

    @Override
    public void onCallBack(String url) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPrePageCallBack(String url, String preTitle) {
    }
}
