package com.quabelio.hudata.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.quabelio.hudata.lifecycle.LifecycleTracker;

/**
 * Screen off and the home key count as leaving the app (backapp); unlocking while an activity is
 * started counts as coming back (restart).
 */
public class HUDScreenBroadcast extends BroadcastReceiver {

    private final Context context;

    public HUDScreenBroadcast(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)
                || (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && "homekey".equals(intent.getStringExtra("reason")))) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(HUDBACKAPPBroadcastReceiver.ACTION_BACKAPP));
        } else if (Intent.ACTION_USER_PRESENT.equals(action) && LifecycleTracker.isForeground()) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(HUDBACKAPPBroadcastReceiver.ACTION_RESTART));
        }
    }
}
