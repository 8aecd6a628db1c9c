/*
 * First screen of the app. continueLoading may stop at a dialog when a proxy is on, then starts
 * the market-text request and the start-up load. The start-up callbacks all lead to
 * showGuideOrMain, which shows the guide pager on first launch or opens the main screen. openMain
 * starts MainActivity, passes the launch link or a server-given start URL to SchemeRouter, and
 * finishes. The leaving flag and the pager's visibility keep later callbacks from acting twice.
 */
package com.almenex.loading;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.almenex.loading.adapter.LoadingPagerAdapter;
import com.almenex.loading.model.LoadingAdEntity;
import com.almenex.main.MainActivity;
import com.almenex.model.MarketTextInfo;
import com.almenex.utils.AlmenexUtils;
import com.almenex.widget.LoadingActEmptyView;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: warns about an HTTP proxy, loads the start config, logs in again, shows the guide pages
 * on first start, then opens the main screen and hands an incoming link to SchemeRouter.
 */
public class LoadingActivity extends AbstractBaseActivity implements StartupPresenter.StartupListener,
        MarketTextPresenter.MarketTextListener, LoadingActEmptyView.OnEmptyActionListener {

    /**
     * Preference recording that the guide was finished; it is set only when the last guide page's
     * action is taken.
     */
    private static final String GUIDE_SHOWN_KEY = "loadingGuideShown";
    private static final int[] GUIDE_PAGES = {R.drawable.loading_guide_page1, R.drawable.loading_guide_page2};

    /**
     * Cleared once the user chooses to continue through the proxy warning, so the repeated
     * continueLoading call skips the dialog.
     */
    boolean needConfirm = true;
    private StartupPresenter startupPresenter;
    private MarketTextPresenter marketTextPresenter;
    private ViewPager guidePager;
    private TextView marketTextView;
    /**
     * Starts as the link the app was opened with and may be replaced by onStartUrl; it is read
     * only in openMain, so a start URL that arrives later is not used.
     */
    private Uri launchUri;
    /**
     * Set by the first openMain; afterwards showGuideOrMain and openMain return at once.
     */
    private boolean leaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        guidePager = (ViewPager) findViewById(R.id.loading_guide_pager);
        marketTextView = (TextView) findViewById(R.id.loading_market_text);
        launchUri = getIntent().getData();
        startupPresenter = new StartupPresenter(this, null);
        startupPresenter.setListener(this);
        marketTextPresenter = new MarketTextPresenter();
        marketTextPresenter.setListener(this);
        continueLoading();
    }

    void continueLoading() {
        // The dialog blocks loading only when a proxy is detected and the user has not yet
        // confirmed; it cannot be cancelled, so one of its two buttons must be chosen.
        if (needConfirm && AlmenexUtils.isProxyEnabled()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.loading_proxy_warning)
                    .setCancelable(false)
                    .setNegativeButton(R.string.loading_proxy_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This button ends the loading screen instead of continuing.
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.loading_proxy_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both flags are set before continueLoading, so it runs with the proxy on and needConfirm
                            // cleared.
                            ApiClient.useWifiProxy = true;
                            needConfirm = false;
                            continueLoading();
                        }
                    })
                    .show();
            return;
        }
        marketTextPresenter.requestMarketText(this);
        startupPresenter.loadStartInfo();
    }

    @Override
    public void onAppEntity(AppEntity entity) {
        // Auto-login starts only when the stored flag is on, and showGuideOrMain follows right
        // away without waiting for onAutoLogin.
        if (AppPreferences.getBoolean2("AUTO_LOGIN", false)) {
            startupPresenter.autoLogin();
        }
        showGuideOrMain();
    }

    @Override
    public void onStartFailed() {
        showGuideOrMain();
    }

    @Override
    public void onAutoLogin() {
    }

    @Override
    public void onStartFinished() {
        showGuideOrMain();
    }

    @Override
    public void onStartUrl(GetStartUrlRespone urlRespone) {
        if (urlRespone != null && !CommonUtils.isBlank(urlRespone.StartUrl)) {
            launchUri = Uri.parse(urlRespone.StartUrl);
        }
    }

    @Override
    public void onLoadingAd(LoadingAdEntity adEntity) {
    }

    @Override
    public void onMarketText(MarketTextInfo textInfo) {
        if (textInfo != null && marketTextView != null) {
            marketTextView.setText(textInfo.getText());
        }
    }

    private void showGuideOrMain() {
        // Several callbacks can reach this method, so a call made after the guide is showing or
        // the main screen is opening does nothing.
        if (leaving || guidePager.getVisibility() == View.VISIBLE) {
            return;
        }
        if (AppPreferences.getBoolean2(GUIDE_SHOWN_KEY, false)) {
            openMain();
            return;
        }
        List<LoadingActEmptyView> pages = new ArrayList<>();
        for (int i = 0; i < GUIDE_PAGES.length; i++) {
            LoadingActEmptyView page = new LoadingActEmptyView(this);
            // The last page gets type 2 and every other page type 1; with the two pages here, page
            // 0 has 1 and page 1 has 2.
            page.setData(GUIDE_PAGES[i], i == GUIDE_PAGES.length - 1 ? 2 : 1);
            page.setListener(this);
            pages.add(page);
        }
        guidePager.setAdapter(new LoadingPagerAdapter(pages));
        guidePager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAction() {
        // Each guide action moves one page on; on the last page, index 1 of 2, next equals the
        // count, so the guide is marked as shown and the main screen opens.
        int next = guidePager.getCurrentItem() + 1;
        if (next < guidePager.getAdapter().getCount()) {
            guidePager.setCurrentItem(next);
        } else {
            AppPreferences.putBoolean2(GUIDE_SHOWN_KEY, true);
            openMain();
        }
    }

    private void openMain() {
        if (leaving) {
            return;
        }
        leaving = true;
        startActivity(new Intent(this, MainActivity.class));
        if (launchUri != null) {
            new SchemeRouter(this, "").launchUri(launchUri);
        }
        finish();
    }
}
