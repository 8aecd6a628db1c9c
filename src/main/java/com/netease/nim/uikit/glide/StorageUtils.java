/*
 * Returns a named cache subdirectory, preferring external storage and falling back to internal
 * storage.
 */
package com.netease.nim.uikit.glide;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, cacheDir);
        // When the subdirectory cannot be created, the internal cache root is returned instead.
        if (!dir.exists() && !dir.mkdirs()) {
            return context.getCacheDir();
        }
        return dir;
    }
}
