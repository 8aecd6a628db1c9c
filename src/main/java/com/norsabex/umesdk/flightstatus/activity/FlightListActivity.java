/*
 * Shows the flights between DEP_CODE and DES_CODE on F_DATE, ten per page, in the local list page.
 * After the page loads, onPageFinished either draws a flight list passed in the "data" extra or
 * calls service() for page 1. The page's bridge calls reach onJsPrompt, which either opens a
 * flight with go() or asks for another page with service(page, size). Every reply goes to
 * PageHandler, which keeps it in lastPage and passes it to flowHandler. There, isNextPage, set
 * before each request, picks a full render, renderNextPage or renderPrevPage.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sSearchFlyStatusPage;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyStatusPage;
import com.norsabex.umesdk.helper.Tools;

import java.io.Serializable;

/**
 * 航班动态列表: the flights of DEP_CODE to DES_CODE on F_DATE, page by page, in the local list page.
 */
public class FlightListActivity extends AbstractActivity {
    /**
     * Page size of the first request only; later pages use the size the page asks for.
     */
    private static final int PAGE_SIZE = 10;

    /** -1 full render, 0 next page, 1 previous page. */
    int isNextPage = -1;
    /**
     * Page last requested, starting at 1. service(page, size) compares the new page with it to
     * tell forward from back.
     */
    private int page = 1;
    /**
     * Latest successful reply, whichever page it was, so go() hands the detail screen the flights
     * of the page loaded last.
     */
    S2cSearchFlyStatusPage lastPage;
    private final Handler flowHandler = new Handler() {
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
            switch (msg.what) {
                // A success reply is shown according to isNextPage at the moment it arrives, so a
                // reply that comes in after a newer request is drawn in the newer request's mode.
                case 1:
                    S2cSearchFlyStatusPage s2cSearchFlyStatusPage = (S2cSearchFlyStatusPage) msg.getData().getSerializable("data");
                    if (isNextPage == 0) {
                        WebView nextPageView = webView;
                        StringBuilder append = new StringBuilder("javascript:renderNextPage('").append(jsLiteral(gson.toJson(s2cSearchFlyStatusPage))).append("')");
                        nextPageView.loadUrl(append.toString());
                        return;
                    } else if (isNextPage == 1) {
                        WebView prevPageView = webView;
                        StringBuilder append2 = new StringBuilder("javascript:renderPrevPage('").append(jsLiteral(gson.toJson(s2cSearchFlyStatusPage))).append("')");
                        prevPageView.loadUrl(append2.toString());
                        return;
                    } else if (isNextPage == -1) {
                        Gson gson = FlightListActivity.this.gson;
                        AttentionData[] attentionData = Tools.getAttentions();
                        String attentions = gson.toJson(attentionData);
                        // An empty JSON text is passed on as null, which jsLiteral writes as the
                        // text null.
                        if (TextUtils.isEmpty(attentions)) {
                            attentions = null;
                        }
                        // The full render passes five arguments: UA, the page JSON, the attentions,
                        // '0' and F_DATE. The page client passes only four.
                        String str = "javascript:render('" + jsLiteral(FlightListActivity.UA) + "','" + jsLiteral(FlightListActivity.this.gson.toJson(s2cSearchFlyStatusPage)) + "','" + jsLiteral(attentions) + "','0','" + jsLiteral(FlightListActivity.F_DATE) + "')";
                        webView.loadUrl(str);
                        return;
                    } else {
                        return;
                    }
                // what 2 is an error reply: only a toast is shown and the page is left as it was.
                case 2:
                    Toast.makeText(getApplicationContext(), "很抱歉，暂时未查询到航班信息！", Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Receives every list reply, so lastPage is updated before the reply is drawn.
     */
    private final Handler pageHandler = new PageHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            // Set once, by the first onPageFinished.
            private String pageOrigin;

            public void onLoadResource(WebView view, String url) {
            }

            public void onPageFinished(WebView view, String url) {
                Intent intent = getIntent();
                if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("data")) {
                    service();
                } else {
                    WebView webView = FlightListActivity.this.webView;
                    StringBuilder stringBuilder = new StringBuilder("javascript:render('").append(jsLiteral(FlightListActivity.UA)).append("','");
                    Gson gson = FlightListActivity.this.gson;
                    // The extra, if present, is serialized as it stands and drawn without any
                    // server request.
                    Serializable serializable = intent.getExtras().getSerializable("data");
                    stringBuilder.append(jsLiteral(gson.toJson(serializable))).append("','");
                    Gson attentionGson = FlightListActivity.this.gson;
                    AttentionData[] attentions = Tools.getAttentions();
                    // The fourth render argument here is '1'. The full render in the flow handler passes
                    // '0' and the flight date instead.
                    webView.loadUrl(stringBuilder.append(jsLiteral(attentionGson.toJson(attentions))).append("','1')").toString());
                }
                // Same bridge as the detail page, only on pages from the first page's origin. The typeof
                // check avoids redefining it on repeated page finishes.
                String origin = originOf(url);
                if (this.pageOrigin == null) {
                    this.pageOrigin = origin;
                }
                if (origin.equals(this.pageOrigin)) {
                    webView.loadUrl("javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()");
                }
            }

            // Scheme plus authority of the url. String.valueOf keeps a null url from reaching
            // Uri.parse as null.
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

            // Returning false keeps every link loading inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return false;
            }

            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains("jsInterface")) {
                        Gson gson = FlightListActivity.this.gson;
                        JSParamInf param = gson.fromJson(message, JSParamInf.class);
                        if (!(param == null || param.getFunc() == null)) {
                            // go needs flight code, departure and arrival. service needs page and
                            // size as decimal text, and Integer.parseInt throws on any other text.
                            if (param.getFunc().equals("go")) {
                                if (!(FlightListActivity.isEmptyString(param.getArgs()[0]) || FlightListActivity.isEmptyString(param.getArgs()[1]) || FlightListActivity.isEmptyString(param.getArgs()[2]))) {
                                    go(param.getArgs()[0], param.getArgs()[1], param.getArgs()[2]);
                                }
                            } else if (param.getFunc().equals("service") && !FlightListActivity.isEmptyString(param.getArgs()[0]) && !FlightListActivity.isEmptyString(param.getArgs()[1])) {
                                service(Integer.parseInt(param.getArgs()[0]), Integer.parseInt(param.getArgs()[1]));
                            }
                        }
                        // Cancelling the prompt and returning true means no dialog is shown for a
                        // bridge call. Prompts without jsInterface return false and get the
                        // default handling.
                        result.cancel();
                        return true;
                    }
                }
                return false;
            }
        });
        webView.loadUrl("file:///android_asset/src/pages/list/index.html");
    }

    static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Full reload: resets the mode to -1 and the page to 1, so the reply replaces the whole list.
     */
    final void service() {
        isNextPage = -1;
        page = 1;
        request(page, PAGE_SIZE);
    }

    final void service(int page, int size) {
        // Forward or back is judged against the page last asked for. With page 2 loaded, asking
        // for 3 gives 0 (renderNextPage), asking for 1 gives 1 (renderPrevPage), and asking for 2
        // again gives 0.
        isNextPage = page >= this.page ? 0 : 1;
        this.page = page;
        request(page, size);
    }

    /**
     * The key comes from Tools.getKey with departure, arrival, date and the page number as text.
     * The reply, id 26, is read as S2cSearchFlyStatusPage and goes to pageHandler, not
     * flowHandler.
     */
    private void request(int page, int size) {
        C2sSearchFlyStatusPage req = new C2sSearchFlyStatusPage();
        req.setRstartcity(DEP_CODE);
        req.setRendcity(DES_CODE);
        req.setRdate(F_DATE);
        req.setPage(page);
        req.setPageSize(size);
        doBusiness(new Req("query", "300026", req, 3,
                        Tools.getKey(getApplicationContext(), new String[]{DEP_CODE, DES_CODE, F_DATE, page + ""})),
                new Resp(26, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyStatusPage", pageHandler));
    }

    /** Opens the detail of one flight of the list (flight code, departure and arrival airport). */
    final void go(String flyCode, String depCode, String desCode) {
        // The static fields are set before the detail screen starts. FlightDetailActivity uses
        // them both to pick the flight from the "data" extra and for its own requests.
        F_NUM = flyCode;
        DEP_CODE = depCode;
        DES_CODE = desCode;
        Intent intent = new Intent(this, FlightDetailActivity.class);
        // Without a loaded page, the intent has no "data" extra, and the detail screen fetches the
        // status itself.
        if (lastPage != null && lastPage.getPflystatus() != null) {
            intent.putExtra("data", lastPage.getPflystatus());
        }
        startActivity(intent);
    }

    /** Keeps the page for go(), then hands the reply on to the page renderer. */
    private class PageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only success replies replace lastPage, so an error keeps the previous page for go().
            if (msg.what == 1) {
                lastPage = (S2cSearchFlyStatusPage) msg.getData().getSerializable("data");
            }
            // Called directly rather than posted, so the same message is handled right away,
            // within this call.
            flowHandler.handleMessage(msg);
        }
    }
}
