/*
 * Has no screen of its own: onCreate turns the link's url into an intent through UrlIntentFactory
 * and starts it when one comes back.
 */
package com.almenex.webview;

import android.content.Intent;
import android.os.Bundle;

import com.almenex.webview.model.JtappData;
import com.gallalia.Common.AbstractBaseActivity;

/**
 * Opens the native page that a "jtapp:" link names (extra "jtappData"), then closes.
 */
public class WebViewToAppTempActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JtappData jtappData = (JtappData) getIntent().getSerializableExtra("jtappData");
        if (jtappData != null && jtappData.url != null) {
            Intent intent = new UrlIntentFactory(this).resolveUrl(jtappData.url);
            if (intent != null) {
                startActivity(intent);
            }
        }
        // Runs on every path, including null data or no matching intent.
        finish();
    }
}
