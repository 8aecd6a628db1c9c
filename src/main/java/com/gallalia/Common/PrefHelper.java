package com.gallalia.Common;

/**
 * AppPreferences' default file under the names the login and settings screens use.
 */
public class PrefHelper {

    public static boolean getBoolean(String key, boolean defValue) {
        return AppPreferences.getBoolean2(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        AppPreferences.putBoolean2(key, value);
    }

    public static void putString(String key, String value) {
        AppPreferences.putString2(key, value);
    }

    public static void setString(String key, String value) {
        AppPreferences.putString2(key, value);
    }
}
