/*
 * Broadcast receiver for the pong-timeout alarm. It logs the ping id still on record and calls
 * connect2, which queues new connect and login tasks.
 */
package com.norsabex.android.msky.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.logging.util.DebugLog;

final class PongTimeoutReceiver extends BroadcastReceiver {
    final PushConnectionManager service;

    private PongTimeoutReceiver(PushConnectionManager pushConnectionManager) {
        this.service = pushConnectionManager;
    }

    /**
     * The byte argument is ignored. It only gives PushConnectionManager a package-visible
     * constructor while the one-argument form stays private.
     */
    PongTimeoutReceiver(PushConnectionManager pushConnectionManager, byte b) {
        this(pushConnectionManager);
    }

    public final void onReceive(Context context, Intent intent) {
        DebugLog.log("Ping: timeout for " + this.service.lastPingId);
        this.service.connect2();
    }
}
