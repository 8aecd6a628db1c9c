/*
 * Loads the HTML string from the intent into a JavaScript-enabled WebView and gives the caller two
 * outcomes. The back button walks the WebView's own history and closes the screen only once none
 * is left; the done button closes it with RESULT_OK, so only that path tells the caller the form
 * was finished.
 */
package com.almenex.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * Shows the bank's HTML pay form (extra "HOTELFORMWEB"). The first button steps back in the form
 * or closes it; the second closes it as done.
 */
public class HotelFormWebActivity extends AbstractBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_form_web);
        webView = (WebView) findViewById(R.id.hotel_form_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("HOTELFORMWEB"), "text/html", "UTF-8", null);
        findViewById(R.id.hotel_form_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleFirstClick();
            }
        });
        findViewById(R.id.hotel_form_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSecondClick();
            }
        });
    }

    void handleFirstClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // No result is set on this path, so the caller receives RESULT_CANCELED.
            finish();
        }
    }

    void handleSecondClick() {
        setResult(RESULT_OK);
        finish();
    }
}
