/*
 * Static session and storage helpers built on DisplayUtils. The two directory fields are computed
 * once, when the class loads, from the application's cache folder and external-files folder. If
 * the application is not yet set or the folder is unavailable, they fall back to the JVM temp
 * directory, and dir tries to create the chosen folder. The other members do one of three things:
 * hold a shared idle time and location flag, forward to inherited DisplayUtils calls, or clear the
 * session through AlmenexUtils.
 */
package com.gallalia.Common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.almenex.utils.AlmenexUtils;
import com.amap.api.location.AMapLocationClient;

import java.io.File;
import java.util.HashMap;

/**
 * Session and storage state; the screen, session and city helpers it shares with DisplayUtils are inherited.
 */
public class UserSession extends DisplayUtils {

    public static final int COUNTDOWN_SECONDS = SMS_CODE_COUNTDOWN;

    /** Directory of FileCache (ends with a separator). */
    public static String cacheDir = dir(MyApplication.getInstance() == null ? null : MyApplication.getInstance().getCacheDir());
    /** Base directory of the image cache on external storage (ends with a separator). */
    public static String BASE_DIR = dir(MyApplication.getInstance() == null ? null : MyApplication.getInstance().getExternalFilesDir(null));

    public static boolean locationDisabled;

    /**
     * Holds whatever value was last passed to resetIdleTime; nothing here gives it a unit.
     */
    private static long idleTime;

    /**
     * Returns the absolute path with a trailing separator, so callers can append a file name
     * directly. The result of mkdirs is ignored.
     */
    private static String dir(File file) {
        if (file == null) {
            file = new File(System.getProperty("java.io.tmpdir"));
        }
        file.mkdirs();
        return file.getAbsolutePath() + File.separator;
    }

    public static void resetIdleTime(long time) {
        idleTime = time;
    }

    public static long getIdleTime() {
        return idleTime;
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Measures the filesystem that holds BASE_DIR. That may be the temp-directory fallback rather
     * than external storage.
     */
    public static long getSdCardFreeSpace() {
        StatFs stat = new StatFs(BASE_DIR);
        return stat.getAvailableBytes();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isLocationDisabled() {
        return locationDisabled;
    }

    public static void releaseLocationClient(AMapLocationClient client) {
        destroyLocationClient(client);
    }

    public static HashMap<String, String> getUserInfoMap(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getSerializableMap(Context context) {
        return getLoginHeaders(context);
    }

    public static void clearSession() {
        AlmenexUtils.clearSession();
    }

    public static void clearUserSession() {
        AlmenexUtils.clearSession();
    }
}
