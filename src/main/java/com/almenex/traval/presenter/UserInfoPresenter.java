/*
 * Fetches user information for the current guest and hands it to a UserInfoListener. loadUserInfo
 * sends auth params that FlightUtils builds from the context. The parsed UserInfoResponse, or the
 * error message on failure, goes to one of two onGetUserInfo overloads, chosen by sourceType.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.UserInfo;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.UserInfoResponse;
import com.gallalia.entity.GuestInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UserInfoPresenter extends BaseTravelCallback{
    public UserInfoListener listener;
    /**
     * Zero or more picks the three-argument callback, which also gets this value; a negative value
     * picks the two-argument one.
     */
    private int sourceType;
    public Context context4;

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    public UserInfoPresenter(Context context, Dialog loadingDialog, boolean needRequestToken) {
        super(context, loadingDialog, needRequestToken);
        this.context4 = context;
    }

    public void loadUserInfo() throws UnsupportedEncodingException, JSONException {
        // With no GuestInfo instance nothing is sent and no callback fires.
        if (GuestInfo.GetInstance() == null) {
            return;
        }
        RequestBody requestBody = new RequestBody();
        requestBody.params = FlightUtils.buildAuthParams(context4);
        TravalRequestInfo requestInfo = new TravalRequestInfo(1, "/User/AppLogin/", null, requestBody, new UserInfoResponse(new RequestHead(), new RequestValue()),this);
        TravalHttpRequest.send(context4, requestInfo);
    }
    @Override
    public void onRequestSuccess(TravalResponseParser response, int requestCode) {
        // requestCode is not checked, so any UserInfoResponse is accepted. The listener must be
        // set, since neither path checks it for null.
        if (response instanceof UserInfoResponse) {
            UserInfoResponse userInfoResponse = (UserInfoResponse) response;
            if(sourceType>=0) {
                listener.onGetUserInfo(userInfoResponse.userInfo, null, sourceType);
            }else {
                listener.onGetUserInfo(userInfoResponse.userInfo, null);
            }
        }
    }

    @Override
    public void onRequestFailed(Throwable e, String errorMsg, int requestCode) {
        if(sourceType>=0) {
            listener.onGetUserInfo(null, errorMsg,sourceType);
        } else {
            listener.onGetUserInfo(null, errorMsg);
        }
    }
    public interface UserInfoListener {
        void onGetUserInfo(UserInfo userInfo, String errorMsg);
        void onGetUserInfo(UserInfo userInfo, String errorMsg,int sourceType);
    }
}
