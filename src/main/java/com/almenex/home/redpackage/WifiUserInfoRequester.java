/*
 * Sends two server requests through ApiClient, tagged with type 1 for a hotel's user info and type
 * 2 for reporting successful network access. Results come back through the RequestCallback2
 * methods on this instance. Only type 1 outcomes reach the UserInfoCallback: a WifiUserInfo on
 * success, or null on a missing guest, a JSON error, unexpected data or an error response. Type 2
 * outcomes are not acted on, and every callback returns false.
 */
package com.almenex.home.redpackage;

import android.content.Context;

import com.almenex.home.redpackage.model.WifiUserInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiUserInfoRequester implements RequestCallback2 {

    /**
     * These constants are the tags passed to ApiClient and matched in the switch statements of the
     * callbacks.
     */
    private final int userInfoRequestType = 1;
    private final int setNetSuccessRequestType = 2;
    private Context context;
    private UserInfoCallback callback;

    public WifiUserInfoRequester(Context context, UserInfoCallback callback) {
        this.context = context;
        this.callback = callback;

    }

    public interface UserInfoCallback {
        void onUserInfoReceived(WifiUserInfo userInfo);
    }

    public void requestUserInfo(String siteId) {

        JSONObject jObj = new JSONObject();
        try {
            // With no guest, the callback gets null at once and no request is sent.
            if (GuestInfo.GetInstance() == null) {
                if (callback != null) {
                    callback.onUserInfoReceived(null);
                }
                return;
            }
            jObj.put("hotelId", siteId);

            // The response data is requested as a WifiUserInfo, which onResponseSuccess checks for
            // before passing it on.
            ApiClient.sendRequest(context, new RequestInfo(
                    userInfoRequestType, "/local/Wifi/GetUserInfo/", jObj,
                    new BaseResponse(), this, true), WifiUserInfo.class, 10000);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onUserInfoReceived(null);
            }
        }

    }

    public void reportNetSuccess(String siteId, String macAddress, String cardNo, String ip) {
        //传参数的json object
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("hotelId", siteId);
            jObj.put("mac", macAddress);
            jObj.put("cardNo", cardNo);
            jObj.put("ip", ip);
            // Nothing is reported back for this request; a JSON error while building the body is
            // only printed.
            ApiClient.sendRequest(context, new RequestInfo(
                    setNetSuccessRequestType, "/local/Wifi/SetNetSuccess/", jObj,
                    new BaseResponse(), this, true), String.class, 10000);
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    @Override
    public boolean onBeforeRequest(int requestType) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestType) {
        switch (requestType) {

            case userInfoRequestType:
                // Null data or data of any other type is reported as null, so the caller always
                // gets exactly one answer for a type 1 success.
                if (response.getData() != null && response.getData() instanceof WifiUserInfo) {
                    if (callback != null) {
                        callback.onUserInfoReceived((WifiUserInfo) response.getData());
                    }

                } else {
                    if (callback != null) {
                        callback.onUserInfoReceived(null);
                    }
                }
                break;


        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, int requestType) {
        switch (requestType) {
            // Type 2 errors are ignored; only the user-info request tells the caller about a
            // failure.
            case userInfoRequestType:
                if (callback != null) {
                    callback.onUserInfoReceived(null);
                }
                break;

        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestType) {
        // Called after each request of either type finishes.
        ApiClient.setTimeout();
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestType) {
        return false;
    }
}
