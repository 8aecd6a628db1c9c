package com.norsabex.umesdk.helper;

import android.content.Context;

/**
 * The SDK's process-wide state: the host context, the app id and the push key.
 */
public class Global {
    public static Context context;
    private static String id = "";
    private static String key = "";

    public static String get_id() {
        return id;
    }

    public static void set_id(String appId) {
        id = appId == null ? "" : appId;
    }

    public static String get_key() {
        return key;
    }

    public static void set_key(String pushKey) {
        key = pushKey == null ? "" : pushKey;
    }
}
