/*
 * One tracker is live at a time: create replaces the static current, and isForeground reads only
 * that tracker's count. Started activities raise the count and stopped ones lower it, and the
 * broadcasts go through LocalBroadcastManager, so only receivers in this process hear them.
 */
package com.quabelio.hudata.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.quabelio.hudata.receiver.HUDBACKAPPBroadcastReceiver;

/**
 * Counts started activities. When the last one stops the app has gone to the background and a
 * backapp broadcast is sent; when one starts again the restart broadcast cancels the session reset.
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static LifecycleTracker current;
    private int startedCount = 0;
    private final Context context;

    private LifecycleTracker(Context context) {
        // The application context is kept so that no activity is held.
        this.context = context.getApplicationContext();
    }

    public static Application.ActivityLifecycleCallbacks create(Context context) {
        current = new LifecycleTracker(context);
        return current;
    }

    public static boolean isForeground() {
        return current != null && current.startedCount > 0;
    }

    private void send(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment sends only on the step from 0 to 1: A started sends restart, and B
        // started while A runs sends nothing.
        if (startedCount++ == 0) {
            send(HUDBACKAPPBroadcastReceiver.ACTION_RESTART);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Switching screens starts the new activity before stopping the old one, so the count
        // stays above 0; the guard keeps an unmatched stop from taking it below 0.
        if (startedCount > 0 && --startedCount == 0) {
            send(HUDBACKAPPBroadcastReceiver.ACTION_BACKAPP);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
