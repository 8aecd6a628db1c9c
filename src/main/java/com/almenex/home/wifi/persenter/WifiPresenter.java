/*
 * Sends two WiFi requests through ApiClient and passes each reply back to one ResultCallback. Each
 * request carries a numeric tag (1 or 2). ApiClient hands that tag back to the RequestCallback2
 * methods, and a switch on it picks onSuccessMessage or onTeamInfo. If a request succeeds with a
 * missing or wrong-typed payload, or fails outright, the callback gets null, so the caller has one
 * failure case to handle. The callback may be null, and each delivery checks for that before
 * calling it.
 */
package com.almenex.home.wifi.persenter;

import android.content.Context;

import com.almenex.home.wifi.model.WifiSuccessMessage;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WiFi功能的网络调用
 */
public class WifiPresenter implements RequestCallback2 {
    /**
     * Request tags. They are compile-time constants so the response switches can use them as case
     * labels, and they must stay distinct or replies would reach the wrong callback method.
     */
    private final int successMessageType = 1;
    private final int teamInfoType = 2;
    private Context context;
    private ResultCallback callback;

    /**
     * The context is only passed on to ApiClient.sendRequest. A null callback means results are
     * dropped.
     */
    public WifiPresenter(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 根据订单id,receiveOrderId等请求当前teamId
     */
    public void requestTeamInfo(String hotelId, String orderId, String receiveOrderId, String roomId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hotelId", hotelId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("receiveOrderId", receiveOrderId);
            jsonObject.put("roomId", roomId);
            // Tagging with teamInfoType routes the reply to the teamInfoType branches below, where
            // the payload is checked against the same WifiTeamInfo class given to sendRequest.
            RequestInfo req = new RequestInfo(teamInfoType, "/local/Wifi/GetTeamInfo/", jsonObject, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, req, WifiTeamInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按起止时间请求连网成功的提示消息
     */
    public void requestSuccessMessage(String startTime, String endTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            // Tagged successMessageType, so the reply is checked against WifiSuccessMessage in
            // onResponseSuccess.
            RequestInfo req = new RequestInfo(successMessageType, "/local/Wifi/SuccessMessage/", jsonObject, new BaseResponse(), this, false);
            ApiClient.sendRequest(context, req, WifiSuccessMessage.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requesttag) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requesttag) {
        switch (requesttag) {
            case successMessageType:
                // A payload that is absent or not a WifiSuccessMessage is reported as null, just
                // like a request error.
                if (response.getData() != null && response.getData() instanceof WifiSuccessMessage) {
                    if (callback != null)
                        callback.onSuccessMessage((WifiSuccessMessage) response.getData());
                } else {
                    if (callback != null)
                        callback.onSuccessMessage(null);
                }
                break;
            case teamInfoType:
                // Same rule for team info: a payload of any other type becomes null.
                if (response.getData() != null && response.getData() instanceof WifiTeamInfo) {
                    if (callback != null)
                        callback.onTeamInfo((WifiTeamInfo) response.getData());
                } else {
                    if (callback != null)
                        callback.onTeamInfo(null);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable ex, String msg, int requesttag) {
        // Errors produce the same null result as an unusable payload, keyed by the same tag.
        switch (requesttag) {
            case successMessageType:
                if (callback != null)
                    callback.onSuccessMessage(null);
                break;
            case teamInfoType:
                if (callback != null)
                    callback.onTeamInfo(null);
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int requesttag) {
        // Runs after every request, whatever its tag.
        ApiClient.setTimeout();
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requesttag) {
        return false;
    }

    /**
     * Each method receives null when its request failed or returned an unusable payload.
     */
    public interface ResultCallback {
        void onSuccessMessage(WifiSuccessMessage successMessage);

        void onTeamInfo(WifiTeamInfo teamInfo);
    }
}
