/*
 * Each broadcast reads the active network again from ConnectivityManager rather than from the
 * intent, and logs the result.
 */
package com.quabelio.hudata.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quabelio.hudata.config.TrackConfig;
import com.quabelio.hudata.util.Logger;

/**
 * Keeps TrackConfig.networkType, sent as network.type in every payload, in step with the active network.
 */
public class HUDNETBroadcastReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // getTypeName gives names such as "WIFI" or "MOBILE"; a missing service, no active network
        // or a disconnected one all give "NONE".
        TrackConfig.networkType = networkInfo != null && networkInfo.isConnected() ? networkInfo.getTypeName() : "NONE";
        Logger.traceMethod(HUDNETBroadcastReceive.class, "网络变化：" + TrackConfig.networkType);
    }
}
