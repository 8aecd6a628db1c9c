/*
 * A WebView client that inspects each navigation URL and decides what happens to it. The WebView
 * may load it normally, reload it with extra request headers, or leave it to the host to open a
 * native screen, go back, sign in or close the page. Both shouldOverrideUrlLoading overloads and
 * onPageStarted send URLs through the same checks: FinishWebView's close marker, marker query
 * parameters that add headers, then interceptToAppPage, which tries SchemeRouter before a fixed
 * list of URL patterns. State carried between callbacks includes headerMap, the one-shot isJtapp
 * guard and the static mobile-info flags on DisplayUtils. The context must be an Activity, because
 * finishPage casts it.
 */
package com.almenex.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.almenex.loading.SchemeRouter;
import com.almenex.utils.AppLogger;
import com.almenex.webview.model.JtappData;
import com.almenex.webview.model.JtappIntent;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.UI.UrlInterceptWebViewClient;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.entity.Promotions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CustomWebViewClient extends UrlInterceptWebViewClient {

    /**
     * Callbacks through which the client hands navigation decisions back to its host; each call
     * site checks the listener for null first, so a client built without one simply skips them.
     */
    public static interface WebViewClientListener {
        void onStartIntent(Intent intent, int requestCode);

        void onCallBackUrl(String url);

        void onLoginRequired(String url);

        void onInterceptUrl(String url);

        void onPageStart();

        void onGoBack();

        void onLoadError();

        void onBackStackPop();

        void onVideoDetected();
    }

    private final String TAG = CustomWebViewClient.class.getSimpleName();
    private String callBackUrl;
    private Context context;
    private WebView webView;
    private ActionBar actionBar;
    /**
     * When non-null, every overridden navigation turns the action bar's share action on; when
     * null, it turns it off.
     */
    private Promotions promotion = null;
    private int jtappTargetId = -1;
    /**
     * Set once by turnNextPage and never cleared here, so only the first jtapp URL seen by this
     * instance opens a native page.
     */
    boolean isJtapp = false;
    private String pageSource;
    /**
     * Holds the headers stored by the last login-flag branch, and the map-page branch reuses them;
     * it stays null until one of those branches runs.
     */
    private Map<String, String> headerMap;
    private WebViewClientListener listener;
    private HotelQueryEntity hotelQueryEntity;
    private String roomNumberStr;

    public CustomWebViewClient(Context context, WebView webView, ActionBar actionBar, String pageSource, WebViewClientListener listener) {
        super(context);
        this.context = context;
        this.webView = webView;
        this.actionBar = actionBar;
        this.listener = listener;
        this.pageSource = pageSource;
    }

    /**
     * Leaves webView, actionBar and listener null, so every branch guarded by a null check on them
     * is skipped.
     */
    public CustomWebViewClient(Context context, String pageSource) {
        super(context);
        this.context = context;
        this.pageSource = pageSource;
    }

    public void setRoomNumberStr(String roomNumberStr) {
        this.roomNumberStr = roomNumberStr;
    }

    /**
     * 截取链接，判断是否包含appNotIntercept 包含:不跳转到app 相应页面
     */
    private boolean urlNotNeedIntercept(String url) {
        // Case-insensitive match, so "...?appnotintercept=1" returns true; a null or empty URL
        // returns false.
        if (!StringUtils.isEmptyText(url) && url.toLowerCase().contains("appNotIntercept".toLowerCase())) {
            return true;
        }
        return false;
    }

    public void setPromotion(Promotions promotion) {
        this.promotion = promotion;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setHotelQueryEntity(HotelQueryEntity hotelQueryEntity) {
        this.hotelQueryEntity = hotelQueryEntity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Null requests, null URIs and empty URLs fall through to the default handling without
        // running the custom checks.
        if (request != null && request.getUrl() != null) {
            String url = request.getUrl().toString();
            if (!CommonUtils.isEmpty(url) && overrideUrlLoading(view, url)) return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView not to load the URL itself, because this client has
        // already handled it.
        if (overrideUrlLoading(view, url)) return true;
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 处理需要登录信息、地图页和跳转原生页面的链接，返回是否已处理
     */
    private boolean overrideUrlLoading(WebView view, String url) {
        // The video notice does not end processing; the URL still goes through the checks below.
        if (url.toLowerCase().contains("has_video=true")) {
            if (listener != null)
                listener.onVideoDetected();
        }
        //请求某些活动时，标题展示分享
        if (actionBar != null) {
            if (promotion != null) {
                actionBar.setShowAction(true);
            } else {
                actionBar.setShowAction(false);
            }
        }
        //认证房间号兼容
        url = roomNumStiting(url);

        // NeedLoginInfo is checked before MustLoginInfo. It always reloads, with login headers or
        // just "source: app", while MustLoginInfo asks the host to sign the user in when logged
        // out.
        if (DisplayUtils.containsFlag(context, url, "APP_NeedLoginInfo=True")) {
            if (DisplayUtils.isLoggedIn()) {
                headerMap = DisplayUtils.getLoginHeaders(context);
            } else {
                headerMap = new HashMap<>();
                headerMap.put("source", "app");
            }
            if (webView != null) {
                webView.stopLoading();
                webView.loadUrl(url, headerMap);
            }
        } else if (DisplayUtils.containsFlag(context, url, "APP_MustLoginInfo=True")) {
            if (DisplayUtils.isLoggedIn()) {
                headerMap = DisplayUtils.getLoginHeaders(context);
                if (webView != null) {
                    view.stopLoading();
                    webView.loadUrl(url, headerMap);
                }
            } else {
                if (listener != null) listener.onLoginRequired(url);
            }
        } else if (url.toLowerCase().contains("checkin/appmapview.aspx")) {
            view.stopLoading();
            view.loadUrl(url, headerMap);
        } else if (!FinishWebView(view, url)) {
            if ((!urlNotNeedIntercept(url)) && interceptToAppPage(view, url)) {

                // After a native screen takes over, the WebView steps back one history entry, or
                // the host is told to go back when there is none.
                if (view.canGoBack()) {
                    view.goBack();
                } else {
                    if (listener != null) listener.onGoBack();
                }
            } else {
                //仅处理非接口即原始页面sub的标题设置
                if (actionBar != null) {
                    DisplayUtils.applyActionBar(actionBar, url);
                }
                // This is the only path that returns false, letting the WebView load the URL
                // itself.
                return false;
            }
        }
        return true;
    }

    /**
     * SchemeRouter is tried first. The fallback patterns count as intercepted only when a listener
     * exists to receive the URL, so without one this returns false and the page loads normally.
     */
    boolean interceptToAppPage(WebView view, String url) {
        boolean isIntercepted = false;
        if (url != null) {
            SchemeRouter schemeRouter = new SchemeRouter(context, "");
            JtappIntent jtappIntent = schemeRouter.resolveUrl(url, webView);
            if (jtappIntent != null && jtappIntent.getIntent() != null) {
                isIntercepted = true;
                if (listener != null)
                    listener.onStartIntent(jtappIntent.getIntent(), jtappIntent.getRequestCode());
            } else if (url.toLowerCase().contains("commonpay") ||
                    url.toLowerCase().contains("promotion/detail?") ||
                    url.toLowerCase().contains("hotel/detail?") ||
                    url.toLowerCase().startsWith("HanTing://Hotel/Detail?".toLowerCase()) ||
                    url.toLowerCase().contains("myvoucherpackage") ||
                    url.toLowerCase().contains("huazhuhome") ||
                    url.toLowerCase().contains("jtapp:") ||
                    url.toLowerCase().contains("hotel/list") ||
                    url.toLowerCase().contains("app://hotellist") ||
                    url.toLowerCase().contains("interdetail?") ||
                    url.toLowerCase().startsWith("tel:") ||
                    url.toLowerCase().contains("app://hotellist_jx")) {

                if (listener != null) {
                    isIntercepted = true;
                    listener.onInterceptUrl(url);
                }
            }
        }
        return isIntercepted;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Stops and blanks the failed page before the host shows its own error handling.
        view.stopLoading();
        view.clearView();
        if (listener != null) listener.onLoadError();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Pages on the sharedbike scheme start hidden; onPageFinished makes webView visible again.
        if (url != null && url.toLowerCase().startsWith("almenex://sharedbike")) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        if (listener != null) listener.onPageStart();

        // Repeats the header-marker handling for loads that never passed through
        // shouldOverrideUrlLoading.
        if (!FinishWebView(view, url)) {
            AppLogger.logError("wx", ">>onPageStarted>>Url>>" + url);
            //替换“APP_IsShowHeader=false”字段
            Map<String, String> headers = null;
            if (!CommonUtils.isEmpty(url) && url.toLowerCase().contains("APP_IsShowHeader=false".toLowerCase())) {
                if (url.toLowerCase().contains("?APP_IsShowHeader=false".toLowerCase())) {
                    url = url.replace("?APP_IsShowHeader=false", "");
                } else if (url.contains("&APP_IsShowHeader=false")) {
                    url = url.replace("&APP_IsShowHeader=false", "");
                }
                headers = DisplayUtils.getLoginHeaders(context);
            }
            // While mobile info is required and not yet sent, it is merged into the headers. The
            // NeedMobileInfo branch instead hands the whole reload to DisplayUtils and returns.
            if (DisplayUtils.mobileInfoRequired && !DisplayUtils.mobileInfoDone) {
                headers = DisplayUtils.appendMobileInfo(context, headers);
            } else if (!DisplayUtils.mobileInfoRequired && !CommonUtils.isEmpty(url) && url.contains("APP_NeedMobileInfo=True")) {
                if (webView != null) {
                    webView.stopLoading();
                    DisplayUtils.loadWithMobileInfo(context, webView, url, headers);
                }
                return;
            }
            // Any non-null headers cause a reload with them, and the jtapp, callback and intercept
            // checks are left for the reloaded request.
            if (webView != null && headers != null) {
                webView.stopLoading();
                webView.loadUrl(url, headers);
            } else {
                // The done flag is cleared only on a load that needs no header reload, so the next
                // flagged page gets mobile info again.
                DisplayUtils.mobileInfoDone = false;
                //jtapp标志
                if (!CommonUtils.isEmpty(url)
                        && url.toLowerCase().contains("jtapp:")) {
                    view.stopLoading();
                    turnNextPage(url);
                } else if (callBackUrl != null && url != null && url.toLowerCase().startsWith(callBackUrl.toLowerCase())) {
                    view.stopLoading();
                    if (listener != null) listener.onCallBackUrl(url);
                } else {
                    String urlEntity = "";
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            // The decoded text is used only for the emptiness check. The
                            // single-argument decode uses the platform default charset, and any
                            // exception keeps the raw URL.
                            urlEntity = URLDecoder.decode(url);
                        }
                    } catch (Exception e) {
                        urlEntity = url;
                    }
                    if (!TextUtils.isEmpty(urlEntity)) {
                        if ((!urlNotNeedIntercept(url)) && interceptToAppPage(view, url)) {
                            if (view.canGoBack()) {
                                view.goBack();
                            } else {
                                if (listener != null) listener.onGoBack();
                            }
                        } else {
                            super.onPageStarted(view, url, favicon);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (actionBar != null) {
            // The title comes from the loaded document, so it replaces any title applyActionBar
            // set earlier.
            actionBar.setTitle(view.getTitle());
        }
        url = roomNumStiting(url);

        // The host receives onGoBack after every finished page, not only after a back navigation.
        if (listener != null) listener.onGoBack();

        if (AppEntity.GetInstance() != null) {
            AppEntity entity = AppEntity.GetInstance();
            if (entity.InjectJS != null && entity.InjectJS.size() > 0) {
                for (String str : entity.InjectJS.keySet()) {
                    if (url != null && str != null && url.toLowerCase().startsWith(str.toLowerCase())) {
                        // evaluateJavascript 自 API 19 起可用
                        if (Build.VERSION.SDK_INT >= 19) {
                            view.evaluateJavascript(entity.InjectJS.get(str), null);
                        } else {
                            // Before API 19, the script runs by loading it as a javascript: URL.
                            view.loadUrl("javascript:" + entity.InjectJS.get(str));
                        }
                    }

                }
            }
        }
        // Undoes the INVISIBLE state that onPageStarted sets for sharedbike pages.
        if (webView != null) webView.setVisibility(View.VISIBLE);

    }


    /**
     * 根据url关闭当前webview
     */
    public boolean FinishWebView(WebView view, String url) {
        boolean isFinish = false;
        if (!TextUtils.isEmpty(url) && url.toLowerCase().equals("APP://BackToNative".toLowerCase()) && view != null) {
            isFinish = true;
            view.stopLoading();
            finishPage();
        }
        return isFinish;
    }

    /**
     * Runs on the UI thread because it can be reached from WebView callbacks. When fragments are
     * on the back stack, the host pops one; otherwise the Activity finishes with the back
     * animation.
     */
    public void finishPage() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (((Activity) context).getFragmentManager().getBackStackEntryCount() > 0) {
                    if (listener != null) listener.onBackStackPop();
                } else {
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                }
            }
        });
    }

    /**
     * 跳转原生页面
     */
    public void turnNextPage(String url) {
        // An empty URL just closes the page.
        if (StringUtils.isEmptyText(url)) {
            finishPage();
            return;
        }
        if (!isJtapp) {
            isJtapp = true;
            String json;
            try {
                // Removes the scheme and the "?source=app" suffix to leave a JSON payload, so
                // "jtapp:{...}?source=app" becomes "{...}".
                json = new String(url.getBytes(), "UTF-8").replace("jtapp:", "").replace("?source=app", "");
            } catch (UnsupportedEncodingException e) {
                finishPage();
                return;
            }
            JtappData jtappData;
            try {
                // Malformed JSON or a null result closes the page instead of opening a native
                // screen.
                jtappData = JsonUtils.getGson().fromJson(json, JtappData.class);
            } catch (RuntimeException e) {
                finishPage();
                return;
            }
            if (jtappData == null) {
                finishPage();
                return;
            }
            // The parsed data goes to an intermediate Activity, and the current page closes right
            // after starting it.
            Intent intent = new Intent(context, WebViewToAppTempActivity.class);
            intent.putExtra("jtappData", jtappData);
            context.startActivity(intent);
            finishPage();
        }
    }

    /**
     * Only map-page URLs with a known room number change. For example,
     * ".../checkin/appmapview.aspx?id=1" with "1203" becomes "...?id=1&SelectedRooms=1203".
     */
    private String roomNumStiting(String url) {
        //认证房间号兼容
        url = url.toLowerCase().contains("checkin/appmapview.aspx") && !StringUtils.isEmptyText(roomNumberStr)
                ? url + "&SelectedRooms=" + roomNumberStr
                : url;
        return url;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Leaves the SSL decision to the base class and only logs the error.
        super.onReceivedSslError(view, handler, error);
        AppLogger.logDebug("tag", error.toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }
}
