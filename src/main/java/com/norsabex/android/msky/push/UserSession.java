/*
 * Broadcast receiver bound to one push connection manager. It calls ping on that manager for every
 * broadcast it receives, whatever the intent holds.
 */
package com.norsabex.android.msky.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the repeating PING_ALARM and pings the push server.
 */
final class UserSession extends BroadcastReceiver {
    final PushConnectionManager service;

    UserSession(PushConnectionManager pushConnectionManager, byte b) {
        this.service = pushConnectionManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.service.ping();
    }
}
