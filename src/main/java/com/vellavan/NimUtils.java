/*
 * Records in app preferences that IM notifications should close, then calls logoutNim, which only
 * writes a debug log line.
 */
package com.vellavan;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.AppPreferences;

public class NimUtils {

    private static final String TAG = NimUtils.class.getSimpleName();

    public static void logoutNim() {
        AppLogger.logDebug("测试", "网易下线");
    }

    public static void closeImNotifications() {
        AppPreferences.putBoolean2("should_close_im_notify", true);
        logoutNim();
    }

}
