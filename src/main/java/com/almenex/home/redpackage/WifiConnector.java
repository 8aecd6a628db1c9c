/*
 * Connects the device to a given wifi network and retries until the connected SSID matches. The
 * constructor turns wifi on if needed and registers the receiver for the three actions that
 * NetChangeBroadCastReceiver re-broadcasts; connect then adds the network, enables it and
 * reconnects. Each wifiConnect broadcast compares the current SSID with the requested one. A match
 * reports success; a mismatch rebuilds and re-adds the configuration, up to five times, and the
 * sixth mismatch reports failure. Either outcome unregisters the receiver, and it is registered
 * only in the constructor, so a later connect on the same instance gets no broadcasts.
 */
package com.almenex.home.redpackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.ToastUtils;

public class WifiConnector {

    private String ssid;
    private String password;
    private int type;

    private int retryCount = 0;

    private WifiHelper wifiHelper;

    private ConnectionListener listener;

    private Context context;

    public WifiConnector(Context context) {
        this.context = context;

        wifiHelper = new WifiHelper(context);
        if (!wifiHelper.isWifiEnabled()) {
            wifiHelper.enableWifi();
        }

        // The receiver field's initializer runs before this constructor body, even though it
        // appears later in the class, so a non-null receiver is registered here.
        registerReceiver();

    }

    public void connect(String ssid, String password, int type) {
        this.ssid = ssid;
        this.password = password;
        this.type = type;

        // The retry budget is reset for each new target network.
        this.retryCount = 0;

        WifiConfiguration wifiConfiguration = wifiHelper.buildConfiguration(ssid, password, type);

        // addNetwork returns -1 on failure; a toast is shown and the same configuration is added
        // once more, with the second result used as it is.
        int id = wifiHelper.getWifiManager().addNetwork(wifiConfiguration);
        if (id == -1) {
            ToastUtils.showLong(context, "" + ssid + "的连接,并重新扫描");

            id = wifiHelper.getWifiManager().addNetwork(wifiConfiguration);
        }
        // Passing true to enableNetwork asks the system to disable other networks and connect to
        // this one; the results are only logged.
        AppLogger.logDebug("ZJTest", "enable: " + wifiHelper.getWifiManager().enableNetwork(id, true));
        AppLogger.logDebug("ZJTest", "reconnect: " + wifiHelper.getWifiManager().reconnect());

    }

    private void registerReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NetChangeBroadCastReceiver.wifiConnectAction);
        intentFilter.addAction(NetChangeBroadCastReceiver.networkConnectAction);
        intentFilter.addAction(NetChangeBroadCastReceiver.networkDisconnectAction);
        context.registerReceiver(receiver, intentFilter);
    }

    public void unregister() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                if (!e.getMessage().contains("Receiver not registered")) {
                    AppLogger.logDebug("", e.toString());
                }
            }
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.logDebug("WIFI", "");
            if (NetChangeBroadCastReceiver.wifiConnectAction.equals(intent.getAction())) {
                if (wifiHelper.getWifiManager() != null && wifiHelper.getWifiManager().getConnectionInfo() != null &&
                        wifiHelper.getWifiManager().getConnectionInfo().getSSID().contains(WifiConnector.this.ssid)) {
                    if (listener != null) {
                        listener.onConnectionSuccess();
                    }
                    // Unregistering stops later wifi events from causing further retries or
                    // duplicate callbacks.
                    unregister();
                } else {
                    retryCount++;
                    // retryCount counts 1 to 5 on mismatches and rebuilds each time; the sixth
                    // mismatch gives up.
                    if (retryCount < 6) {
                        WifiConfiguration wifiConfiguration = wifiHelper.buildConfiguration(ssid, password, type);
                        // buildConfiguration first removes any saved network with the same SSID,
                        // so each retry replaces the configuration instead of piling up copies.
                        wifiHelper.addAndEnableNetwork(wifiConfiguration);
                        wifiHelper.getWifiManager().reconnect();

                    } else {
                        if (listener != null) {
                            listener.onConnectionFailure();
                        }
                        unregister();
                    }

                }
            } else if (NetChangeBroadCastReceiver.networkConnectAction == intent.getAction()) {


            } else if (NetChangeBroadCastReceiver.networkDisconnectAction == intent.getAction()) {

            }

        }

    };

    /**
     * With no listener set, the outcomes only unregister the receiver.
     */
    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public interface ConnectionListener {
        public void onConnectionSuccess();

        public void onConnectionFailure();
    }
}
