/*
 * Sends the home-page popup requests through ApiClient and receives their results as its own
 * RequestCallback2, telling them apart by record id. requestDialogInfo fetches the popup data,
 * which is handed to the listener on a successful response; when that request's finish callback
 * runs, the listener also gets onReloadRequested. reportDialogClick posts a click report only for
 * a logged-in user, and its result is not passed on. Every callback returns false.
 */
package com.almenex.home.request;

import android.content.Context;

import com.almenex.home.model.HomeDialogClickInfo;
import com.almenex.home.model.HomeDialogInfo;
import com.gallalia.Common.UserSession;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDialogRequest implements RequestCallback2 {
    public interface HomeDialogListener {
        void onGetDialogInfo(HomeDialogInfo home);
        void onReloadRequested();
    }

    /**
     * Record ids passed with each request; the callbacks switch on them, so each must differ from
     * the other.
     */
    private final int dialogInfoCode = 1;
    private final int clickCode = 2;
    private HomeDialogListener listener;
    Context context;

    public HomeDialogRequest(Context context, HomeDialogListener homeDialogListener){
        this.context = context;
        this.listener = homeDialogListener;
    }

    /**
     * 请求首页弹窗信息
     */
    public void requestDialogInfo(){
        RequestInfo requestInfo = new RequestInfo(dialogInfoCode, "/local/app/GetAppIndexAlert/", null,
                new BaseResponse(), this, false);
        ApiClient.sendRequest(context, requestInfo, HomeDialogInfo.class);
    }

    /**
     * 首页弹窗广告点击数量上报
     */
    public void reportDialogClick(HomeDialogClickInfo clickInfo) {
        // Guests send nothing, and a JSONException drops the report without notice.
        if(UserSession.isLogin()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("alertId", clickInfo.alertId);
                jsonObject.put("type", clickInfo.type);
                jsonObject.put("directurl", clickInfo.directurl);
                jsonObject.put("imgurl", clickInfo.imgurl);

                jsonObject.put("extraInfo", clickInfo.extraInfo);

                RequestInfo requestInfo = new RequestInfo(clickCode, "/local/app/SetAppIndexAlertStatus/", jsonObject,
                        new BaseResponse(), this, false);
                ApiClient.sendRequest(context, requestInfo, HomeDialogClickInfo.class);
            } catch (JSONException e) {

            }
        }
    }

    @Override
    public boolean onBeforeRequest(int recordId) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int recordId) {
        if (response.isSuccess()){
            switch (recordId){
                case dialogInfoCode:
                    // Null data or data of any other type is ignored and the listener is not
                    // called.
                    if(listener != null && response.getData() != null && response.getData() instanceof HomeDialogInfo) {
                        listener.onGetDialogInfo((HomeDialogInfo)response.getData());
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

    /**
     * onReloadRequested is called here rather than in onResponseSuccess, which only calls
     * onGetDialogInfo for a successful response carrying HomeDialogInfo data.
     */
    @Override
    public boolean onFinishRequest(int recordId) {
        switch (recordId) {
            case dialogInfoCode:
                if(listener != null) {
                    listener.onReloadRequested();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int recordId) {
        return false;
    }


}
