/*
 * Shows the status of one flight and lets the page follow or unfollow it. The static F_NUM,
 * F_DATE, DEP_CODE and DES_CODE pick the flight. After the local search page loads, the status is
 * either taken from a "data" extra holding the list screen's flights or fetched with service(),
 * and render(...) runs in the page with it and the stored attentions. The page calls back through
 * a prompt()-based bridge handled by onJsPrompt, which dispatches to refresh, go, attentionService
 * and cancelAttentionService. All server replies land in FlowHandler, keyed by request id 27, 304
 * or 305.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sSearchFlyByCode;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyByCode;
import com.norsabex.umesdk.helper.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班动态详情: the status of F_NUM on F_DATE (DEP_CODE to DES_CODE); follow and unfollow it.
 */
public class FlightDetailActivity extends AbstractActivity {
    /**
     * Holds the flight status passed to render(). A service reply replaces it, while the "data"
     * extra path replaces it only when a flight matches.
     */
    S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
    private final Handler flowHandler = new FlowHandler();
    /**
     * Subscription id sent by cancelAttentionService and read by FlowHandler when reply 305
     * arrives, so the matching attention is removed only after the server reports success.
     */
    private long cancelSubId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            // Set once, by the first onPageFinished, and not changed afterwards.
            private String pageOrigin;

            public void onLoadResource(WebView view, String url) {
            }

            public void onPageFinished(WebView view, String url) {
                Intent intent = getIntent();
                if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("data")) {
                    service();
                } else {
                    // The extra is an array of S2cSearchFlyByCode, as FlightListActivity.go puts
                    // the last page's flights. The flight whose departure, arrival and code equal
                    // the static fields is wrapped as a one-element status list, and if several
                    // match, the last one wins.
                    for (Object item : (Object[]) intent.getExtras().getSerializable("data")) {
                        S2cSearchFlyByCode flyByCode = (S2cSearchFlyByCode) item;
                        if (FlightDetailActivity.DEP_CODE.equals(flyByCode.getPairport1()) && FlightDetailActivity.DES_CODE.equals(flyByCode.getPairport2()) && FlightDetailActivity.F_NUM.equals(flyByCode.getPflycode())) {
                            s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
                            s2cFlyStatusOrFlyList.setPflystatus(new S2cSearchFlyByCode[]{flyByCode});
                        }
                    }
                    Gson gson = FlightDetailActivity.this.gson;
                    S2cFlyStatusOrFlyList flyList = s2cFlyStatusOrFlyList;
                    String flyStatusOrFlyList = gson.toJson(flyList);
                    Gson attentionGson = FlightDetailActivity.this.gson;
                    AttentionData[] attentions = Tools.getAttentions();
                    // Each argument goes through jsLiteral so quotes and line breaks in the JSON
                    // stay inside the single-quoted strings; the fourth argument is 'true'.
                    String str = "javascript:render('" + jsLiteral(FlightDetailActivity.UA) + "','" + jsLiteral(flyStatusOrFlyList) + "','" + jsLiteral(attentionGson.toJson(attentions)) + "','true')";
                    webView.loadUrl(str);
                }
                // This runs after both branches, on every page finish from the first page's origin. The
                // typeof check keeps an existing window.jsInterface. Calls come back through prompt() to
                // the chrome client's onJsPrompt.
                String origin = originOf(url);
                if (this.pageOrigin == null) {
                    this.pageOrigin = origin;
                }
                if (origin.equals(this.pageOrigin)) {
                    webView.loadUrl("javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()");
                }
            }

            // Scheme plus authority of the url. String.valueOf turns a null url into the text
            // null, so Uri.parse never gets null.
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

            // Returning false lets the WebView load every link itself, so navigation stays in this
            // view.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return false;
            }

            // Only a prompt whose text contains jsInterface is taken as a bridge call. Its JSON
            // {obj, func, args} is parsed as JSParamInf and dispatched by func, then the prompt is
            // cancelled and reported as handled so no dialog appears. Any other prompt is left to
            // the default handling.
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains("jsInterface")) {
                        Gson gson = FlightDetailActivity.this.gson;
                        JSParamInf param = gson.fromJson(message, JSParamInf.class);
                        if (!(param == null || param.getFunc() == null)) {
                            switch (param.getFunc()) {
                                case "refresh":
                                    // The bridge always sends three args, and JSON.stringify
                                    // writes a missing one as null, so the empty checks cover both
                                    // null and "".
                                    if (!(FlightDetailActivity.isEmptyString(param.getArgs()[0]) || FlightDetailActivity.isEmptyString(param.getArgs()[1]))) {
                                        refresh(param.getArgs()[0], param.getArgs()[1]);
                                    }
                                    break;
                                case "go":
                                    if (!FlightDetailActivity.isEmptyString(param.getArgs()[0])) {
                                        go(param.getArgs()[0]);
                                    }
                                    break;
                                case "goAirport":
                                    break;
                                case "attentionService":
                                    attentionService();
                                    break;
                                case "cancelAttentionService":
                                    cancelAttentionService();
                                    break;
                            }
                        }
                        result.cancel();
                        return true;
                    }
                }
                return false;
            }
        });
        webView.loadUrl("file:///android_asset/src/pages/search/index.html");
    }

    static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    final void service() {
        C2sSearchFlyByCode req = new C2sSearchFlyByCode();
        req.setRflycode(F_NUM);
        req.setRdate(F_DATE);
        req.setRstartcity(DEP_CODE);
        req.setRendcity(DES_CODE);
        // The key comes from Tools.getKey with flight code, arrival, departure and date, in that
        // order. The reply, id 27, is read as S2cFlyStatusOrFlyList and goes to FlowHandler.
        doBusiness(new Req("query", "300027", req, 3,
                        Tools.getKey(getApplicationContext(), new String[]{F_NUM, DES_CODE, DEP_CODE, F_DATE})),
                new Resp(27, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList", flowHandler));
    }

    /**
     * Writes the static fields before service() reads them. The new flight then also becomes the
     * one attentionService and cancelAttentionService work on, and other screens see it too.
     */
    final void refresh(String flyCode, String date) {
        F_NUM = flyCode;
        F_DATE = date;
        service();
    }

    /**
     * AirportActivity reads AIRPORT_CODE from the static field, since this intent carries no
     * extras.
     */
    final void go(String airportCode) {
        AIRPORT_CODE = airportCode;
        startActivity(new Intent(this, AirportActivity.class));
    }

    final void attentionService() {
        C2sSearchFlyByCode req = new C2sSearchFlyByCode();
        req.setRflycode(F_NUM);
        req.setRdate(F_DATE);
        req.setRstartcity(DEP_CODE);
        req.setRendcity(DES_CODE);
        doBusiness(new Req("query", "200304", req, 3, ""),
                new Resp(304, "", "com.norsabex.umesdk.flightstatus.data.s2c.AttentionData", flowHandler));
    }

    final void cancelAttentionService() {
        // Only the first stored attention whose code and date match F_NUM and F_DATE is cancelled.
        // With no match, nothing is sent and the page gets no showFollowResult.
        for (AttentionData data : Tools.getAttentions()) {
            if (data.getPflycode().equals(F_NUM) && data.getPdate1().equals(F_DATE)) {
                C2sCancelSubFs req = new C2sCancelSubFs();
                List list = new ArrayList();
                list.add(data.getSubId() + "");
                req.setSubidList(list);
                cancelSubId = data.getSubId();
                doBusiness(new Req("query", "200305", req, 3, ""),
                        new Resp(305, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs", flowHandler));
                return;
            }
        }
    }

    private class FlowHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Error replies (what 2) and any other kind are ignored, so the page gets nothing back
            // for a failed request.
            if (msg.what != 1) {
                return;
            }
            int requestId = msg.getData().getInt("requestid");
            Object data = msg.getData().getSerializable("data");
            if (requestId == 27) {
                s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList) data;
                // The SDK list is copied into pflystatus, the same field the extra path fills, so
                // render() gets the flights in the same place either way.
                s2cFlyStatusOrFlyList.setPflystatus(s2cFlyStatusOrFlyList.getS2cFlightStatusReturnForSDKList());
                webView.loadUrl("javascript:render('" + UA + "','" + gson.toJson(s2cFlyStatusOrFlyList).replace("'", "\\'")
                        + "','" + gson.toJson(Tools.getAttentions()).replace("'", "\\'") + "','true')");
            } else if (requestId == 304) {
                Tools.addAttention((AttentionData) data);
                webView.loadUrl("javascript:showFollowResult('subscribe','1')");
            } else if (requestId == 305) {
                // A result of 0 counts as success: the attention saved under cancelSubId is
                // removed and the page gets '1'. Otherwise the attention stays stored and the page
                // gets '0'.
                boolean done = ((S2cCancelSubFs) data).getResult() == 0;
                if (done) {
                    Tools.removeAttention(cancelSubId);
                }
                webView.loadUrl("javascript:showFollowResult('cancelSubscribe','" + (done ? "1" : "0") + "')");
            }
        }
    }
}
