package com.almenex.utils;

/**
 * AppLogger under the name some callers use.
 */
public class LogUtils extends AppLogger {

    public static void log(String tag, String message) {
        logDebug(tag, message);
    }
}
