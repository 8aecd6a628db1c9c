/*
 * Sends two check-in requests through ApiClient, one for the room-selection URL and one to lock
 * chosen rooms. It registers itself as the RequestCallback2 for both and tells the replies apart
 * by request code. onBeforeRequest shows a loading dialog and onFinishRequest dismisses it, both
 * through the shared progressDialog field. Successful replies are routed to a RoomSelectCallback.
 * Lock replies go either straight to onRoomLocked or, depending on the response status, to the
 * payment, failure or success callbacks. Replies that are not successful only produce a toast.
 */
package com.almenex.selfselectroom;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选房presenter
 */

public class CheckInRoomPresenter implements RequestCallback2 {

    private final Context context;
    private Dialog progressDialog;
    /**
     * Constant variables, so they can serve as the switch case labels in the callbacks below.
     */
    private final int checkInRequestCode = 1;
    private final int lockRoomsRequestCode = 2;
    private RoomSelectCallback callback;
    /**
     * When true, a lock reply is passed through whole to onRoomLocked and its status is not
     * interpreted.
     */
    private boolean resultOnly = false;

    public CheckInRoomPresenter(Context context, Dialog progressDialog, RoomSelectCallback callback) {
        this.context = context;
        if (null != progressDialog) {
            if (null != this.progressDialog && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // A null dialog leaves the field empty until onBeforeRequest creates one.
            this.progressDialog = progressDialog;
        }
        this.callback = callback;
    }

    public CheckInRoomPresenter(Context context, Dialog progressDialog, RoomSelectCallback callback, boolean resultOnly) {
        this(context, progressDialog, callback);
        this.resultOnly = resultOnly;
    }

    /**
     * 获取选房url
     *
     * @param rsvnOrderId
     */
    public void requestCheckInUrl(String rsvnOrderId) {
        try {
            JSONObject param = new JSONObject();
            param.put("rsvnOrderId", rsvnOrderId);

            // The reply data is parsed as GetCheckInUrlResp, which is what onResponseSuccess
            // checks for before calling back.
            RequestInfo reqInfo = new RequestInfo(checkInRequestCode, "/local/CheckIn/GetCheckInUrl/", param, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, reqInfo, GetCheckInUrlResp.class);
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and no callback runs.
            e.printStackTrace();
        }
    }

    /**
     * 锁定房间
     *
     * @param reserveNO 预订单号
     * @param roomNOs   房间号
     */
    public void lockRooms(String reserveNO, String roomNOs) {

        JSONObject param = new JSONObject();
        try {
            param.put("resno", reserveNO);
            param.put("roomNos", roomNOs);
            RequestInfo reqInfo = new RequestInfo(lockRoomsRequestCode, "/local/CheckIn/LockRoomsV2/", param, new BaseResponse(), this, true);
            // roomNOs is sent as a single string value.
            ApiClient.sendRequest(context, reqInfo, SelectRoomResultResp.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onBeforeRequest(int requestID) {
        switch (requestID) {
            case checkInRequestCode:
                // Each request replaces the field with a new dialog, so onFinishRequest dismisses
                // only the most recent one.
                progressDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                progressDialog.setCanceledOnTouchOutside(false);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                break;
            case lockRoomsRequestCode:
                progressDialog = DialogHelper.showPlainLoading(context);
                progressDialog.setCanceledOnTouchOutside(false);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestID) {
        // The callback is reached only on success; otherwise the server message is toasted through
        // the application context.
        if (response.isSuccess()) {
            switch (requestID) {
                case checkInRequestCode: {
                    if (null != callback && null != response.getData() && response.getData() instanceof GetCheckInUrlResp) {
                        // isSuccess is true only when the response code is 1.
                        callback.onCheckInUrl((GetCheckInUrlResp) response.getData(), response.getCode() == 1);
                    }
                }
                break;
                case lockRoomsRequestCode:
                    if (resultOnly) {
                        if (null != callback && null != response.getData() && response.getData() instanceof SelectRoomResultResp) {
                            callback.onRoomLocked((SelectRoomResultResp) response.getData());
                        }
                    } else {
                        // Status 1 means payment is needed, status 2 means locking failed with the
                        // server message, and any other status counts as a successful selection.
                        if (response.getStatus() == 1) {// 需要支付
                            if (null != callback) {
                                callback.onNeedPayment();
                            }
                        } else if (response.getStatus() == 2) {
                            if (null != callback) {//选房失败
                                callback.onLockFailed(response.getMessage());
                            }
                        } else {
                            ToastUtils.show(context.getApplicationContext(), "选房成功！");
                            if (null != callback) { //选房成功
                                callback.onSelectionResult(true);
                            }
                        }
                    }


                    break;
            }

        } else {
            ToastUtils.show(MyApplication.getInstance().getApplicationContext(), response.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String strInfo, int requestID) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestID) {
        // Guards against a dialog that was never created or has already been closed.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestID) {
        return false;
    }

    public interface RoomSelectCallback {
        /**
         * 获取回调的url
         *
         * @param getCheckInUrlResp 回调参数
         * @param isSuccess         是否成功
         */
        void onCheckInUrl(GetCheckInUrlResp getCheckInUrlResp, boolean isSuccess);

        /**
         * 需要支付
         */
        void onNeedPayment();

        /**
         * 锁定房间的结果
         *
         * @param resultResp
         */
        void onRoomLocked(SelectRoomResultResp resultResp);

        /**
         * 选房失败
         *
         * @param msg
         */
        void onLockFailed(String msg);

        /**
         * 选房结果
         *
         * @param success
         */
        void onSelectionResult(boolean success);
    }
}
