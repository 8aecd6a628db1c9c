/*
 * Common base for the travel request callbacks. It keeps the context, an optional dialog and a
 * loading flag, shows a loading dialog while progress reports arrive, and hides it when a retry is
 * reported. Subclasses override the two result hooks, which do nothing here, and pass themselves
 * as the listener when they send a request.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.HttpExecuterListener;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class BaseTravelCallback implements HttpExecuterListener {

    public Context context;
    public Dialog dialog;
    public boolean showLoading;

    public BaseTravelCallback(Context context, Dialog dialog, boolean showLoading) {
        this.context = context;
        this.dialog = dialog;
        this.showLoading = showLoading;
    }

    @Override
    public void onRequestSuccess(TravalResponseParser t, int tag) {

    }

    @Override
    public void onRequestFailed(Throwable throwable, String msg, int tag) {
    }

    @Override
    public void onProgress(int progress) {
        // Only progress values 1 through 6 act. Other values, and any value while showLoading is
        // false, leave the dialog alone. A dialog passed to the constructor is reused; otherwise
        // one is built on first need. Neither step runs once the activity is finishing.
        if (showLoading) {
            switch (progress) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    if (dialog == null && context != null && !DialogHelper.isActivityFinishing(context)) {
                        dialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                        dialog.setCanceledOnTouchOutside(false);
                    }
                    if (dialog != null && !dialog.isShowing() && context != null && !DialogHelper.isActivityFinishing(context)) {
                        dialog.show();
                    }
                    break;
            }
        }
    }

    @Override
    public void onRetry(int retry) {
        // Dismisses the dialog but keeps the reference, so the next progress report shows the same
        // dialog again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
