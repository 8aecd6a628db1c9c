package com.almenex.utils;

import android.content.Context;

/**
 * WifiConnector under the name some callers use.
 */
public class WifiNameChecker extends WifiConnector {

    public WifiNameChecker(Context context, WifiCheckCallback callback, String channel) {
        super(context, callback, channel);
    }
}
