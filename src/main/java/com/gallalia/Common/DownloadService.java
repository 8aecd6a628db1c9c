/*
 * Downloads a file from the url held by the binder into a temporary .apk, shows the progress in
 * notification 1, then opens the package installer on the finished file. startDownload posts the
 * first notification and runs downloadApk on a new thread. That thread never touches the
 * notification itself: it posts messages to the handler, with what=1 and a percentage in arg1 for
 * progress, what=-1 for errors with optional text in obj, and what=0 after a cancel. notification,
 * notificationBuilder and apkFile are shared between the two sides, so showNotification must run
 * before any message is handled.
 */
package com.gallalia.Common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.almenex.utils.AppLogger;
import com.gallalia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends Service {
    private File apkFile;                           //apk文件

    /**
     * Volatile because onDestroy sets it while the download thread reads it on every loop pass.
     */
    private volatile boolean cancelled;

    /**
     * The one binder returned by every onBind; a client must set its url before calling
     * startDownload.
     */
    private DownloadBinder binder = new DownloadBinder();

    private NotificationManager notificationManager;
    private Notification notification;
    private Notification.Builder notificationBuilder;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Error: the content action becomes a service PendingIntent, and text passed in obj
            // replaces the default message.
            case -1:
                Intent warnintent = new Intent(context, DownloadService.class);
                // This is exactly the flag value onStartCommand compares against, so tapping the
                // error notification starts the download again with the same url.
                warnintent.setFlags(1 << 30);
                PendingIntent pi_warn = PendingIntent.getService(context, 0, warnintent, PendingIntent.FLAG_IMMUTABLE);//PendingIntent将自定义的Intent包装起来，包括Intent，动作，类型，标记等信息。
                String prompt1 = getResources().getString(R.string.MSG_007);
                if (msg.obj != null)
                    prompt1 = msg.obj.toString();
                notification = notificationBuilder.
                		setContentIntent(pi_warn).
                		setContentTitle(getResources().getString(R.string.app_name)).
                		setContentText(prompt1).
                		build();
                
                notificationManager.notify(1, notification);
                DialogHelper.toastRes(context, R.string.MSG_007);
                break;
            // Posted after a cancel to remove the progress notification.
            case 0:
                notificationManager.cancel(1);
                break;
            case 1:
                int rate = msg.arg1;
                if (rate < 100) {
                    RemoteViews contentview = notification.contentView;
                    // On API 24+ with no custom contentView, progress is shown by rebuilding from
                    // the builder. flags and contentIntent are copied across because
                    // showNotification set them on the old object and not on the builder.
                    if (contentview == null && notificationBuilder != null && Build.VERSION.SDK_INT >= 24) {
                        int flags = notification.flags;
                        PendingIntent ci = notification.contentIntent;
                        notification = notificationBuilder.setProgress(100, rate, false).setContentText(rate + "%").build();
                        notification.flags = flags;
                        notification.contentIntent = ci;
                    }
                    if (contentview != null) {
                        contentview.setTextViewText(R.id.rate, rate + "%");
                        contentview.setProgressBar(R.id.progress, 100, rate, false);
                    }
                    notificationManager.notify(1, notification);
                } else {
                    // Finished: FLAG_AUTO_CANCEL alone replaces the ongoing flag, so the
                    // notification can now be dismissed.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    RemoteViews contentview = notification.contentView;
                    if (contentview == null && notificationBuilder != null && Build.VERSION.SDK_INT >= 24) {
                        contentview = notificationBuilder.createContentView();
                    }
                    if (contentview != null) {
                        contentview.setProgressBar(R.id.progress, 100, 100, false);
                    }
                    
                    notificationManager.notify(1, notification);
                    
                    // apkFile always ends in .apk because of the createTempFile suffix, so this
                    // yields the package-archive type.
                    String type = getMimeType(apkFile);
                    
                    binder.autoInstall = true;
                    if (binder.autoInstall) {
                    	AppLogger.logError("simon", "调用自动安装");
                    	// A new task flag is needed because the activity is started from a
                    	// service, and read permission lets the installer open the content uri
                    	// from apkUri.
                    	Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        AppLogger.logVerbose("apkFile", apkFile.getAbsolutePath());
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkUri(), type);
                        notification.contentView = null;
                        startActivity(intent); 
                        notificationManager.cancel(1);
                	}else {
                		AppLogger.logError("simon", "调用fei自动安装");
                        notification.defaults = Notification.DEFAULT_SOUND;
                		Intent j = new Intent(Intent.ACTION_VIEW);
                        j.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        j.setDataAndType(apkUri(), type);
                        PendingIntent contentI = PendingIntent.getActivity(context, 0, j, PendingIntent.FLAG_IMMUTABLE);
                        notification = notificationBuilder.setContentIntent(contentI).
                        		setContentTitle(getResources().getString(R.string.app_name)).
                        		setContentText(getResources().getString(R.string.MSG_006)).
                        		build();
                        notificationManager.notify(1, notification);
                        DialogHelper.toastRes(context, R.string.MSG_005);
					}
                    // The service stops itself once the installer is launched; onDestroy then sets
                    // cancelled and drops any queued messages.
                    Intent loadingIntent = new Intent(context, DownloadService.class);
                	stopService(loadingIntent);
                }
            }
        }
    };
    private Context context = this;

	public static String getMimeType(File file) {
		String type="*";
        String fileName = file.getName();
        /* 获取最后一个"."之后的后缀名*/
        String end=fileName.substring(fileName.lastIndexOf(".") + 1,fileName.length()).toLowerCase(); 
        //根据后缀名确定MIME类型。
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
            end.equals("xmf") || end.equals("ogg") || end.equals("wav")){
            type = "audio";
        }
        else if (end.equals("3gp") || end.equals("mp4")){
            type = "video";
        }
        else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
            end.equals("jpeg") || end.equals("bmp")){
            type = "image";
        }
        else if(end.equals("apk")){
            type = "application/vnd.android.package-archive";
        }
        else{
            type = "*";
        } 
        //除apk外都补上子类型通配符
        if(end.equals("apk")) {
        }
        else{
            type += "/*";   
        }
        return type;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelled = true;
        // Removes queued progress or error messages so the handler does not post notifications
        // after the service has ended.
        this.handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Only an intent whose flags equal exactly the retry value set by the error notification
    	// starts a download; other start requests just fall through to the default handling.
    	if(binder!=null && intent !=null && intent.getFlags() == 1<<30)
    	binder.startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    public class DownloadBinder extends Binder {
    	
        public String url;
        public boolean autoInstall=false;

        /**
         * The notification is posted on the calling thread before the worker starts, because the
         * handler's progress branch reads notification and notificationBuilder.
         */
        public void startDownload() {
            showNotification();
            new Thread(){
                @Override
                public void run() {
                    try {
                        // downloadApk reports its own failures through reportError, so anything
                        // that still escapes is dropped here.
                        downloadApk(url);
                    } catch (Exception e) {}
                }
            }.start();
        }

    }
    
    // From Android N a file uri cannot be handed to the installer: a content uri of the declared provider.
    private Uri apkUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.gallalia.fileprovider", apkFile);
        }
        return Uri.fromFile(apkFile);
    }

    private void showNotification() {
    	notificationBuilder = new Notification.Builder(context);
    	notification = notificationBuilder.
        		setSmallIcon(R.drawable.notify_icon).
        		setContentTitle(getResources().getString(R.string.app_name)).
        		setContentText(getResources().getString(R.string.MSG_008)).
        		build();

        // FLAG_ONGOING_EVENT keeps the notification in place while the download runs.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;
        notificationManager.notify(1, notification);
    }

    /**
     * 下载apk
     */
    private void downloadApk(String urlStr) throws Exception {

        // Reset so that a retry after an earlier cancel is not stopped at once.
        cancelled = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(urlStr);
            URLConnection conn = url.openConnection();
            // 10 s to connect and 20 s between reads; running out raises SocketTimeoutException,
            // which is caught below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.connect();
            // This is -1 when the server sends no length. In that case no percentages are posted
            // during the loop, and a single 100 is sent at the end.
            int length = conn.getContentLength();
            is = conn.getInputStream();
            if (is == null) throw new RuntimeException("stream is null");

            //判断储存卡存在并且可用
            if (UserSession.isSdCardAvailable() && UserSession.getSdCardFreeSpace() > length) {
                apkFile = File.createTempFile("htinns", ".apk", new File(UserSession.BASE_DIR));
            } else {
                try {
                    apkFile = File.createTempFile("htinns", ".apk");
                } catch (Exception e) {
                    Message m = handler.obtainMessage();
                    m.what = -1;
                    // The message names the most likely cause in turn: no card, too little space
                    // on the card, or otherwise internal storage.
                    if (!UserSession.isSdCardAvailable())
                        m.obj = "请插入存储卡并点击继续";
                    else if (UserSession.getSdCardFreeSpace() < length)
                        m.obj = "请清理存储卡可用空间并点击继续";
                    else
                        m.obj = "请清理内部存储空间并点击继续";
                    handler.sendMessage(m);
                    return;
                }
                // Free space is checked again for the partition that actually holds the fallback
                // file.
                if (apkFile.getFreeSpace() < length) {//判断存储空间是否真够用
                    apkFile.delete();
                    Message m = handler.obtainMessage();
                    m.what = -1;
                    m.obj = "存储空间不足，请清理存储";
                    handler.sendMessage(m);
                    return;
                }
            }
            apkFile.deleteOnExit();
            AppLogger.logVerbose("saveFileName", apkFile.getAbsolutePath());
            fos = new FileOutputStream(apkFile);
            byte[] buffer = new byte[10 * 1024];
            long count = 0;
            int rate = 0;
            while (true) {
                int numread = is.read(buffer);
                count += numread;
                if (numread > 0 && !cancelled) {
                    fos.write(buffer, 0, numread);
                    // Progress is posted only when the whole percent rises, or while rate is still
                    // 0. Example with length 2,000,000: a first chunk of 10,240 bytes gives 0 and
                    // is posted because rate is 0; at 30,720 bytes it gives 1 and is posted; a
                    // later chunk still at 1 is skipped. count is long, so count*100 does not
                    // overflow an int.
                    if (length > 0 && (rate == 0 || (int) ((count * 100) / length) > rate)) {
                        rate = (int) ((count * 100) / length);

                        Message m = handler.obtainMessage();
                        m.what = 1;
                        m.arg1 = rate;
                        handler.sendMessage(m);

                    }
                } else {
                    try{
                        is.close();
                    }catch(Exception e){}
                    fos.flush();
                    fos.close();
                    // With an unknown length this 100 is the only progress message, and it starts
                    // the install step in the handler.
                    if (length <= 0 && !cancelled) {
                        Message m = handler.obtainMessage();
                        m.what = 1;
                        m.arg1 = 100;
                        handler.sendMessage(m);
                    }
                    break;
                }
            }
        } catch(SocketTimeoutException e){
            AppLogger.logWarn("SocketTimeoutException","SocketTimeoutException" +e.getMessage());
            reportError();
        } catch (IOException e) {
            AppLogger.logWarn("IOException","IOException" +e.getMessage());
            reportError();
        } catch (Exception e) {
            AppLogger.logWarn("Exception","Exception" +e.getMessage());
            reportError();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {}
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {}
        }
        // After a cancel, message 0 removes the progress notification.
        if (cancelled) {
            Message m = handler.obtainMessage();
            m.what = 0;
            handler.sendMessage(m);
        }
    }

    /**
     * 错误在handler中展示
     */
    private void reportError() {
        // Sends -1 with no obj, so the handler shows the default error text.
        Message m = handler.obtainMessage();
        m.what = -1;
        handler.sendMessage(m);
    }
}
