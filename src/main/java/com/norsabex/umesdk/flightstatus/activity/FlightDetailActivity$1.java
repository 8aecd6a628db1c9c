package com.norsabex.umesdk.flightstatus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyByCode;
import com.norsabex.umesdk.helper.Tools;

/**
 * Page client for the flight detail screen. After each load it hands data to the page's render()
 * and installs the prompt-based jsInterface bridge.
 */
class FlightDetailActivity$1 extends WebViewClient {
    final FlightDetailActivity activity;
    private String pageOrigin;

    FlightDetailActivity$1(FlightDetailActivity activity) {
        this.activity = activity;
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
        Intent intent = this.activity.getIntent();
        // With no "data" extra the activity fetches the status itself. Otherwise the flight is
        // picked from the array passed in the intent.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("data")) {
            this.activity.service();
        } else {
            for (Object item : (Object[]) intent.getExtras().getSerializable("data")) {
                S2cSearchFlyByCode flyByCode = (S2cSearchFlyByCode) item;
                // An entry is kept only when both airports and the flight code match. A later
                // match replaces an earlier one. With no match, whatever s2cFlyStatusOrFlyList
                // already held is rendered.
                if (FlightDetailActivity.DEP_CODE.equals(flyByCode.getPairport1()) && FlightDetailActivity.DES_CODE.equals(flyByCode.getPairport2()) && FlightDetailActivity.F_NUM.equals(flyByCode.getPflycode())) {
                    this.activity.s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
                    this.activity.s2cFlyStatusOrFlyList.setPflystatus(new S2cSearchFlyByCode[]{flyByCode});
                }
            }
            String flyStatusOrFlyList;
            Gson gson = this.activity.gson;
            S2cFlyStatusOrFlyList flyList = this.activity.s2cFlyStatusOrFlyList;
            // instanceof holds for any non-null Gson, so the NBS wrapper does the serialization.
            if (gson instanceof Gson) {
                flyStatusOrFlyList = NBSGsonInstrumentation.toJson(gson, flyList);
            } else {
                flyStatusOrFlyList = gson.toJson(flyList);
            }
            Gson attentionGson = this.activity.gson;
            AttentionData[] attentions = Tools.getAttentions();
            // render gets four single-quoted arguments: UA, the flight JSON, the attention JSON
            // and 'true'. Each value goes through jsLiteral so it cannot close its quotes.
            String str = "javascript:render('" + jsLiteral(FlightDetailActivity.UA) + "','" + jsLiteral(flyStatusOrFlyList) + "','" + jsLiteral(attentionGson instanceof Gson ? NBSGsonInstrumentation.toJson(attentionGson, attentions) : attentionGson.toJson(attentions)) + "','true')";
            this.activity.webView.loadUrl(str);
        }
        // This runs after both branches, on every page finish from the first page's origin. The
        // typeof check keeps an existing window.jsInterface. Calls come back through prompt() to
        // FlightDetailActivity$2.onJsPrompt.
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
