/*
 * Takes the shareContent extra and, if it has a picture URL, loads that picture with Glide as a
 * Bitmap behind a loading dialog before calling doShare. Without a URL, doShare runs at once.
 * doShare checks the installed packages for the Weibo app, shows a toast when it is missing, and
 * finishes the activity in both cases. A missing extra finishes the activity immediately.
 */
package com.almenex.hzshare;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.auth.ShareApiUtils;

import android.app.Dialog;

/**
 * Shares the "shareContent" extra to Weibo, loading its picture first.
 */
public class WBShareActivity extends AbstractBaseActivity {

    /**
     * Read once in onCreate and shared with the Glide callbacks, which set its sharePic before
     * doShare.
     */
    ShareApiUtils.ShareContent shareInfo;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareInfo = (ShareApiUtils.ShareContent) getIntent().getSerializableExtra("shareContent");
        if (shareInfo == null) {
            finish();
            return;
        }
        if (shareInfo.picUrl != null) {
            loadingDialog = DialogHelper.showLoadingText(this, "");
            // 加载分享图片，完成或失败后继续分享
            Glide.with(this).load(shareInfo.picUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Loading state ends first, then the bitmap is attached before sharing.
                    onSharePicLoadFinished();
                    shareInfo.sharePic = bitmap;
                    doShare(shareInfo);
                }

                @Override
                public void onLoadFailed(Exception exception, Drawable drawable) {
                    // Sharing still goes ahead on failure, with sharePic left as it was before the load.
                    super.onLoadFailed(exception, drawable);
                    onSharePicLoadFinished();
                    doShare(shareInfo);
                }

            });
        } else {
            doShare(shareInfo);
        }
    }

    void onSharePicLoadFinished() {
        // The dialog exists only when a picture URL was given, and it may already be closed, so
        // both conditions are checked.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    void doShare(ShareApiUtils.ShareContent content) {
        // getInstalledPackages with flag 0 lists the installed packages, and the stream matches
        // the Weibo package name exactly.
        if (!getPackageManager().getInstalledPackages(0).stream().anyMatch(p -> "com.sina.weibo".equals(p.packageName))) {
            ToastUtils.show(this, "你还没有安装微博");
        }
        finish();
    }
}
