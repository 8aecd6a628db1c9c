package com.almenex.hzshare;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 加载分享图片，完成或失败后继续分享
 */
class WBShareActivity$1 extends SimpleTarget<Bitmap> {

    final WBShareActivity activity;

    WBShareActivity$1(WBShareActivity wbshareactivity) {
        super();
        activity = wbshareactivity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // Loading state ends first, then the bitmap is attached before sharing.
        activity.onSharePicLoadFinished();
        activity.shareInfo.sharePic = bitmap;
        activity.doShare(activity.shareInfo);
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        // Sharing still goes ahead on failure, with sharePic left as it was before the load.
        super.onLoadFailed(exception, drawable);
        activity.onSharePicLoadFinished();
        activity.doShare(activity.shareInfo);
    }

}
