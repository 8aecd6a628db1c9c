/*
 * Fetches the user's mailing addresses from the server and hands the list to a
 * MailAddressCallback. The loader is its own RequestCallback2: loadMailAddresses sends request
 * code 1, onBeforeRequest shows a loading dialog, onResponseSuccess delivers the list or toasts
 * the server message, and onFinishRequest dismisses the dialog. Network errors get no handling of
 * their own.
 */
package com.almenex.hwallet.view;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hwallet.model.AddMailingAddressParser;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.MailAddress;

import java.util.List;

/**
 * 邮寄地址加载类（获取服务器地址）
 */

public class MailAddressLoader implements RequestCallback2 {
    /**
     * Request code shared by the RequestInfo and the switch cases, which tie responses back to
     * this request.
     */
    private final int requestType = 1;
    private Context context;
    private MailAddressCallback callback;
    /**
     * May be null at construction; it is then created on the first request and kept, so later
     * loads reuse it and onFinishRequest can dismiss it.
     */
    private Dialog loadingDialog;

    public interface MailAddressCallback {
        void onGetMailAddress(List<MailAddress> addressList);
    }

    public MailAddressLoader(Context context, MailAddressCallback callback, Dialog loadingDialog) {
        this.context = context;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    /**
     * 从服务器上获取邮寄地址
     */
    public void loadMailAddresses() {
        // Any exception from sending is only printed, so the callback is not invoked and no dialog
        // is shown in that case.
        try {
            ApiClient.sendRequest(context, new RequestInfo(requestType, "/local/Guest/GetPostAddressList/",
                    null, new AddMailingAddressParser(), this, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case requestType:
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                // Shows the dialog only while the context's activity is not finishing and it is
                // not already showing, so repeated loads do not stack dialogs.
                if (!DialogHelper.isActivityFinishing(context) && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                break;
        }

        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        if (response.isSuccess()) {
            switch (requestCode) {
                case requestType:
                    if (callback != null) {
                        // The cast relies on the response for this request being the
                        // AddMailingAddressParser passed in loadMailAddresses.
                        callback.onGetMailAddress(((AddMailingAddressParser) response).addressList);
                    }
                    break;
            }
        } else {
            // A failed business response shows the server's message and does not invoke the
            // callback.
            ToastUtils.show(context, response.getMessage());
        }

        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Runs after success or error, so the dialog is closed in either case.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }
}
