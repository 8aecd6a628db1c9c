package com.norsabex.umesdk.flightstatus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sAiportHome;

/**
 * 机场航班: the flight board of AIRPORT_CODE, rendered by the local list page.
 */
public class AirportActivity extends AbstractActivity {
    private final Handler flowHandler = new AirportActivity$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new PageClient());
        webView.loadUrl("file:///android_asset/src/pages/list/index.html");
    }

    final void service() {
        C2sAiportHome req = new C2sAiportHome();
        req.setAirPort(AIRPORT_CODE);
        doBusiness(new Req("query", "200351", req, 3, ""),
                new Resp(350, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cAirportFlyStatus", flowHandler));
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            service();
        }
    }
}
