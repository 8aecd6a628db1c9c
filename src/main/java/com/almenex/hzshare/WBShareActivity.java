package com.almenex.hzshare;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.auth.ShareApiUtils;

import android.app.Dialog;

/**
 * Shares the "shareContent" extra to Weibo, loading its picture first.
 */
public class WBShareActivity extends AbstractBaseActivity {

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
            Glide.with(this).load(shareInfo.picUrl).asBitmap().into(new WBShareActivity$1(this));
        } else {
            doShare(shareInfo);
        }
    }

    void onSharePicLoadFinished() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    void doShare(ShareApiUtils.ShareContent content) {
        if (!getPackageManager().getInstalledPackages(0).stream().anyMatch(p -> "com.sina.weibo".equals(p.packageName))) {
            ToastUtils.show(this, "你还没有安装微博");
        }
        finish();
    }
}
