// Stand-in for the FileDownloader library: a download of one URL to one file, with its finish callback.
package com.liulishuo.filedownloader;

public interface BaseDownloadTask {

    interface FinishListener {
        void over(BaseDownloadTask task);
    }

    String getUrl();

    String getPath();
}
