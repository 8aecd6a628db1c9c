/*
 * On construction, writes the push connection settings into push_preferences. These are the
 * ServerConfig host, the default port, a default service name, the version and an empty API key.
 * When given an Activity, it also writes that activity's package and class name as the callback
 * target.
 */
package com.norsabex.android.msky.push;

import android.app.Activity;
import android.content.Context;

public final class PushConfig {
    Context context;
    private String version = "1.0.0";
    private String packageName;
    private String activityClassName;

    public PushConfig(Context context) {
        this.context = context;
        // For a non-Activity context, both callback values stay null. SharedPreferences treats a
        // null string as removing that key.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            packageName = activity.getPackageName();
            activityClassName = activity.getClass().getName();
        }
        PushPreferences.putPreference(context, "API_KEY", "");
        PushPreferences.putPreference(context, "VERSION", version);
        PushPreferences.putPreference(context, "XMPP_HOST", ServerConfig.host);
        // The port is written as an int with the fixed default, overwriting any earlier port.
        PushPreferences.resetPort(context, "XMPP_PORT");
        PushPreferences.putPreference(context, "XMPP_SERVICE", "push.service.example");
        PushPreferences.putPreference(context, "CALLBACK_ACTIVITY_PACKAGE_NAME", packageName);
        PushPreferences.putPreference(context, "CALLBACK_ACTIVITY_CLASS_NAME", activityClassName);
    }
}
