/*
 * Keeps a disk cache of images under CACHE_DIR on external storage, keyed by the URL-encoded image
 * URL. loadBitmap decodes a cached file when present and otherwise calls downloadBitmap, which
 * fetches and decodes the image and hands a copy to saveBitmap to be written as JPEG. Both save
 * methods check free space and mount state first and recycle the bitmap they are given once
 * writing ends. cleanUnusedFiles deletes cached files whose names do not match those derived from
 * the URL list stored in preferences.
 */
package com.gallalia.Common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.fastjson.JSON;
import com.almenex.utils.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCache {
    public static String CACHE_DIR = UserSession.BASE_DIR + "image";

    /**
     * Minimum free external space, in megabytes, needed before any bitmap is written.
     */
    private static int MIN_FREE_MB = 1;
    private static int BYTES_PER_MB = 1048576;

    public static ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap;
        try {
            InputStream inStream = (InputStream) new URL(url).getContent();
            try {
                bitmap = BitmapFactory.decodeStream(inStream);
            } finally {
                inStream.close();
            }
            // saveBitmap recycles what it receives, so a copy is passed and the returned bitmap
            // stays usable; if decoding yielded null, copy throws and the catch returns null.
            saveBitmap(bitmap.copy(bitmap.getConfig(), false), URLEncoder.encode(url));
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Expects the already URL-encoded name, as loadBitmap passes it.
     */
    public static boolean isCachedFile(String url) {
        return UserSession.fileExists(CACHE_DIR + "/" + url);
    }

    private static int getAvailableSpaceMb() {
        double sdFreeMB = 0.0D;
        if (isSdCardMounted()) {
            try {
                File sdcardDir = Environment.getExternalStorageDirectory();
                String sdcard = sdcardDir.getPath();
                StatFs statFs = new StatFs(sdcard);
                double availableBlocks = statFs.getAvailableBlocks();
                long blocks = statFs.getBlockSize();
                // Free bytes divided by 1048576 and truncated by the int cast: 2560 blocks of 4096
                // bytes give 10; an unmounted card or any exception gives 0.
                sdFreeMB = availableBlocks * blocks / BYTES_PER_MB;
            } catch (Exception e) {
            }
        }
        return (int) sdFreeMB;
    }

    public static Bitmap loadBitmap(String url) {
        String fileName = URLEncoder.encode(url);
        Bitmap bitmap;
        // A hit is decoded from disk; a miss downloads and also fills the cache.
        if (isCachedFile(fileName))
            bitmap = BitmapFactory.decodeFile(CACHE_DIR + "/" + fileName);
        else {
            bitmap = downloadBitmap(url);
        }
        return bitmap;
    }

    public static void saveBitmap(Bitmap bitmap, String fileName) {
        // These early returns leave the bitmap unrecycled.
        if ((bitmap == null) || (MIN_FREE_MB > getAvailableSpaceMb()))
            return;
        try {
            if (!"mounted".equals(Environment.getExternalStorageState()))
                return;
        } catch (Exception e) {
            return;
        }
        File cacheDir = new File(CACHE_DIR);
        if (!(cacheDir.exists())) {
            cacheDir.mkdir();
        }
        File f = new File(CACHE_DIR + "/" + fileName);
        // Parent folders are created for names that contain path separators.
        if (!(f.getParentFile().exists())) {
            f.getParentFile().mkdirs();
        }
        try {
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            OutputStream outStream = new FileOutputStream(f);
            try {
                // Quality 100 is the highest JPEG setting; write errors are swallowed by the empty
                // catch below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
        } finally {
            // The bitmap is recycled whether or not writing succeeded, so callers must not use it
            // afterwards.
            bitmap.recycle();
            System.gc();
        }
    }

    public static void cleanUnusedFiles(boolean isClearPreference) {
        File file = new File(CACHE_DIR);

        if (!file.exists()) {
            AppLogger.logError("ImageCache", "文件不存在");
        } else if (!file.isDirectory()) {
            AppLogger.logError("ImageCache", "文件不是一个文件夹");
        } else {
            String tempList[] = file.list();
            if (CommonUtils.isEmpty(tempList)) return;
            List<String> urls = null;
            // When keeping preferences, the stored JSON array of URLs marks which files survive;
            // when clearing, the preference is blanked and urls stays null, so every plain file is
            // deleted.
            if (!isClearPreference) {
                String text = AppPreferences.getString2("AdvertisingsPictureUrls", null);
                if (!CommonUtils.isBlank(text)) {
                    urls = JSON.parseArray(text, String.class);
                }
            } else {
                AppPreferences.putString2("AdvertisingsPictureUrls", "");
            }
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                // Every entry name goes to the error log, not only failures.
                AppLogger.logError("ImageCache", tempList[i]);
                if (!containsUrl(urls, tempList[i])) {
                    temp = new File(CACHE_DIR + File.separator + tempList[i]);
                    // Subdirectories are never deleted.
                    if (temp.isFile()) {
                        temp.delete();
                    }
                }
            }
        }
    }

    private static boolean containsUrl(List<String> urls, String url2) {
        boolean flag = false;
        // A null or empty list matches nothing, so the caller deletes every file.
        if (CommonUtils.isEmpty(urls))
            return flag;
        for (int i = 0; i < urls.size(); i++) {
            // A file is kept when its name equals the name VideoCacheUtils.getFileName derives
            // from any stored URL.
            if ((url2 != null) && (url2.equals(VideoCacheUtils.getFileName(urls.get(i)))))
                return true;
        }
        return flag;
    }

    public static File saveBitmapAsPng(Bitmap bitmap) {
        File f = null;
        if (bitmap == null)
            AppLogger.logError("ImageCache", "图片为空");
        else if (MIN_FREE_MB > getAvailableSpaceMb())
            AppLogger.logError("ImageCache", "sd卡空间不足");
        else if ("mounted".equals(Environment.getExternalStorageState())) {
            // A random UUID name means each call writes a new file instead of overwriting one.
            String fileName = UUID.randomUUID() + ".png";
            File cacheDir = new File(CACHE_DIR);
            if (!(cacheDir.exists())) {
                cacheDir.mkdirs();
            }
            f = new File(cacheDir, fileName);
            try {
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                OutputStream outStream = new FileOutputStream(f);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a write failure the caller gets null while the bitmap is still recycled
                // below; the null, low-space and unmounted branches also return null.
                f = null;
            } finally {
                bitmap.recycle();
                System.gc();
            }
        }
        return f;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static final Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables get RGB_565 with no alpha.
        // createBitmap needs positive intrinsic width and height.
        Bitmap bitmap = Bitmap
                .createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds match the bitmap size so the drawable fills the whole canvas at its natural
        // scale.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
