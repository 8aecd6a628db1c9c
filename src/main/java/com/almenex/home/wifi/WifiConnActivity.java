/*
 * Drives the hotel Wi-Fi join flow across three stacked views, with one visible at a time.
 * onCreate builds the connector and presenter, asks at once for the service team, and shows the
 * connecting page. Connecting begins only when its button is clicked. WifiConnector2 then reports
 * progress through callbacks that move the screen to success or failure. The two public fields are
 * shared state read by the connector. When the connector needs a login, a login screen opens, and
 * its result either restarts connecting or shows failure.
 */
package com.almenex.home.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.almenex.home.redpackage.WifiConnector2;
import com.almenex.home.wifi.listener.ConnectListener;
import com.almenex.home.wifi.listener.FailureListener;
import com.almenex.home.wifi.model.WifiSuccessMessage;
import com.almenex.home.wifi.persenter.WifiPresenter;
import com.almenex.home.wifi.persenter.WifiTeamInfo;
import com.almenex.home.wifi.view.WifiConnFailureView;
import com.almenex.home.wifi.view.WifiConnSuccessView;
import com.almenex.home.wifi.view.WifiConnectingView;
import com.almenex.main.LoginActivity;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * Joins the hotel's Wi-Fi and passes its portal: WifiConnector2 does the work, this screen shows
 * the connecting steps, then success or failure (with the hotel's service team to ask).
 * Extras: hotelId, orderId, receiveOrderId, roomId, startTime, endTime.
 */
public class WifiConnActivity extends AbstractBaseActivity implements WifiConnector2.ConnectCallback,
        WifiPresenter.ResultCallback, ConnectListener, FailureListener {

    /**
     * Page ids written into c by showPage.
     */
    private static final int PAGE_CONNECTING = 0;
    private static final int PAGE_SUCCESS = 1;
    private static final int PAGE_FAILURE = 2;
    /**
     * Request code matched in onActivityResult for the login screen.
     */
    private static final int REQUEST_LOGIN = 1;

    /** The page shown; WifiConnector2 acts on its events only while connecting. */
    public int c = PAGE_CONNECTING;
    /** While true, WifiConnector2 ignores network changes. */
    public boolean d = true;

    private WifiConnectingView connectingView;
    private WifiConnSuccessView successView;
    private WifiConnFailureView failureView;
    private WifiConnector2 connector;
    private WifiPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_conn);
        connectingView = (WifiConnectingView) findViewById(R.id.wifi_connecting_view);
        successView = (WifiConnSuccessView) findViewById(R.id.wifi_success_view);
        failureView = (WifiConnFailureView) findViewById(R.id.wifi_failure_view);
        // Back only finishes; onDestroy then releases the connector.
        findViewById(R.id.wifi_conn_back).setOnClickListener(v -> finish());
        connectingView.setListener(this);
        failureView.setListener(this);
        connector = new WifiConnector2(this, this);
        presenter = new WifiPresenter(this, this);
        Intent intent = getIntent();
        // Requested up front and independent of connecting; onTeamInfo passes the result to the
        // failure view.
        presenter.requestTeamInfo(intent.getStringExtra("hotelId"), intent.getStringExtra("orderId"),
                intent.getStringExtra("receiveOrderId"), intent.getStringExtra("roomId"));
        // Only shows the page; the connector is not started until onConnectClick or onRetryClick.
        showPage(PAGE_CONNECTING);
    }

    public void c(boolean ignoreNetworkChanges) {
        // Writes d only; the page in c is left as it is.
        d = ignoreNetworkChanges;
    }

    private void showPage(int page) {
        // Records the page in c first, then makes exactly one of the three views visible.
        c = page;
        connectingView.setVisibility(page == PAGE_CONNECTING ? View.VISIBLE : View.GONE);
        successView.setVisibility(page == PAGE_SUCCESS ? View.VISIBLE : View.GONE);
        failureView.setVisibility(page == PAGE_FAILURE ? View.VISIBLE : View.GONE);
    }

    private void startConnecting() {
        showPage(PAGE_CONNECTING);
        // The page is shown and the text animation started before the connector runs;
        // onScanStarted and onGatewayOperating then advance the connecting view.
        connectingView.startTxtAnim();
        connector.startConnect(this);
    }

    private void showFailure(boolean wifiOff) {
        // d goes back to true, so the connector stops following network changes while the failure
        // page is up. The connecting view is reset, so a retry starts clean.
        d = true;
        connectingView.resetConnect();
        // wifiOff is true only from onWifiClosed; every other failure passes false.
        failureView.setState(wifiOff);
        showPage(PAGE_FAILURE);
    }

    @Override
    public void onConnectClick() {
        startConnecting();
    }

    @Override
    public void onScanStarted() {
        connectingView.startConnect();
    }

    @Override
    public void onGatewayOperating() {
        connectingView.connectPortal();
    }

    @Override
    public void onConnected(String wifiSsid) {
        // As with failure, d is set back to true once connected.
        d = true;
        connectingView.resetSuccess();
        successView.setSSIDName(wifiSsid);
        showPage(PAGE_SUCCESS);
        // The stay times come from the intent extras; a missing extra is passed on as null.
        presenter.requestSuccessMessage(getIntent().getStringExtra("startTime"), getIntent().getStringExtra("endTime"));
    }

    @Override
    public void onWifiClosed(boolean needShowUi) {
        // With needShowUi false the current page is left unchanged.
        if (needShowUi) {
            showFailure(true);
        }
    }

    @Override
    public void onAllFailed() {
        showFailure(false);
    }

    @Override
    public void onWifiReady(boolean needShowUi) {
        // When UI is wanted, this shows the same failure page as a general failure.
        if (needShowUi) {
            showFailure(false);
        }
    }

    @Override
    public void onConnectNeeded() {
        // The login result comes back in onActivityResult under REQUEST_LOGIN.
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // RESULT_OK restarts the whole connect flow; a cancel or any other result shows the
            // general failure page.
            if (resultCode == RESULT_OK) {
                startConnecting();
            } else {
                showFailure(false);
            }
        }
    }

    @Override
    public void onSuccessMessage(WifiSuccessMessage successMessage) {
        // A null message leaves the success view's text unchanged.
        if (successMessage != null) {
            successView.setSuccessMsg(successMessage.Message);
        }
    }

    @Override
    public void onTeamInfo(WifiTeamInfo teamInfo) {
        // hotelId and roomId are read again from the launching intent.
        failureView.setTeamInfo(teamInfo, getIntent().getStringExtra("hotelId"), getIntent().getStringExtra("roomId"));
    }

    @Override
    public void onRetryClick() {
        startConnecting();
    }

    @Override
    public void onChatClick() {
    }

    @Override
    public void onOpenWifiClick() {
        // Opens the system Wi-Fi settings screen.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    protected void onDestroy() {
        // The connector is released before super.onDestroy, so it stops before the activity is
        // torn down.
        connector.release();
        super.onDestroy();
    }
}
