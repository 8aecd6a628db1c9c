/*
 * Every call resolves the file again, and while no context is set, reads return the caller's
 * default and writes are dropped.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences ("MQC" file) on Global.context.
 */
public class PreferenceData {
    private static SharedPreferences prefs() {
        return Global.context == null ? null : Global.context.getSharedPreferences("MQC", Context.MODE_PRIVATE);
    }

    public static String getMQCString(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putMQCString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes to disk in the background, but the in-memory value is visible to the
            // next getMQCString at once.
            prefs.edit().putString(key, value).apply();
        }
    }
}
