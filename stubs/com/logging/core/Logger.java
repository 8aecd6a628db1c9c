// Stand-in for the com.logging logging library: writes to android.util.Log.
package com.logging.core;

import android.util.Log;

/**
 * Stand-in for the logging library's Logger: writes to android.util.Log under the configured tag
 * while debug output is switched on.
 */
public class Logger {

    private static final Settings settings = new Settings();

    public static Settings settings() {
        return settings;
    }

    public static void debug(String message) {
        if (settings.debug) {
            Log.d(settings.tag, message);
        }
    }

    public static void info(String message) {
        if (settings.debug) {
            Log.i(settings.tag, message);
        }
    }

    public static void error(String message) {
        Log.e(settings.tag, message);
    }

    public static class Settings {
        private boolean debug;
        private String tag = "Logger";

        public Settings setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Settings setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
