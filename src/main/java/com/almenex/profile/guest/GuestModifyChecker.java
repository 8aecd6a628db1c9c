/*
 * Asks the server whether modification is allowed for a given type and reports the boolean answer
 * to a ModifyCheckListener. checkCanModify stores the type and sends a request tagged with method
 * 1. The request callbacks show the dialog before sending and dismiss it on success or error. A
 * successful response carrying a Boolean is passed on together with the stored type.
 */
package com.almenex.profile.guest;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestModifyChecker implements RequestCallback2 {

    private ModifyCheckListener listener;

    private Context context;

    private Dialog dialog;

    /**
     * Type of the latest check; a second call before the first answer overwrites it, so both
     * results report the newer type.
     */
    private int type;

    public GuestModifyChecker(Context mContext, ModifyCheckListener mListener, Dialog dialog) {
        this.context = mContext;
        this.listener = mListener;
        this.dialog = dialog;
    }

    /**
     * 查询是否可修改
     */
    public void checkCanModify(int type) {
        this.type = type;
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            // Method code 1 here is matched by case 1 in onResponseSuccess; if building params
            // throws, the exception is printed and no request is sent.
            ApiClient.sendRequest(context, new RequestInfo(1,
                    "/local/guest/CheckIfCanModifyInfo/", params, new BaseResponse(), this, true), Boolean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int method) {
        if (dialog != null) {
            dialog.show();
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int method) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // A failed response shows its message as a long toast when there is one, and the listener
        // is not called.
        if (response.isSuccess()) {
            switch (method) {
                case 1:
                    if (listener != null && response.getData() != null &&
                            response.getData() instanceof Boolean) {
                        listener.onCheckResult((Boolean) response.getData(), this.type);
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (!CommonUtils.isEmpty(response.getMessage())) {
                ToastUtils.showLong(context.getApplicationContext(), response.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String response, int method) {
        // Errors only dismiss the dialog; the listener gets no result.
        if (dialog != null) {
            dialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int method) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int method) {
        return false;
    }

    public interface ModifyCheckListener {
        void onCheckResult(boolean modifiable, int type);
    }
}
