/*
 * Turns DownloadManager completion broadcasts into a success or failure callback. onReceive reads
 * the download id and queryDownloadStatus looks up that id's status row, calling back with true
 * for STATUS_SUCCESSFUL or false for STATUS_FAILED. Any other status, a missing row or a query
 * exception produces no callback. Ids are not filtered here; the callback decides which one
 * matters.
 */
package com.almenex.huazhudownload;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.MyApplication;

public class DownloadReceiver extends BroadcastReceiver {
    private DownloadCallback callback;
    private String tag = DownloadReceiver.class.getSimpleName();

    public interface DownloadCallback{
        void onDownloadResult(long taskId, boolean success);
    }

    public DownloadReceiver(DownloadCallback callback){
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null){
            return;
        }
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equalsIgnoreCase(intent.getAction())){
            // -1L is the default when the broadcast carries no download id.
            long taskId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            queryDownloadStatus(taskId);

        }
    }

    private void queryDownloadStatus(long taskId){
        // Queries through the application context from MyApplication rather than the context
        // passed to onReceive.
        DownloadManager mDownloadManager = (DownloadManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        if (mDownloadManager == null || query == null){
            return;
        }
        query.setFilterById(taskId);
        Cursor c = mDownloadManager.query(query);
        try {
            // moveToFirst is false when no row exists for the id, and then nothing is reported.
            if(c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        AppLogger.logError(tag, ">>>下载失败");
                        if (callback != null){
                            callback.onDownloadResult(taskId, false);
                        }
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        AppLogger.logError(tag, ">>>下载完成");
                        if (callback != null){
                            callback.onDownloadResult(taskId, true);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // 查询失败时忽略
        } finally {
            // Closed in finally, so the cursor is released even when reading it throws and the
            // exception is ignored.
            if (c != null) {
                c.close();
            }
        }
    }
}
