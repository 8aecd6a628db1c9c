package com.norsabex.umesdk.flightstatus.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyStatusPage;
import com.norsabex.umesdk.helper.Tools;

/**
 * Turns search results delivered as messages into page updates.
 */
class FlightListActivity$3 extends Handler {
    final FlightListActivity activity;

    FlightListActivity$3(FlightListActivity activity) {
        this.activity = activity;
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

    public void handleMessage(Message msg) {
        // what 1 carries an S2cSearchFlyStatusPage under "data", what 2 shows a toast, and other
        // codes are ignored.
        switch (msg.what) {
            case 1:
                S2cSearchFlyStatusPage s2cSearchFlyStatusPage = (S2cSearchFlyStatusPage) msg.getData().getSerializable("data");
                // isNextPage selects the rendering. 0 appends through renderNextPage, 1 prepends
                // through renderPrevPage, and -1 does a full render. Any other value drops the
                // result.
                if (this.activity.isNextPage == 0) {
                    WebView nextPageView = this.activity.webView;
                    StringBuilder append = new StringBuilder("javascript:renderNextPage('").append(jsLiteral(this.activity.gson instanceof Gson ? NBSGsonInstrumentation.toJson(this.activity.gson, s2cSearchFlyStatusPage) : this.activity.gson.toJson(s2cSearchFlyStatusPage))).append("')");
                    nextPageView.loadUrl(append.toString());
                    return;
                } else if (this.activity.isNextPage == 1) {
                    WebView prevPageView = this.activity.webView;
                    StringBuilder append2 = new StringBuilder("javascript:renderPrevPage('").append(jsLiteral(this.activity.gson instanceof Gson ? NBSGsonInstrumentation.toJson(this.activity.gson, s2cSearchFlyStatusPage) : this.activity.gson.toJson(s2cSearchFlyStatusPage))).append("')");
                    prevPageView.loadUrl(append2.toString());
                    return;
                } else if (this.activity.isNextPage == -1) {
                    String attentions;
                    Gson gson = this.activity.gson;
                    AttentionData[] attentionData = Tools.getAttentions();
                    if (gson instanceof Gson) {
                        attentions = NBSGsonInstrumentation.toJson(gson, attentionData);
                    } else {
                        attentions = gson.toJson(attentionData);
                    }
                    // An empty attention JSON is set to null. jsLiteral turns that into the text
                    // "null", so the page receives 'null'.
                    if (TextUtils.isEmpty(attentions)) {
                        attentions = null;
                    }
                    // The full render passes five arguments: UA, the page JSON, the attentions,
                    // '0' and F_DATE. FlightListActivity$1 passes only four.
                    String str = "javascript:render('" + jsLiteral(FlightListActivity.UA) + "','" + jsLiteral(this.activity.gson instanceof Gson ? NBSGsonInstrumentation.toJson(this.activity.gson, s2cSearchFlyStatusPage) : this.activity.gson.toJson(s2cSearchFlyStatusPage)) + "','" + jsLiteral(attentions) + "','0','" + jsLiteral(FlightListActivity.F_DATE) + "')";
                    this.activity.webView.loadUrl(str);
                    return;
                } else {
                    return;
                }
            case 2:
                // Duration 0 is Toast.LENGTH_SHORT. The application context is used for the toast.
                Toast.makeText(this.activity.getApplicationContext(), "很抱歉，暂时未查询到航班信息！", 0).show();
                return;
            default:
                return;
        }
    }
}
