/*
 * Sends the two room-device requests, a status query (type 2) and a control command (type 3),
 * through ApiClient and reports their outcome to one Callback. This object is registered as the
 * RequestCallback2 for both requests, so its hooks tell the two apart only by the type number
 * passed to RequestInfo. A loading dialog is shown only for status queries and is dismissed when
 * any request finishes. Errors in building the JSON body, network errors and unsuccessful control
 * responses all become onStatusLoaded(null) or onControlResult(false), and every call is skipped
 * while no callback is set.
 */
package com.almenex.guestcontrol;

import android.app.Dialog;
import android.content.Context;

import com.almenex.guestcontrol.model.RoomDevStatusInfo;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

//接口调用
public class DeviceControlClient implements RequestCallback2 {
    /**
     * Created lazily on the first status query and then reused for later ones.
     */
    protected Dialog dialog;

    private final Context context;
    /**
     * Must be set before a request is sent, or its result is dropped.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        //查询设备状态回调
        void onStatusLoaded(RoomDevStatusInfo roomDevStatusInfo);

        //操作结果回调
        void onControlResult(boolean isSuccess);
    }

    public DeviceControlClient(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    //查询设备状态接口
    public void queryDeviceStatus(String resvOrderID, String imNumber, String deviceID, String providerID) {
        JSONObject reqPara = new JSONObject();
        try {
            reqPara.put("resvOrderId", resvOrderID);
            reqPara.put("receiveOrderId", imNumber);
            reqPara.put("deviceId", deviceID);
            reqPara.put("providerId", providerID);
            // Devices with density 3 or more ask for rate 3, others rate 2; e.g. a density of 2.75
            // sends 2.
            int imgRate = 2;
            if (DisplayUtils.getDensity(context) >= 3) {
                imgRate = 3;
            }
            reqPara.put("imgRate", imgRate);//限定清晰度
            // The RoomDevStatusInfo class passed here matches the instanceof check in
            // onResponseSuccess, which forwards data only of this type.
            ApiClient.request(context, new RequestInfo(2,
                    "/client/hzCloud/getStatusRoomDev/",
                    reqPara, new BaseResponse(), this, true), RoomDevStatusInfo.class);

        } catch (JSONException e) {
            // A body that could not be built is reported at once as a missing status, and no
            // request is sent.
            if (callback != null) {
                callback.onStatusLoaded(null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    //操作设备接口
    public void controlDevice(String resvOrderID, String imNumber, String providerID, String deviceOrders) {
        JSONObject reqPara = new JSONObject();
        try {
            reqPara.put("resvOrderId", resvOrderID);
            reqPara.put("receiveOrderId", imNumber);
            reqPara.put("providerId", providerID);
            reqPara.put("deviceOrder", deviceOrders);
            ApiClient.request(context, new RequestInfo(3,
                    "/client/hzCloud/openDevCtrl/",
                    reqPara, new BaseResponse(), this, true));

        } catch (JSONException e) {
            // A body that could not be built is reported at once as a failed command, and no
            // request is sent.
            if (callback != null) {
                callback.onControlResult(false);
            }
        }
    }

    @Override
    public boolean onBeforeRequest(int type) {
        // Only status queries show the loading dialog; control commands run without one.
        if (type == 2) {
            if (null == dialog) {
                dialog = DialogHelper.showLoading(context);
            }
            // The dialog is not shown over a finishing activity or shown twice.
            if (null != dialog && !DialogHelper.isActivityFinishing(context)
                    && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int type) {
        // Runs for both request types, so a dialog left open by a status query is closed here too.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int type) {
        // A response that is not successful invokes no callback for status queries; control
        // requests report it as a failure.
        if (baseResponse.isSuccess() || type == 3) {
            switch (type) {
                case 2:
                    if (callback != null && baseResponse.getData() != null && baseResponse.getData() instanceof RoomDevStatusInfo) {
                        callback.onStatusLoaded((RoomDevStatusInfo) baseResponse.getData());
                    }
                    break;
                case 3:
                    // The control result is the response's own success flag.
                    if (baseResponse == null || !baseResponse.isSuccess()) {
                        if (callback != null) {
                            callback.onControlResult(false);
                        }
                    } else {
                        if (callback != null) {
                            callback.onControlResult(true);
                        }
                    }
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String bodyString, int type) {
        // Each request type gets its failure value: false for control, null status for a query.
        if (type == 3) {
            if (callback != null) {
                callback.onControlResult(false);
            }
        } else if (type == 2) {
            if (callback != null) {
                callback.onStatusLoaded(null);
            }
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int type) {

        return false;
    }
}
