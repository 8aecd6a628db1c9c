/*
 * Drives an in-app update. showUpdateDialog stores the version, URL, force flag and expected hash,
 * then shows either a skippable dialog or one whose back key exits the app. On confirmation, with
 * an extra mobile-data prompt when not on Wi-Fi, startDownload enqueues the APK with the system
 * DownloadManager and registers a DownloadReceiver for completion broadcasts. A broadcast matching
 * the stored taskId leads, on success, to installApk, which checks the file hash and, on Android O
 * and later, the unknown-sources permission before launching the installer; on failure it leads to
 * a retry dialog that calls startDownload again. Fields set by one call are read by later
 * callbacks, so showUpdateDialog must run before the download methods.
 */
package com.almenex.huazhudownload;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.almenex.common.dialog.YisuDialog;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.permission.PermissionHelper;
import com.almenex.utils.AppLogger;
import com.almenex.utils.FileHashUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.io.File;

public class ApkDownloadManager {
    /**
     * 用来下载apk
     */
    private DownloadManager downloadManager;
    /**
     * 下载请求
     */
    private DownloadManager.Request request;
    /**
     * Used for dialogs, resources, receiver registration and startActivity; when it is an Activity
     * it also serves the storage permission check.
     */
    private Context context;
    /**
     * 下载任务id
     */
    long taskId;

    /**
     * Destination of the latest download; checkApkMd5 hashes this file and launchInstaller wraps
     * it in a FileProvider URI on Android N and later.
     */
    File apkFile;
    Uri apkUri;
    private String downloadUrl;
    private String versionName;
    private boolean forceUpdate;
    /**
     * 文案标题
     */
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Set by showUpdateDialog and compared case-insensitively in checkApkMd5; a null value makes
     * every check fail, because equalsIgnoreCase(null) returns false.
     */
    private String expectedMd5;

    private UpdateListener listener;

    /**
     * Non-null only while a completion receiver is registered; startDownload tests it to avoid
     * registering a second one, and the callback clears it after unregistering.
     */
    DownloadReceiver receiver;

    public ApkDownloadManager(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * An empty downloadUrl returns before any field is set or any dialog is shown. Example:
     * versionName "2.1" and content "Fixes" build "版本号:2.1\nFixes", followed by a blank line and
     * the Wi-Fi note when on Wi-Fi.
     */
    public void showUpdateDialog(String versionName, String content, String downloadUrl, boolean forceUpdate, String md5) {
        if (CommonUtils.isEmpty(downloadUrl)) {
            return;
        }
        this.forceUpdate = forceUpdate;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        this.expectedMd5 = md5;
        StringBuilder sb = new StringBuilder();
        if (!CommonUtils.isEmpty(versionName)) {
            sb.append("版本号:").append(versionName).append("\n");
        }
        if (!TextUtils.isEmpty(content)) {
            sb.append(content);
        }
        // Network state is read once here and passed on to confirmDownload, so the state at dialog
        // time decides whether the mobile-data prompt appears.
        boolean isWifi = NetworkUtil.isWifi();
        if (isWifi) {
            sb.append("\n\n").append(context.getResources().getString(R.string.str_541));
        }
        if (forceUpdate) { // 强制更新
            showForcedDialog(sb, isWifi);
        } else { // 非强制更新
            showOptionalDialog(sb, isWifi);
        }
    }

    /**
     * Cancel reports listener.onCancel; confirm continues to confirmDownload with the captured
     * Wi-Fi state.
     */
    private void showOptionalDialog(StringBuilder sb, final boolean isWifi) {
        DialogHelper.getInstance().showTwoButtonsWithStyle(context, null, context.getResources().getString(R.string.str_540),
                sb.toString(),
                context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }, context.getString(R.string.nowUpdate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        confirmDownload(isWifi);
                    }
                }, 3).show();
    }

    /**
     * A single-button dialog; setCancelable(false) together with the key listener means the back
     * key exits the application instead of dismissing it.
     */
    private void showForcedDialog(StringBuilder sb, final boolean isWifi) {
        YisuDialog appDialog = DialogHelper.showConfirmFull(context, null, context.getResources().getString(R.string.str_540),
                sb.toString(), context.getResources().getString(R.string.nowUpdate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        confirmDownload(isWifi);
                    }
                }, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                                && i == KeyEvent.KEYCODE_BACK) {
                            MyApplication.getInstance().exitApp();
                            return true;
                        }
                        return false;
                    }
                }, 3);
        appDialog.setCancelable(false);
        appDialog.show();
    }

    /**
     * On Wi-Fi the download starts at once; otherwise a second dialog asks to continue on mobile
     * data, and its cancel button only closes it without calling the listener.
     */
    private void confirmDownload(boolean isWifi) {
        if (isWifi) {
            // wifi环境下
            startDownload(downloadUrl);
        } else {
            // 非wifi环境下
            DialogHelper.getInstance().showTwoButtons(
                    context,
                    null,
                    context.getResources().getString(R.string.msg_101),
                    context.getResources().getString(R.string.msg_174),
                    R.string.cancel, null, R.string.goon,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload(downloadUrl);
                        }
                    }).show();
        }
    }


    /**
     * 开始下载apk
     *
     * @param url apk的下载地址
     */
    public void startDownload(String url) {
        // An Activity is needed for the permission check: the context is used when it is one, else
        // the top activity; if neither exists or WRITE_EXTERNAL_STORAGE is not granted, only
        // onPermissionDenied is called.
        Activity activity = null;
        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            activity = MyApplication.getInstance().getTopActivity();
        }
        if (activity != null && new PermissionHelper(activity).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showToast(context.getResources().getString(R.string.msg_173));
            try {
                // 创建下载请求
                request = new DownloadManager.Request(Uri.parse(url));
                // 设置下载后文件存放的位置
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/exampleapp/");
                // Creates the exampleapp folder under external storage when it is absent.
                if (!file.exists()) {
                    file.mkdir();
                }
                // Example name: versionName "2.1" gives exampleapp_2.1_<current millis>.apk, so
                // each attempt writes to a fresh file.
                apkFile = new File(file, "exampleapp_" + versionName + "_" + System.currentTimeMillis() + ".apk");
                apkUri = Uri.fromFile(apkFile);
                request.setDestinationUri(apkUri);


                downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager != null) {
                    taskId = downloadManager.enqueue(request);
                    // An already registered receiver is kept; its callback compares against the
                    // taskId just updated above.
                    if (receiver == null){
                        receiver = new DownloadReceiver(new DownloadReceiver.DownloadCallback() {
                            @Override
                            public void onDownloadResult(long taskId, boolean success) {
                                AppLogger.logError("DownloadApk", "taskId = " + taskId+",mTastId = "+ApkDownloadManager.this.taskId);
                                // The parameter is the broadcast's id and the outer field is the
                                // latest enqueued id; only a match is handled.
                                if (ApkDownloadManager.this.taskId == taskId) {
                                    if (success) {
                                        installApk(apkUri);
                                    } else {
                                        if (forceUpdate) {//强制更新
                                            showFailedForcedDialog(context.getResources().getString(R.string.msg_175));
                                        } else {//非强制更新
                                            showFailedDialog(context.getResources().getString(R.string.msg_175));
                                        }
                                    }
                                    // Unregistering happens after the failure dialog is shown, so
                                    // a later retry finds receiver null and registers a fresh one.
                                    context.unregisterReceiver(receiver);
                                    receiver = null;
                                }
                            }
                        });
                        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                }
            } catch (Exception e) {
                // Any exception from building the request, the file or enqueue is reported only as
                // a toast of its message, with no listener call.
                showToast(e.getMessage());
            }
        } else {
            if (listener != null) {
                listener.onPermissionDenied();
            }
        }
    }

    /**
     * Retry calls startDownload with the stored URL directly, skipping the mobile-data prompt.
     */
    private void showFailedDialog(String content) {
        DialogHelper.getInstance().showTwoTextButtons(
                context,
                null,
                context.getResources().getString(R.string.str_542),
                content,
                context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }, context.getResources().getString(R.string.str_543),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(downloadUrl);
                    }
                }).show();
    }

    /**
     * The forced variant offers only retry; the back key exits the application.
     */
    private void showFailedForcedDialog(String content) {
        DialogHelper.showConfirmWithKeyListener(context,
                context.getResources().getString(R.string.str_542),
                content,
                context.getResources().getString(R.string.str_543),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(downloadUrl);
                    }
                }, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
                            MyApplication.getInstance().exitApp();
                            return true;
                        }
                        return false;
                    }
                }).show();
    }


    /**
     * 安装apk
     *
     * @param uri apk所在的uri地址
     */
    public void installApk(Uri uri) {
        // 比较下载文件的md5和期望的md5
        if (!checkApkMd5()) {
            // A mismatch has already shown its own dialog, so installation simply stops.
            return;
        }
        // On O and later, installing needs the unknown-sources permission; without it the dialog
        // only hands off to listener.onOpenUnknownSourcesSettings and this method does not retry
        // the install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if ((MyApplication.getInstance().getPackageManager().canRequestPackageInstalls())) {
                launchInstaller(uri);
            } else {
                final Dialog dialog = DialogHelper.showConfirmWithKeyListener(context, null, "安装应用需要打开未知来源权限，请去设置中开启权限", "去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOpenUnknownSourcesSettings();
                        }
                    }
                }, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
                            if (forceUpdate) {
                                MyApplication.getInstance().exitApp();
                                return true;
                            }
                        }
                        return false;
                    }
                });
                // For forced updates outside touches cannot dismiss and back exits; for optional
                // ones back falls through to the default dismissal.
                if (forceUpdate) {
                    dialog.setCanceledOnTouchOutside(false);
                }
                dialog.show();
            }
        } else {
            launchInstaller(uri);
        }

    }

    private void launchInstaller(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces all flags, so it must come before addFlags; in the reverse order
            // NEW_TASK would be dropped.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, "com.gallalia.fileprovider", apkFile);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public Uri getApkUri() {
        return apkUri;
    }

    private void showToast(String msg) {
        ToastUtils.showLong(context.getApplicationContext(), msg);
    }

    /**
     * 检测apk md5 是否一致
     */
    private boolean checkApkMd5() {
        // Hashes the downloaded file with FileHashUtils.sha256File; an empty result, such as from
        // an unreadable file, counts as a mismatch.
        String md5 = FileHashUtils.sha256File(apkFile);
        if (CommonUtils.isEmpty(md5) || !md5.equalsIgnoreCase(expectedMd5)) {
            DialogHelper.showConfirmWithKeyListener(context, null, "您下载的安装包不正确", "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For forced updates acknowledging exits the application; otherwise the caller
                    // gets onCancel.
                    if (forceUpdate) {
                        MyApplication.getInstance().exitApp();
                    } else if (listener != null) {
                        listener.onCancel();
                    }
                }
            }, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
                        if (forceUpdate) {
                            MyApplication.getInstance().exitApp();
                        } else {
                            dialogInterface.dismiss();
                        }
                        // The back key is consumed in both cases, so the default dismissal never
                        // runs.
                        return true;
                    }
                    return false;
                }
            }).show();
            return false;
        }
        return true;
    }

    /**
     * Callbacks for outcomes the manager leaves to its caller.
     */
    public interface UpdateListener {
        /**
         * 无存储权限或无法获取Activity时触发此回调
         */
        void onPermissionDenied();

        /**
         * 用户取消
         */
        void onCancel();

        void onOpenUnknownSourcesSettings();
    }

}
