/*
 * Connects the device to a hotel Wi-Fi network and opens its gateway. startConnect has ScanHandler
 * poll the scan results, keeps the hotel SSIDs in ssidList, and tries them in order through
 * connectNextSsid. Once a network is up, operateGateway gets a site id, then user info, then waits
 * for a gateway IP before requestGatewayOpen calls the login URL. Failures fall back to
 * NetworkProbe checks, which either report the connection or move to the next SSID. The field
 * state is 1 while searching and 2 once the gateway is being operated; a 30-second timer reports
 * readiness if state never reaches 2. Receivers registered in the constructor stay active until
 * release.
 */
package com.almenex.home.redpackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.almenex.home.redpackage.model.WifiUserInfo;
import com.almenex.home.wifi.WifiConnActivity;
import com.almenex.utils.AppLogger;
import com.almenex.utils.WifiConnector;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WifiConnector2 implements PortalChecker.PortalCallback {
    private final Context context;
    private WifiHelper wifiHelper;
    private ConnectCallback callback;
    public NetworkInfo networkInfo;
    private ConnectivityManager connectivityManager;
    private ArrayList<String> ssidList = new ArrayList<String>();//可用的ssid列表
    private int currentIndex;//当前循环到列表中哪个index
    /**
     * Read from the "gallalia.wifiPortal" system property, with a fixed default used when the
     * property is not set.
     */
    private String loginUrl = System.getProperty("gallalia.wifiPortal", "http://10.1.30.16:2060/pronline/Msg?FunName@ncHzLogin");
    AsyncHttpClient httpClient = new AsyncHttpClient();
    private ScanHandler scanHandler;
    private IpWaitHandler ipHandler;
    private WifiUserInfo userInfo;
    private String siteId;
    CountDownTimer timeoutTimer;
    /**
     * Starts at 0; startConnect and connectNextSsid set it to 1, and operateGateway sets it to 2.
     * The timeout and the scan give-up both do nothing when it is 2.
     */
    private int state = 0;
    private boolean connectionDone = false;
    private WifiUserInfoRequester userInfoRequester;
    public interface ConnectCallback {
        void onWifiClosed(boolean needShowUi);

        void onAllFailed();

        void onGatewayOperating();

        void onConnected(String wifiSsid);

        void onWifiReady(boolean needShowUi);

        void onScanStarted();

        void onConnectNeeded();
    }

    /**
     * Setting this to true swallows the next WIFI_STATE_DISABLED broadcast once; the receiver
     * clears the flag when it does so.
     */
    public void setSkipWifiClose(boolean skipWifiClose) {
        this.skipWifiClose = skipWifiClose;
    }

    private boolean skipWifiClose = false;
    private WifiConnector statusReporter;
    private NetworkProbe portalOpener;
    NetworkProbe wifiOpener;

    public void startConnect(Context context) {

        // Each start resets the SSID cursor and the skip flag, so a disable broadcast that arrives
        // during this run is reported.
        connectionDone = false;
        skipWifiClose = false;
        wifiHelper = new WifiHelper(this.context);
        currentIndex = 0;
        state = 1;
        // The timer is created in the constructor, so startConnect must only be called on a fully
        // built instance.
        timeoutTimer.start();
        if (!wifiHelper.isWifiEnabled()) {
            AppLogger.logDebug("[HZWifi]", "没有开启wifi,直接跳转wifi未开启界面");
            if (callback != null) {
                connectionDone = true;
                callback.onWifiClosed(true);
            }
        } else {
            AppLogger.logDebug("[HZWifi]", "开启了wifi,扫描wifi");
            if (callback != null) {
                callback.onScanStarted();
            }
            // Message 1 starts the ScanHandler polling loop, which ends either in connectNextSsid
            // or in a failure callback.
            scanHandler.sendEmptyMessage(1);
        }
    }

    public WifiConnector2(Context context, ConnectCallback callback) {
        this.context = context;
        this.callback = callback;
        // Both receivers are live from construction onward, before startConnect runs; release
        // unregisters them.
        registerWifiStateReceiver();
        registerConnectivityReceiver();
        // Suppresses a disable broadcast that arrives before startConnect, which resets the flag
        // to false.
        skipWifiClose = true;
        scanHandler = new ScanHandler(context);
        ipHandler = new IpWaitHandler(context);
        userInfoRequester = new WifiUserInfoRequester(context, createUserInfoCallback());
        statusReporter = new WifiConnector(context);
        // Used after a site-id or user-info failure: on success it reports a connection only if
        // the current SSID passes isHotelSsid, and any other outcome tries the next SSID.
        wifiOpener = new NetworkProbe(context, new NetworkProbe.ProbeListener() {
            @Override
            public void onProbeSuccess() {
                AppLogger.logError("[HZWifi]", "已帮您开网成功");
                // 当前连接的是指定的wifi则上报连接成功，否则连接下一个
                if (WifiConnector.isHotelSsid(wifiHelper.getSsid())) {
                    reportConnected();
                } else {
                    connectNextSsid();
                }
            }

            @Override
            public void onProbeFailure() {
                AppLogger.logError("[HZWifi]", "网关连接ping失败:连接下一个" + wifiHelper.getSsid());
                connectNextSsid();
            }


        });
        // Used after the gateway login request fails. Success is handled as for wifiOpener;
        // failure reports error 3 and opens a web page, but only when the activity's c is 0.
        portalOpener = new NetworkProbe(context, new NetworkProbe.ProbeListener() {
            @Override
            public void onProbeSuccess() {
                AppLogger.logError("[HZWifi]", "已帮您开网成功" + wifiHelper.getSsid());
                // 当前连接的是指定的wifi则上报连接成功，否则连接下一个
                if (WifiConnector.isHotelSsid(wifiHelper.getSsid())) {
                    reportConnected();
                } else {
                    connectNextSsid();
                }
            }

            @Override
            public void onProbeFailure() {
                AppLogger.logError("[HZWifi]", "网关连接ping失败:跳转H5界面" + wifiHelper.getSsid());
                if (statusReporter != null) {
                    statusReporter.buildErrorMessage(3);
                }
                if (context instanceof WifiConnActivity) {
                    if (((WifiConnActivity) context).c == 0) {
                        openPortal("http://captive.apple.com");

                    }
                }
            }
        });
        // 30 seconds with 1-second ticks that do nothing; only onFinish matters, and
        // operateGateway cancels the timer.
        timeoutTimer =new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                //超时仍未开始操作网关，认为连接失败
                if (state !=2){
                    if (context instanceof WifiConnActivity) {
                        if (callback != null && ((WifiConnActivity) context).c == 0) {
                            connectionDone = true;
                            callback.onWifiReady(true);
                            statusReporter.buildErrorMessage(9);
                        }
                    }
                }
            }
        };

    }

    private void connectNextSsid() {
        // Returning here drops state back to 1, even from 2, so a new timeout or give-up can act
        // again.
        state = 1;
        // Example: ssidList [A, B] with currentIndex 0; if connectWifi fails for A, then for B,
        // currentIndex becomes 2, and 2 <= 2 ends the loop with onAllFailed and error 8.
        if (ssidList == null || ssidList.size() <= currentIndex) {
            if (callback != null) {
                AppLogger.logError("[HZWifi]", "连接完全失败");
                connectionDone = true;
                callback.onAllFailed();
                statusReporter.buildErrorMessage(8);
            }
            return;
        }
        boolean needWifiReconnect = statusReporter.connectWifi(ssidList.get(currentIndex), wifiHelper);
        if (needWifiReconnect) {
            // Matching uses contains, so a current SSID "A-5G" counts as already being on target
            // "A". No network change is expected, so the code does not wait for a broadcast and
            // goes to the gateway step at once.
            if (!TextUtils.isEmpty(ssidList.get(currentIndex)) && (!TextUtils.isEmpty(wifiHelper.getSsid())) && (wifiHelper.getSsid().contains(ssidList.get(currentIndex)))) {
                AppLogger.logError("[HZWifi]", "wifi未变化连接成功,直接请求");
                currentIndex++;
                operateGateway();
                // 成功了直接请求
            } else {
                ((WifiConnActivity) context).c(false);
                AppLogger.logError("[HZWifi]", "wifi连接成功,等待广播监听");
                currentIndex++;
            }

        } else {
            currentIndex++;
            AppLogger.logError("[HZWifi]", "wifi连接失败，连接下一个wifi");
            // Each failed SSID recurses once; the depth is bounded by the list size because
            // currentIndex grows every time.
            connectNextSsid();
        }
    }


    private void scanSsids() {
        // The list is rebuilt from scratch on every scan, so SSIDs that have gone out of range
        // disappear.
        ssidList.clear();
        wifiHelper.scan();
        List<ScanResult> wifiList = wifiHelper.getScanResults();
        if (wifiList != null) {
            for (int i = 0; i < wifiList.size(); i++) {

                ScanResult scanResult = wifiList.get(i);
                if (scanResult != null) {
                    // Keeps only SSIDs that are non-empty and accepted by isHotelSsid. Several
                    // access points that broadcast the same SSID add it once, in scan-result
                    // order.
                    if (WifiConnector.isHotelSsid(scanResult.SSID) && (!TextUtils.isEmpty(scanResult.SSID))) {

                        if (!ssidList.contains(scanResult.SSID)) {
                            ssidList.add(scanResult.SSID);
                            AppLogger.logError("[HZWifi]", scanResult.SSID);
                        }

                    }
                }
            }
        }
    }


    public BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    // Only the disabled state has an effect; the other states are just logged.
                    case WifiManager.WIFI_STATE_DISABLED:
                        AppLogger.logError("[HZWifi]", "打开wifi关闭");
                        // One suppressed disable consumes the flag, so a second disable is
                        // reported as onWifiClosed(true) with error 4.
                        if (skipWifiClose) {
                            skipWifiClose = false;
                        } else {
                            if (callback != null) {
                                connectionDone = true;
                                callback.onWifiClosed(true);
                                if (statusReporter != null) {
                                    statusReporter.buildErrorMessage(4);
                                }

                            }
                        }

                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        AppLogger.logError("[HZWifi]", "打开wifi关闭中");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        AppLogger.logError("[HZWifi]", "打开wifi中");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        AppLogger.logError("[HZWifi]", "打开wifi成功");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        AppLogger.logError("[HZWifi]", "打开wifi为止");

                }
            }
        }
    };

    private void registerWifiStateReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        context.registerReceiver(wifiStateReceiver, intentFilter);
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This logs for every broadcast delivered here, before the action is checked.
            AppLogger.logError("[HZWifi]", "监听获取到wifi连接上了");
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;

            }
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // Requires an available Wi-Fi network as the active one. It also requires wifiHelper
            // to exist, which holds after startConnect or after a scan message.
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (wifiHelper != null && !((WifiConnActivity) context).d) {
                    // Each qualifying broadcast calls operateGateway again, and each call starts
                    // its own site-id and user-info chain.
                    if (((WifiConnActivity) context).c == 0) {
                        AppLogger.logError("[HZWifi]", "监听获取到wifi连接上了，接着ping");
                        operateGateway();
                    }
                }
            }
        }
    };

    private void registerConnectivityReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Polls the scan results without holding the activity strongly; if the context has been
     * collected, the message does nothing and schedules no retry.
     */
    class ScanHandler extends Handler {
        private int attemptCount = 0;
        private WeakReference<Context> contextRef;

        public ScanHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Timeline: messages at 0, 400, 800, 1200, 1600 and 2000 ms each find no results and
            // raise attemptCount to 6. The message at 2400 ms gives up with onWifiClosed(false)
            // and error 0, unless state is 2.
            if (attemptCount < 6) {

                if (contextRef != null && contextRef.get() != null) {

                    if (wifiHelper == null) {
                        wifiHelper = new WifiHelper(contextRef.get());
                    }
                    if (wifiHelper.getScanResults().size() <= 0) {
                        AppLogger.logError("[HZWifi]", "没有有获取很多wifi，所以去扫描");
                        scanSsids();
                        attemptCount++;
                        sendEmptyMessageDelayed(1, 400);
                    } else {
                        AppLogger.logError("[HZWifi]", "获取很多wifi，不需要做什么操作");
                        // The count resets so a later startConnect gets its full six attempts.
                        attemptCount = 0;
                        scanSsids();
                        if (ssidList.size() > 0) {
                            connectNextSsid();
                        } else {
                            // Results exist but none pass the hotel filter, so the run ends with
                            // onAllFailed and error 5.
                            if (callback != null) {
                                AppLogger.logError("[HZWifi]", "获取很多wifi，但是没有我们的wifi");
                                connectionDone = true;
                                callback.onAllFailed();
                                statusReporter.buildErrorMessage(5);
                            }
                        }

                    }


                }
            } else {
                attemptCount = 0;
                if (callback != null && state != 2) {
                    connectionDone = true;
                    callback.onWifiClosed(false);
                    statusReporter.buildErrorMessage(0);
                }

            }
        }
    }

    /**
     * Waits for the Wi-Fi gateway address before logging in. It is first triggered 200 ms after
     * user info arrives.
     */
    class IpWaitHandler extends Handler {
        private int attemptCount = 0;
        private WeakReference<Context> contextRef;

        public IpWaitHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (attemptCount < 4) {
                if (!wifiHelper.getGatewayIp().equals("0.0.0.0") && contextRef != null && contextRef.get() != null) {
                    try {
                        AppLogger.logError("[HZWifi]", "获取wifi地址后：连接网关");
                        attemptCount = 0;
                        requestGatewayOpen(contextRef.get());
                    } catch (Exception e) {
                        AppLogger.logError("[HZWifi]", "获取wifi地址失败：切换wifi");
                        connectNextSsid();
                    }
                } else {
                    AppLogger.logError("[HZWifi]", "获取wifi地址次数：" + attemptCount);
                    attemptCount++;
                    // With attemptCount from 0 to 3 it retries every 300 ms, so there are five
                    // checks in all; the fifth gives up.
                    this.sendEmptyMessageDelayed(1, 300);
                }
            } else {
                AppLogger.logError("[HZWifi]", "获取wifi地址失败");
                attemptCount = 0;
                // Gives up on this SSID and reports error 12.
                connectNextSsid();
                statusReporter.buildErrorMessage(12);
            }

        }
    }

    public void requestGatewayOpen(Context context) throws Exception {
        GuestInfo info = GuestInfo.GetInstance();
        // Without a guest or a guest mobile number, the flow stops and asks the UI to log in; no
        // request is made.
        if (info == null || (CommonUtils.isEmpty(info.Mobile))) {
            if (callback != null) {
                AppLogger.logError("[HZWifi]", "去登陆ping : ");
                callback.onConnectNeeded();
            }

        } else {
            String authenticationMobile = info.Mobile;
            // A mobile number from the server-side user info takes precedence over the guest's
            // own.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.MobileNo)) {
                authenticationMobile = userInfo.MobileNo;
            }
            String connectedUrl = statusReporter.buildOpenUrl(wifiHelper, userInfo, loginUrl, authenticationMobile).replace("\n", "");
            AppLogger.logError("[HZWifi]", "当前网关连接的wifi是 : " + wifiHelper.getSsid());

            httpClient.a(connectedUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    AppLogger.logError("[HZWifi]", "开网关成功ping : " + content);
                    // Any successful HTTP response counts as an opened gateway; the body is only
                    // logged.
                    reportConnected();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    AppLogger.logError("[HZWifi]", "开网失败 : " + content + " ;error detail:" + error.getMessage() + ";wifiSSID:" + wifiHelper.getSsid());
                    // scanHandler is used only as a timer here, so release() cancels this pending
                    // probe. Error 2 is reported right away, before the probe runs one second
                    // later.
                    Handler delay = scanHandler;
                    delay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            portalOpener.probeHttp();
                        }
                    }, 1000);
                    statusReporter.buildErrorMessage(2);

                }
            });
            httpClient.a(3000);

        }


    }


    private void reportConnected() {
        if (callback != null) {
            callback.onConnected(wifiHelper.getSsid());
        }
        // The success report to the server needs a site id, user info and an ID card number;
        // without them only the local callback fires.
        if (((!TextUtils.isEmpty(siteId)) && userInfo != null) && (!TextUtils.isEmpty(userInfo.IdCardNo))) {
            String macId = DisplayUtils.getMacAddress(context);
            String ip = wifiHelper.getLocalIp();
            userInfoRequester.reportNetSuccess(siteId, macId, userInfo.IdCardNo, ip);
        }
    }

    /**
     * Same effect as setSkipWifiClose(true).
     */
    public void skipNextWifiClose() {
        skipWifiClose = true;
    }

    public void release() {
        if (wifiStateReceiver != null) {
            try {
                context.unregisterReceiver(wifiStateReceiver);

            } catch (Exception e) {
                // Ignores the "not registered" case, so calling release a second time only skips
                // those receivers.
                if (!e.getMessage().contains("Receiver not registered")) {
                    AppLogger.logError("[HZWifi]", e.toString());
                }
            }
        }
        if (connectivityReceiver != null) {
            try {
                context.unregisterReceiver(connectivityReceiver);

            } catch (Exception e) {
                if (!e.getMessage().contains("Receiver not registered")) {
                    AppLogger.logError("[HZWifi]", e.toString());
                }
            }
        }
        // Removing all messages and posted Runnables also cancels any pending delayed probes and
        // polling loops.
        scanHandler.removeCallbacksAndMessages(null);
        ipHandler.removeCallbacksAndMessages(null);
        timeoutTimer.cancel();
    }


    //用户门店信息接口回调
    public WifiUserInfoRequester.UserInfoCallback createUserInfoCallback() {
        // Non-null user info is stored and starts the gateway-address wait. Null leads to error 1
        // and a wifiOpener probe after 400 ms.
        return new WifiUserInfoRequester.UserInfoCallback() {
            @Override
            public void onUserInfoReceived(WifiUserInfo userInfo) {

                if (userInfo != null) {
                    WifiConnector2.this.userInfo = userInfo;
                    ipHandler.sendEmptyMessageDelayed(1, 200);
                } else {
                    Handler delay = scanHandler;
                    delay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wifiOpener.probeHttp();
                        }
                    }, 400);
                    statusReporter.buildErrorMessage(1);
                }
            }
        };
    }

    //启动wifi模块显示开网页面
    public void openPortal(String url) {
        // An empty URL is ignored. The context must be an AbstractBaseActivity because it is cast
        // to start the web view for result code 1000.
        if (!CommonUtils.isEmpty(url)) {
            Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("FragmentKind", 2);
            mBundle.putString("URL", url);
            mBundle.putString("title", null);
            Map<String, String> headParam = DisplayUtils.getHeaderParams(context);
            mBundle.putSerializable("map", (Serializable) headParam);
            mBundle.putString("prePageNumStr", "");
            intent.putExtras(mBundle);
            ((AbstractBaseActivity) context).startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onSiteIdResult(String siteId, boolean success) {

        // The site id is stored even when empty, so reportConnected then skips the server report.
        this.siteId = siteId;
        if (!TextUtils.isEmpty(siteId)) {
            AppLogger.logError("[HZWifi]", wifiHelper.getSsid() + ",请求酒店ID接口：" + siteId);
            // Reports the site id with code 11, then looks up the user's info for that hotel.
            statusReporter.reportShopId(11, siteId);
            userInfoRequester.requestUserInfo(siteId);
        } else {
            AppLogger.logError("[HZWifi]", wifiHelper.getSsid() + ",请求酒店ID接口失败,连接下一个wifi");
            statusReporter.buildErrorMessage(10);
            // Despite the log message, the next SSID is tried only if the probe fails or the
            // current SSID is not a hotel one.
            Handler delay = scanHandler;
            delay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wifiOpener.probeHttp();
                }
            }, 400);
        }
    }

    /**
     * Intentionally ignored; the flow is driven entirely by onSiteIdResult.
     */
    @Override
    public void onPortalResult(boolean success) {

    }

    private void operateGateway() {
        GuestInfo info = GuestInfo.GetInstance();
        // Returns before touching state or the timer, so the 30-second timeout can still fire.
        if (info == null) {
            if (callback != null) {
                AppLogger.logError("[HZWifi]", "去登陆ping : ");
                callback.onConnectNeeded();
            }

            return;
        }
        state =2;
        // Cancelling here keeps the timeout from reporting readiness while the gateway work runs.
        timeoutTimer.cancel();
        if (callback != null) {
            callback.onGatewayOperating();
        }
        AppLogger.logError("[HZWifi]", "操作网关等" + wifiHelper.getSsid());
        // The site id is static in PortalChecker, so one parsed earlier, even on another SSID, is
        // reused without a new request.
        siteId = SiteIdProvider.getSiteId();
        if (TextUtils.isEmpty(siteId)) {
            // The new checker sends its request from its constructor and answers through
            // onSiteIdResult on this instance.
            new PortalChecker(this, context);
        } else {
            userInfoRequester.requestUserInfo(siteId);
        }

    }
}
