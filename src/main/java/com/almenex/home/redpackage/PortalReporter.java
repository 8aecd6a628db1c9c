/*
 * Reports a finished portal login to the server. As a PortalLogin.LoginListener it receives
 * onLoginResult and sends a GET request to a path under AppEntity's WifiPortalSpecialUrl. The
 * request carries the device MAC, the local IP, the given ssid as hotelid, the guest mobile number
 * and a channel tag. The override that takes the response string calls
 * ReportCallback.onReportFinished; the override that takes a Throwable only logs. Nothing is sent
 * when the ssid or base URL is empty or no AppEntity exists.
 */
package com.almenex.home.redpackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.GuestInfo;

/**
 * Portal 页上报服务
 */
public class PortalReporter implements PortalLogin.LoginListener {
    public interface ReportCallback {
        /**
         * 上报信息请求完毕
         */
        public void onReportFinished();
    }

    private static boolean reportEnabled = true;
    private WifiHelper wifiHelper;
    com.loopj.android.http.a_2 httpClient;
    private ReportCallback callback;
    private Context context;

    public BroadcastReceiver receiver;

    /**
     * A "Receiver not registered" error is silently ignored, so calling this twice is harmless;
     * other errors are only logged.
     */
    public void unregister() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                if (!e.getMessage().contains("Receiver not registered")) {
                    AppLogger.logDebug("[HZWifi]", e.toString());
                }
            }
        }
    }

    private void reportSuccess(final String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            AppEntity appEntity = AppEntity.GetInstance();

            if (appEntity != null && !TextUtils.isEmpty(appEntity.WifiPortalSpecialUrl)) {
                final String baseUrl = appEntity.WifiPortalSpecialUrl;
                String mac = DisplayUtils.getMacAddress(context);
                String clientIP = wifiHelper.getLocalIp();
                GuestInfo guest = GuestInfo.GetInstance();
                // Without a GuestInfo instance, the mobile parameter is sent empty.
                String tel = "";
                if (guest != null) {
                    tel = guest.Mobile;
                }
                String appName = "channel=app";
                // Values are concatenated as they are, giving base +
                // "/Portalinfo/addNetSuccess?&mac=…&ip=…&hotelid=<ssid>&mobile=…&channel=app".
                String url = baseUrl + "/Portalinfo/addNetSuccess?" + "&mac=" + mac + "&ip=" + clientIP + "&hotelid=" + ssid
                        + "&mobile=" + tel + "&"
                        + appName;
                // Removes any newline carried in by the parts, for example a MAC string that ends
                // in a line break, so the URL stays on one line.
                url = url.replace("\n", "");
                AppLogger.logError("[HZWifi]", url);
                httpClient.b(2);
                httpClient.a(url, new com.loopj.android.http.c_2() {

                    @Override
                    public void a(String t) {
                        super.a(t);
                        AppLogger.logError("[HZWifi]", "request onSuccess : " + t);
                        callback.onReportFinished();
                    }

                    @Override
                    public void a(Throwable arg0, String arg1) {
                        super.a(arg0, arg1);
                        AppLogger.logError("[HZWifi]", "request fail : " + arg1 + " error detail:" + arg0.getMessage());
                    }
                });
                httpClient.a(1000 * 60);
            }
        }

    }

    @Override
    public void onLoginResult(String ssid, boolean success) {
        reportSuccess(ssid);
    }

    @Override
    public void onLoginStateChanged(boolean success) {
    }

}
