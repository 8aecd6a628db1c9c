/*
 * Listens for the system connectivity-change broadcast and re-broadcasts it as one of three
 * app-level actions: wifi connected, another network connected, or disconnected. When a network is
 * usable, it also sends a start-up report to the server while no AppEntity instance exists, and
 * shows the privacy prompt over the top activity while the cached agreement flag is false.
 * WifiConnector registers for these same action strings, so changing them affects both classes.
 * The request callback returns false from all five of its hooks and acts on nothing.
 */
package com.almenex.home.redpackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.almenex.customview.PrivacyPopup;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.MyApplication;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.AppConfigResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.AppEntity;

import org.json.JSONObject;

/**
 * <p>
 * 网络状态变化的时候，发出对应的广播
 * </p>
 * 
 */
public class NetChangeBroadCastReceiver extends BroadcastReceiver {
    /**
     * 链接成功发出广播
     */
    public static String networkConnectAction = "networkConnect";
    /**
     * Sent instead of networkConnectAction when the active network is wifi; each usable-network
     * event sends exactly one of the two.
     */
    public static String wifiConnectAction = "wifiConnect";
    /**
     * 链接断开发出的广播
     */
    public static String networkDisconnectAction = "networkDisconnect";
    /**
     * Both fields are reassigned on each onReceive call and are only read within that call.
     */
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private boolean pendingCheck = false;
    private final int receiverId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any action other than the system connectivity change is ignored, and nothing is
        // re-broadcast for it.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // No active network, or one that reports itself unavailable, falls to the
                // disconnect branch.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // The start report is sent whenever a usable network appears while
                    // AppEntity.GetInstance() returns null, so it can be sent again on each
                    // connectivity change until that instance exists.
                    if(AppEntity.GetInstance() == null){
                        reportAppStart();
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // wifi已经连接
                        Intent intent2 = new Intent(wifiConnectAction);
                        context.sendBroadcast(intent2);
                        AppLogger.logDebug("", "");
                    } else {
                        Intent intent2 = new Intent(networkConnectAction);
                        context.sendBroadcast(intent2);
                        AppLogger.logDebug("", "");
                    }

                    // The privacy check repeats on every usable-network event while the cached
                    // flag stays false.
                    if (!AppPreferences.getBoolean2("isAgreePrivacyCache", false)) {
                        PrivacyPopup privacyPopup = new PrivacyPopup(MyApplication.getInstance().getTopActivity(),
                                0, new PrivacyPopup.PrivacyCallback() {
                            @Override
                            public void onPrivacyPassed() {

                            }

                            @Override
                            public void onPrivacyClosed() {

                            }
                        }
                        );
                        // The popup is built even when there is no top activity, but checkPrivacy
                        // is called only when one exists.
                        if (MyApplication.getInstance().getTopActivity() != null) {
                            privacyPopup.checkPrivacy();
                        }
                    }
                } else {
                    AppLogger.logDebug("", "");
                    Intent intent2 = new Intent(networkDisconnectAction);
                    context.sendBroadcast(intent2);
                }
            }
        }
    }

    /**
     * Sends resolution as the product of width and height, not as "WxH"; a 1080×1920 screen
     * reports 2073600. The window service comes from the application object, so no activity is
     * needed. Errors while building the JSON or sending are caught and printed.
     */
    private void reportAppStart() {
        //上报app开始启动
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) MyApplication
                .getInstance().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject()
                    .put("resolution", dm.widthPixels * dm.heightPixels);
            // Request id 0; the reply is parsed into an AppConfigResponse, and the listener below
            // ignores it.
            RequestInfo requestInfo = new RequestInfo(0, "/client/app/start/", jsonObject, new AppConfigResponse(), createRequestListener());
            ApiClient.sendRequest(MyApplication.getInstance(), requestInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private RequestCallback2 createRequestListener() {
        return new RequestCallback2() {
            @Override
            public boolean onBeforeRequest(int requestId) {

                return false;
            }

            @Override
            public boolean onResponseSuccess(BaseResponse response, int requestId) {

                return false;
            }

            @Override
            public boolean onResponseError(Throwable error, String url, int requestId) {
                return false;
            }

            @Override
            public boolean onFinishRequest(int requestId) {
                return false;
            }

            @Override
            public boolean onResponseAuthChange(BaseResponse response, int requestId) {
                return false;
            }
        };
    }

}
