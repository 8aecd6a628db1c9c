package com.almenex.loading;

import android.content.DialogInterface;

import com.gallalia.biz.ApiClient;

class LoadingActivity$2 implements android.content.DialogInterface.OnClickListener {

    final LoadingActivity activity;

    LoadingActivity$2(LoadingActivity loadingactivity) {
        activity = loadingactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Both flags are set before continueLoading, so it runs with the proxy on and needConfirm
        // cleared.
        ApiClient.useWifiProxy = true;
        activity.needConfirm = false;
        activity.continueLoading();
    }
}
