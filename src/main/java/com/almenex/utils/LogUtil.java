package com.almenex.utils;

/**
 * AppLogger under the name some callers use.
 */
public class LogUtil extends AppLogger {

    public static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    public static void info(String tag, String message) {
        logInfo(tag, message);
    }
}
