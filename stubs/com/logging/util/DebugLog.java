// Stand-in for the com.logging logging library: writes to android.util.Log.
package com.logging.util;

import android.util.Log;

/**
 * Stand-in for the logging library's DebugLog: writes debug lines to android.util.Log.
 */
public class DebugLog {

    public static void log(String message) {
        Log.d("DebugLog", message);
    }
}
