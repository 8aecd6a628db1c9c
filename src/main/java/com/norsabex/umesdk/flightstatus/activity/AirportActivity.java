/*
 * Shows the flight board of one airport. Once the local list page finishes loading, service() asks
 * for the flights of the static AIRPORT_CODE. The reply comes back to flowHandler, which draws it
 * by running render(UA, json) in the page. AIRPORT_CODE is a static field of AbstractActivity, so
 * a caller such as FlightDetailActivity.go sets it before starting this screen, and an intent
 * without that extra leaves it as set.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sAiportHome;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cAirportFlyStatus;

/**
 * 机场航班: the flight board of AIRPORT_CODE, rendered by the local list page.
 */
public class AirportActivity extends AbstractActivity {
    /**
     * 接收handler消息并刷新界面
     * 
     * The activity is held as the outer instance, so it stays reachable while messages for this
     * handler wait in the queue.
     */
    private final Handler flowHandler = new Handler() {
        // Escapes text for a single-quoted JavaScript string inside a javascript: URL. Backslash,
        // quote, line breaks and the line and paragraph separators get backslash escapes, '<'
        // becomes \x3c, and '%' becomes \x25 so the URL holds no percent-escape; for example it's
        // becomes it\'s.
        private static String jsString(String s) {
            StringBuilder sb = new StringBuilder(s.length() + 16);
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '%': sb.append("\\x25"); break;
                case '<': sb.append("\\x3c"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // The replace turns the text into a backslash followed by u2028, the JavaScript
                // escape for this separator, which older JavaScript engines treat as a line break
                // inside a string literal.
                case (char) 0x2028: sb.append("\\x{2028}".replace("x{2028}", "u2028")); break;
                case (char) 0x2029: sb.append("\\x{2029}".replace("x{2029}", "u2029")); break;
                default: sb.append(c);
                }
            }
            return sb.toString();
        }

        @Override
        public void handleMessage(Message message) {
            if (message != null) {
                Bundle bundle = message.getData();
                if (bundle != null) {
                    // Only a success (what 1) carrying request id 350 is drawn; that is the id
                    // service() gives its Resp. Other ids and error messages only reach the
                    // garbage-collection call below.
                    int requestId = bundle.getInt("requestid");
                    switch (message.what) {
                    case 1:
                        switch (requestId) {
                        case 350:
                            S2cAirportFlyStatus status = (S2cAirportFlyStatus) bundle
                                    .getSerializable("data");
                            Gson gson = AirportActivity.this.gson;
                            gson.toJson(status);
                            WebView webView = AirportActivity.this.webView;
                            StringBuilder builder = new StringBuilder("javascript:render('").append(AirportActivity.UA)
                                    .append("','");
                            gson = AirportActivity.this.gson;
                            String json = gson.toJson(status);
                            webView.loadUrl(builder.append(jsString(json)).append("')").toString());
                            break;
                        default:
                            break;
                        }
                    default:
                        break;
                    }
                    System.gc();

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new PageClient());
        webView.loadUrl("file:///android_asset/src/pages/list/index.html");
    }

    final void service() {
        C2sAiportHome req = new C2sAiportHome();
        // AIRPORT_CODE is read at call time, so each request asks for whatever airport the static
        // field holds then.
        req.setAirPort(AIRPORT_CODE);
        doBusiness(new Req("query", "200351", req, 3, ""),
                new Resp(350, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cAirportFlyStatus", flowHandler));
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every page finish, so a reload of the page sends the request again.
            service();
        }
    }
}
