/*
 * Caches videos as files under BASE_DIR/video, each named after the last path segment of its URL.
 * downloadVideo first claims the URL in the shared downloading set. On a background thread it
 * copies the response into a .tmp file and renames it into place. It then releases the URL and
 * posts the listener to the main thread. getExistingCachePath reports a path only once a regular
 * file exists there.
 */
package com.gallalia.Common;

import android.app.DownloadManager;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Home videos cached on storage: one file per URL under the video directory, downloaded in the background.
 */
public class VideoCacheUtils {

    /**
     * URLs being fetched right now. Guarded by the class lock, which isDownloading and
     * downloadVideo both take.
     */
    private static final Set<String> downloading = new HashSet<>();

    public static String getCacheDir() {
        return UserSession.BASE_DIR + "video" + File.separator;
    }

    public static String getFileName(String url) {
        return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }

    public static String getVideoCachePath(String url) {
        return getCacheDir() + getFileName(url);
    }

    public static String getExistingCachePath(String url) {
        String path = getVideoCachePath(url);
        return url != null && new File(path).isFile() ? path : null;
    }

    public static synchronized boolean isDownloading(String url) {
        return downloading.contains(url);
    }

    public static boolean isDownloaded(String url) {
        return isDownloading(url);
    }

    public static void downloadVideo(final String url, final BaseDownloadTask.FinishListener listener) {
        synchronized (VideoCacheUtils.class) {
            // add returns false when the URL is already present, so a second call for a URL in
            // flight returns without starting a thread.
            if (url == null || !downloading.add(url)) {
                return;
            }
        }
        final String path = getVideoCachePath(url);
        final BaseDownloadTask task = new BaseDownloadTask() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getPath() {
                return path;
            }
        };
        new Thread(() -> {
            // Writing to a side file first keeps a half-written video from appearing at the final
            // path.
            File tmp = new File(path + ".tmp");
            try {
                tmp.getParentFile().mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                tmp.renameTo(new File(path));
            } catch (Exception e) {
                // Any exception discards the partial file.
                tmp.delete();
            } finally {
                // Releasing the URL in finally lets it be fetched again after either outcome. The
                // listener runs on the main thread whether or not the download succeeded.
                synchronized (VideoCacheUtils.class) {
                    downloading.remove(url);
                }
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(() -> listener.over(task));
                }
            }
        }).start();
    }

    public static void clearCache(File dir, DownloadManager downloadManager) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
