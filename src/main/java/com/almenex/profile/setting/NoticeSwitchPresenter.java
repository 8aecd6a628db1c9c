/*
 * Loads the notification switch groups and changes one group's switch through ApiClient, then
 * reports the results to a NoticeSwitchCallback. Both requests use the same RequestCallback2
 * methods on this object and are told apart by their request code. onBeforeRequest shows a loading
 * dialog, onResponseSuccess or onResponseError route the outcome, and onFinishRequest hides the
 * dialog. The group code from the latest setNoticeSwitch call is kept in a field so the
 * asynchronous callbacks can name the switch that succeeded or failed.
 */
package com.almenex.profile.setting;

import android.app.Dialog;
import android.content.Context;

import com.almenex.profile.setting.model.NoticeSwitchGroupList;
import com.almenex.profile.setting.model.SetNoticeSwitchStatusData;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeSwitchPresenter implements RequestCallback2 {

    /**
     * These request codes come back in every callback, and each callback switches on them, so the
     * two must stay distinct.
     */
    private final int LOAD_REQUEST_CODE = 1;
    private final int SET_REQUEST_CODE = 2;

    private Context context;
    /**
     * May be null; a loading dialog is then created on the first request and reused for later
     * ones.
     */
    private Dialog dialog;

    private NoticeSwitchCallback callback;
    /**
     * Overwritten by each setNoticeSwitch call, so the success and failure callbacks report the
     * code of the most recent call.
     */
    private String switchGroupCode;

    public NoticeSwitchPresenter(Context context, Dialog dialog, NoticeSwitchCallback callback) {
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * 获取提醒通知开关组
     */
    public void loadNoticeSwitches() {
        // Sends no parameters; the class passed to sendRequest is the type that onResponseSuccess
        // expects from getData().
        RequestInfo requestInfo = new RequestInfo(LOAD_REQUEST_CODE, "/local/Notice/GetNoticeSwitchStatus/",
                null, new BaseResponse(), this, true);
        ApiClient.sendRequest(context, requestInfo, NoticeSwitchGroupList.class);
    }

    /**
     * 设置提醒通知开关状态
     * @param switchGroupCode
     * @param isEnable
     */
    public void setNoticeSwitch(String switchGroupCode, String isEnable) {
        // Saved before sending because the response callbacks receive only the request code, not
        // the group code.
        this.switchGroupCode = switchGroupCode;
        try {
            JSONObject params = new JSONObject();
            params.put("switchGroupCode", switchGroupCode);
            // isEnable is sent exactly as the caller's string, with no conversion to a boolean.
            params.put("isEnable", isEnable);

            RequestInfo requestInfo = new RequestInfo(SET_REQUEST_CODE, "/local/Notice/SetNoticeSwitchStatus/",
                    params, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, requestInfo, SetNoticeSwitchStatusData.class);
        } catch (JSONException e) {
            // If building the parameters throws, no request is sent and no callback fires.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case LOAD_REQUEST_CODE:
            case SET_REQUEST_CODE:
                // Both requests share one dialog, created on first use so that a touch outside it
                // does not close it.
                if (dialog == null) {
                    dialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                    dialog.setCanceledOnTouchOutside(false);
                }

                // Skips showing when the activity is finishing, and does not show again a dialog
                // that is already visible.
                if (!DialogHelper.isActivityFinishing(context) && !dialog.isShowing()) {
                    dialog.show();
                }

                break;
        }

        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        if (response.isSuccess()) {
            switch (requestCode) {
                case LOAD_REQUEST_CODE: {
                    // A missing or wrongly typed payload is dropped quietly, so onGroupsLoaded is
                    // not called at all.
                    if (response.getData() != null && response.getData() instanceof NoticeSwitchGroupList) {
                        callback.onGroupsLoaded(((NoticeSwitchGroupList) response.getData()));
                    }
                    break;
                }
                case SET_REQUEST_CODE: {
                    SetNoticeSwitchStatusData data = null;
                    if (response.getData() != null && response.getData() instanceof SetNoticeSwitchStatusData) {
                        data = (SetNoticeSwitchStatusData) response.getData();
                    }
                    // Called even when the payload is absent or of another type; in that case data
                    // is null.
                    callback.onSwitchSucceeded(switchGroupCode, data);
                    break;
                }
            }
        } else {
            // A server-reported failure calls onSwitchFailed for a set request; for a load request
            // it only shows the server message as a toast.
            switch (requestCode) {
                case SET_REQUEST_CODE:
                    callback.onSwitchFailed(switchGroupCode);
                    break;
                default:
                    ToastUtils.show(context, response.getMessage());
                    break;
            }
        }

        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Hides the dialog after either request finishes, but not when the activity is finishing.
        if (dialog != null && dialog.isShowing() && !DialogHelper.isActivityFinishing(context)) {
            dialog.dismiss();
        }

        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String message, int requestCode) {
        // Transport errors are reported only for set requests; a failed load gives no callback and
        // no toast.
        if (requestCode == SET_REQUEST_CODE) {
            callback.onSwitchFailed(switchGroupCode);
        }
        return false;
    }

    public interface NoticeSwitchCallback {
        void onGroupsLoaded(NoticeSwitchGroupList noticeSwitchGroupList);

        void onSwitchSucceeded(String switchGroupCode, SetNoticeSwitchStatusData data);

        void onSwitchFailed(String switchGroupCode);
    }
}
