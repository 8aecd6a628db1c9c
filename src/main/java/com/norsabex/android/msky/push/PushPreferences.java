/*
 * Static helpers that write connection settings into the private push_preferences store and start
 * the push client. startPush requires a uuid stored earlier by setUuid and uses ServerConfig.host
 * and the default service name when its arguments are empty. It then resets the port, builds a
 * PushConfig (which writes its own settings) and runs PushStartRunnable with it on a new thread.
 */
package com.norsabex.android.msky.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class PushPreferences {

    /**
     * Writes the fixed default port 6168 under the given key, replacing any earlier value.
     */
    public static void resetPort(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).edit();
        editor.putInt(key, 6168);
        editor.commit();
    }

    public static void startPush(Context context, String host, String service) {
        if (context != null) {
            // An empty or missing uuid stops startup before any setting is written.
            if (TextUtils.isEmpty(context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getString("push_uuid", ""))) {
                throw new IllegalArgumentException("uuid must not be null!");
            }
            if (!TextUtils.isEmpty(host)) {
                putPreference(context, "XMPP_HOST", host);
            } else {
                putPreference(context, "XMPP_HOST", ServerConfig.host);
            }
            resetPort(context, "XMPP_PORT");
            if (!TextUtils.isEmpty(service)) {
                putPreference(context, "XMPP_SERVICE", service);
            } else {
                putPreference(context, "XMPP_SERVICE", "push.service.example");
            }
            // PushConfig is built on the calling thread before the new thread starts, so its
            // preference writes finish before startPush returns.
            new Thread(new PushStartRunnable(new PushConfig(context))).start();
            return;
        }
        // Reached only for a null context.
        throw new IllegalArgumentException("context must not be null!");
    }

    public static void setUuid(Context context, String uuid) {
        // Null and empty uuids are both rejected with the same message.
        if (!TextUtils.isEmpty(uuid)) {
            putPreference(context, "push_uuid", uuid);
            return;
        }
        throw new IllegalArgumentException("uuid must not be null!");
    }

    public static void putPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }
}
