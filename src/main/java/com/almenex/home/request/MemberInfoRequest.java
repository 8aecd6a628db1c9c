/*
 * Loads the logged-in member's summary and the bottom bubble configuration, acting as its own
 * RequestCallback2. requestMemberInfo sends nothing for guests; a successful member response is
 * stamped with the current member id, cached as JSON in preferences under "MemberSimpleInfoData",
 * then handed to the listener. requestBubbleConfig sends the screen size and passes a
 * BottomBubbleConfig response to the listener. Failed responses and errors reach no listener call.
 */
package com.almenex.home.request;

import android.content.Context;

import com.google.gson.Gson;
import com.almenex.home.model.BottomBubbleConfig;
import com.almenex.home.model.MemberSimpleInfo;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;

import org.json.JSONObject;

public class MemberInfoRequest implements RequestCallback2 {
    public interface MemberInfoListener{
        void onGetMemberInfo(MemberSimpleInfo memberSimpleInfo);
        void onGetBubbleConfig(BottomBubbleConfig bubbleConfig);

    }

    private final int firstCode = 1;
    /**
     * Record ids the callbacks switch on to tell the member and bubble responses apart.
     */
    private final int memberInfoCode = 2;
    private final int bubbleCode = 3;
    private MemberInfoListener listener;
    Context context;

    public MemberInfoRequest(Context context, MemberInfoListener memberInfoListener){

        this.context = context;
        this.listener = memberInfoListener;

    }

    /**
     * 请求会员信息
     */
    public void requestMemberInfo(){
        if (UserSession.isLogin()) {
            RequestInfo requestInfo = new RequestInfo(memberInfoCode, "/local/Home/MemberSimpleInfo/", null,
                    new BaseResponse(), this, true);
            ApiClient.sendRequest(context, requestInfo, MemberSimpleInfo.class);
        }
    }

    /**
     * 请求气泡信息
     */
    public void requestBubbleConfig() {
        // Any exception while filling the object is swallowed and the request is still sent, with
        // whichever of width and height were put.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            int width = UserSession.getScreenWidth(context);
            int height = UserSession.getScreenHeight(context);

            jsonObject.put("width", width);
            jsonObject.put("height", height);
        } catch (Exception e) {

        }

        // This RequestInfo constructor takes the boolean before the response object, unlike the
        // member request above.
        RequestInfo requestInfo = new RequestInfo(bubbleCode, "/local/app/GetApp74IndexBubbleConfig/", jsonObject,
                true, new BaseResponse(), this);
        ApiClient.sendRequest(context, requestInfo, BottomBubbleConfig.class);
    }

    @Override
    public boolean onBeforeRequest(int recordId) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int recordId) {
        if (response.isSuccess()){
            switch (recordId){
                case memberInfoCode:
                    if(listener != null && response.getData() != null && response.getData() instanceof MemberSimpleInfo) {
                        // Login is checked again at response time, so a result arriving after
                        // logout is still passed to the listener but is not cached.
                        if(UserSession.isLogin()) {
                            // 缓存会员简要信息
                            MemberSimpleInfo newUserInfo = (MemberSimpleInfo)response.getData();
                            // The member id from GuestInfo is set before serializing, so the
                            // cached JSON carries it.
                            newUserInfo.setMemberId(GuestInfo.GetInstance().MemberID);
                            Gson gson = JsonUtils.getGson();
                            AppPreferences.putString2("MemberSimpleInfoData", gson.toJson(newUserInfo));
                        }
                        listener.onGetMemberInfo((MemberSimpleInfo)response.getData());
                    }
                    break;
                case bubbleCode:
                    if (listener != null && response.getData() != null && response.getData() instanceof BottomBubbleConfig) {
                        listener.onGetBubbleConfig((BottomBubbleConfig)response.getData());
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String s, int recordId) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int recordId) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int recordId) {
        return false;
    }
}
