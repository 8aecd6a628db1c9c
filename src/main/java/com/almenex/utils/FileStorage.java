/*
 * Sets up a folder named htinns on external storage when storage is mounted, and hands out
 * uniquely named PNG files in it. It also deletes file trees recursively.
 */
package com.almenex.utils;

import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class FileStorage {

    public static String TAG = "FileStorageUtils";
    private File storageDir;

    public FileStorage() {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            storageDir = new File(sdcardDir, "/htinns");
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
    }

    public File createImageFile() {
        String strFileName = "";
        // When storage was not mounted, storageDir stays null and the file name stays empty.
        if(storageDir != null) {
            strFileName = UUID.randomUUID().toString() + ".png";
        }
        return new File(storageDir, strFileName);
    }

    /**
     * Deletes children depth-first before their directory, because File.delete fails on a
     * directory that is not empty. Each path is logged at error level through AppLogger.
     */
    public void deleteRecursively(File f) {
        AppLogger.logError(TAG, f.getAbsolutePath());
        if (f.isDirectory()) {
            File[] childrenf = f.listFiles();
            for (int i = 0; i < childrenf.length; i++) {
                deleteRecursively(childrenf[i]);
            }
            f.delete();
        } else {
            if(f.exists()) {
                f.delete();
            }
        }
    }


}
