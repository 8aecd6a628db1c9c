package com.norsabex.android.msky.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's callback for push messages: each broadcast is handled on a MessageHandlerThread.
 */
public abstract class UMPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new MessageHandlerThread(this, context, intent).start();
    }

    public abstract void onMessageReceived(Context context, UMPushMessage message);

    public abstract void onNotificationClicked(Context context, UMPushMessage message);
}
