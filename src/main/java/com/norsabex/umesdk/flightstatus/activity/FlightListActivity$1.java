package com.norsabex.umesdk.flightstatus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.helper.Tools;

import java.io.Serializable;

/**
 * Page client for the flight list. On load it renders the list passed in the intent or starts a
 * fetch, then installs the jsInterface bridge.
 */
class FlightListActivity$1 extends WebViewClient {
    final FlightListActivity activity;
    private String pageOrigin;

    FlightListActivity$1(FlightListActivity activity) {
        this.activity = activity;
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
        Intent intent = this.activity.getIntent();
        // With no "data" extra the activity fetches the list itself.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("data")) {
            this.activity.service();
        } else {
            WebView webView = this.activity.webView;
            StringBuilder stringBuilder = new StringBuilder("javascript:render('").append(jsLiteral(FlightListActivity.UA)).append("','");
            Gson gson = this.activity.gson;
            Serializable serializable = intent.getExtras().getSerializable("data");
            // The whole "data" extra is serialized as it stands, unlike the detail screen, which
            // picks out one matching flight.
            stringBuilder.append(jsLiteral(gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, serializable) : gson.toJson(serializable))).append("','");
            Gson attentionGson = this.activity.gson;
            AttentionData[] attentions = Tools.getAttentions();
            // The fourth render argument here is '1'. The full render in FlightListActivity$3
            // passes '0' and the flight date instead.
            webView.loadUrl(stringBuilder.append(jsLiteral(attentionGson instanceof Gson ? NBSGsonInstrumentation.toJson(attentionGson, attentions) : attentionGson.toJson(attentions))).append("','1')").toString());
        }
        // Same bridge as the detail page, only on pages from the first page's origin. The typeof
        // check avoids redefining it on repeated page finishes.
        String origin = originOf(url);
        if (this.pageOrigin == null) {
            this.pageOrigin = origin;
        }
        if (origin.equals(this.pageOrigin)) {
            this.activity.webView.loadUrl("javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()");
        }
    }

    private static String originOf(String url) {
        Uri uri = Uri.parse(String.valueOf(url));
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    private static String jsLiteral(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Returning false lets the WebView load every navigation itself.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
