package com.almenex.loading;

import android.content.DialogInterface;

class LoadingActivity$1 implements android.content.DialogInterface.OnClickListener {

    final LoadingActivity activity;

    LoadingActivity$1(LoadingActivity loadingactivity) {
        activity = loadingactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // This button ends the loading screen instead of continuing.
        activity.finish();
    }
}
