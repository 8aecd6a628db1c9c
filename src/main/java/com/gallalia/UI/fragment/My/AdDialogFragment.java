/*
 * A dialog fragment that shows a web page in a WebView; the address comes from the "url" argument.
 * The dialog closes from its close button or from a call made by the page's script. An address
 * carrying APP_NeedLoginInfo=True gets login headers when signed in, or a source=app header
 * otherwise, both on the first load and on in-page links. The client's start, finish and error
 * callbacks share one loading dialog. The login dialog reports back through PositionListener so
 * the last address can be retried.
 */
package com.gallalia.UI.fragment.My;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DensityUtil;
import com.gallalia.Common.LoadingDialogs;
import com.gallalia.R;
import com.gallalia.hotel.view.MyWebViewHScrollDD;

import java.util.HashMap;
import java.util.Map;

/**
 * AD DialogFragment
 */
public class AdDialogFragment extends BaseDialogFragment implements View.OnClickListener, PositionListener {

    /**
     * The address read from the arguments and loaded once, at the end of onCreateView.
     */
    private String url;
    /**
     * The last address passed to loadUrlWithLogin, which onItemOpened loads again.
     */
    private String currentUrl;
    private WebView webView;
    private String cachePath;
    /**
     * Created on the first page start and then reused. It is shown when a page starts and
     * dismissed when the page finishes or fails.
     */
    private Dialog loadingDialog;
    private View rootView;
    private ImageView closeButton;
    private String placeholder = "";

    public AdDialogFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // activity is inherited from the base class; the custom style sets the dialog window's
        // appearance.
        return new Dialog(activity, R.style.MyAdFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent because the dialog hosts the view that this method returns.
        rootView = inflater.inflate(R.layout.ad_dialog_fragment, null);
        // The order matters: url must be read before loadUrl, and the views must be found before
        // the close button and the WebView are touched.
        readArguments();
        initViews();
        setCloseButtonVisible(true);
        configureWebView(webView);
        addJsBridge();
        loadUrl(url);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_webview_btn:
                closeDialog();
                break;
        }
    }

    protected void configureWebView(WebView webView) {
        // Sets the cachePath field before it is used below for the app cache path and the
        // geolocation database path.
        initCachePath();
        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(DensityUtil.getUserAgent(activity));
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(50);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(cachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);

        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(cachePath);
        // The client adds headers, drives the loading dialog and intercepts links that carry the
        // marker.
        CustomWebViewClient client = new CustomWebViewClient(activity);

        webView.setWebViewClient(client);
    }

    public String initCachePath() {
        return cachePath = activity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
    }

    private void initViews() {
        webView = (MyWebViewHScrollDD) rootView.findViewById(R.id.ad_dialog_webview);
        closeButton = (ImageView) rootView.findViewById(R.id.close_webview_btn);
        closeButton.setOnClickListener(this);

    }

    public void loadUrl(String url) {
        Map<String, String> header = null;
        // A marked address loads with login headers when signed in and with only source=app when
        // signed out. An unmarked address loads with no extra headers.
        if (DensityUtil.urlContains(activity, url, "APP_NeedLoginInfo=True")) {
            if (DensityUtil.isLogin()) {
                header = DensityUtil.getLoginHeaders(activity);
            } else {
                //未登录 加header source =app
                header = new HashMap<>();
                header.put("source", "app");
            }
        }

        if (header == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, header);
        }
    }

    /**
     * close dialog
     */
    public void closeDialog() {
        dismiss();
    }

    /**
     * read argument and get bundle data
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    public void setCloseButtonVisible(boolean visible) {
        if (visible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public void addJsBridge() {
        JsBridge jsBridge = new JsBridge();
        jsBridge.FinishClick(placeholder);
        // Exposed to page scripts under the name almenex, so a page calls
        // almenex.FinishClick(value) to close the dialog.
        webView.addJavascriptInterface(jsBridge, "almenex");
    }

    @Override
    public void onItemOpened(int reqCode) {
        // Retries the address last passed to loadUrlWithLogin, now through the signed-in branch if
        // login succeeded.
        loadUrlWithLogin(currentUrl);
    }

    @Override
    public void onItemClosed(int reqCode) {

    }

    public void loadUrlWithLogin(String url) {
        // Stored first, so that a later onItemOpened call can retry this address.
        this.currentUrl = url;
        if (DensityUtil.isLogin()) {
            DensityUtil.loadUrlWithHeaders(activity, webView, url,DensityUtil.getLoginHeaders(getActivity()));
        } else if (!DensityUtil.isLogin() && getFragmentManager() != null) {
            LoginFragment.newInstanceWithPrePage(1, this, null, pageNumStr).show(getFragmentManager(), null);
        } else {
            DensityUtil.openUrl(activity, webView, url);
        }
    }


    private class JsBridge {
        @JavascriptInterface
        public void FinishClick(String value) {
            if (!TextUtils.isEmpty(value)) {
                // Methods called from JavaScript run on a WebView background thread, so the
                // dismissal is posted to the UI thread. An empty value does nothing.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                    }
                });
            }
        }
    }

    public class CustomWebViewClient extends WebViewClient {

        private Context context;

        public CustomWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Map<String, String> header = null;
            // When signed in and headers are not yet added, headers are built for the reload
            // below. When signed out and the address has the mobile-info marker, the load is
            // stopped and restarted through loadUrlWithHeaders, and the method returns without
            // showing the loading dialog.
            if (DensityUtil.isAppLogin && !DensityUtil.headerAdded) {
                header=DensityUtil.appendHeaders(context,(Map<String,String>)null);
            } else if (!DensityUtil.isAppLogin && !CommonUtils.isEmpty(url) && url.contains("APP_NeedMobileInfo=True")) {
                if (view != null) {
                    view.stopLoading();
                    DensityUtil.loadUrlWithHeaders(context, view, url, null);
                }
                return;
            }

            //加header  header为null不加
            if (view == null || header == null) {
                DensityUtil.headerAdded = false;
                super.onPageStarted(view, url, favicon);
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialogs.createLoadingDialog(context, "");
                }
                loadingDialog.show();
                return;
            }
            // Otherwise the load is restarted with the headers, which begins a new page start that
            // passes through this method again.
            view.stopLoading();
            view.loadUrl(url, header);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stops and blanks the page so the failed content is not shown, then dismisses the
            // loading dialog that onPageStarted showed.
            view.stopLoading();
            view.clearView();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView this class handled the link. Marked links are
            // loaded on the outer webView with the same header rules as loadUrl, and the action
            // bar is updated for them. All other links get the default behaviour.
            boolean flag = true;
            Map<String, String> header = null;
            //区分APP_NeedLoginInfo
            if (DensityUtil.urlContains(activity, url, "APP_NeedLoginInfo=True")) {
                if (DensityUtil.isLogin()) {
                    header = DensityUtil.getLoginHeaders(activity);
                } else {
                    header = new HashMap<>();
                    header.put("source", "app");
                }
                webView.loadUrl(url, header);
                DensityUtil.updateActionBar(actionBar, url);
            } else {
                flag = super.shouldOverrideUrlLoading(view, url);
            }
            return flag;
        }
    }

}
