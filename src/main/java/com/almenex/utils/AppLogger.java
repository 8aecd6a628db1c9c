/*
 * Static logging entry points with empty bodies, so every call returns at once without output, and
 * isEnabled reports false for any tag.
 */
package com.almenex.utils;

public class AppLogger {


    public static boolean isEnabled(String tag) {
        return false;
    }

    public static void logTrace(String tag, String message) {
    }

    public static void logVerbose(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logWarn(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
