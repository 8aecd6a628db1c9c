/*
 * Handles push broadcasts: an arrival is only logged, and a click reads the callback package and
 * class saved in the private push_preferences store and starts that activity or the app's
 * launcher.
 */
package com.norsabex.android.msky.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.logging.util.DebugLog;

/**
 * Receives arrived and clicked notifications; a click opens the activity that started the push
 * (PushConfig's callback activity), else the app's launcher.
 */
public class UMNotificationReceiver extends UMPushMessageReceiver {

    @Override
    public void onMessageReceived(Context context, UMPushMessage message) {
        DebugLog.log("push message: " + message.getTitle());
    }

    @Override
    public void onNotificationClicked(Context context, UMPushMessage message) {
        String pkg = context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getString("CALLBACK_ACTIVITY_PACKAGE_NAME", null);
        String cls = context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getString("CALLBACK_ACTIVITY_CLASS_NAME", null);
        // A missing or empty class name falls back to the launch intent of this app's own package.
        Intent intent = TextUtils.isEmpty(cls) ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(pkg, cls);
        // getLaunchIntentForPackage gives null when the package has no launcher activity, and in
        // that case nothing is started.
        if (intent != null) {
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
