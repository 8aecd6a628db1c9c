/*
 * Loads a hotel description by hotel id and drives a caller-supplied LoadingView through the
 * request. loadHotelDesc sends the request with this object as its RequestCallback2, so the
 * callbacks below receive it under request code 1. A successful response is cast to
 * HotelDescResponse and its hotelMessage is handed to the HotelDescCallback, if one was given. An
 * unsuccessful response shows the loading view's failure state instead.
 */
package com.almenex.home.request;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.almenex.home.response.HotelDescResponse;
import com.almenex.home.entity.HotelMessageEntity;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelDescLoader implements RequestCallback2 {

    /**
     * Request code shared by loadHotelDesc and the switch statements below; the start and success
     * callbacks react only when the code matches it.
     */
    private final int loadingType = 1;

    public interface HotelDescCallback{
        void onHotelDescLoaded(HotelMessageEntity entity);
    }

    private Context context;
    private HotelDescCallback callback;
    private Dialog dialog;
    private LoadingView loadingView;
    public HotelDescLoader(Context context, HotelDescCallback callback, Dialog dialog, LoadingView loadingView){
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
        this.loadingView = loadingView;
    }

    public void loadHotelDesc(String hotelID){
        try {
            // A JSONException here is printed and the request is skipped, so none of the callbacks
            // run.
            JSONObject jsonObject = new JSONObject().put("hotelId", hotelID);
            RequestInfo requestInfo = new RequestInfo(loadingType,"/local/Hotel/GetHotelDesc/", jsonObject, new HotelDescResponse(), this, false);
            ApiClient.sendRequest(context, requestInfo);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch(requestCode){
            case loadingType:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startLoading();
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int requestCode) {
        if(baseResponse.isSuccess()){
            switch(requestCode){
                case loadingType:
                    loadingView.finished();
                    if(callback != null){
                        // The cast relies on the response being the HotelDescResponse instance
                        // created in loadHotelDesc.
                        callback.onHotelDescLoaded(((HotelDescResponse)baseResponse).hotelMessage);
                    }
                    break;
            }
        }
        else{
            if(requestCode == loadingType){
                loadingView.showFaildView();
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String errorMessage, int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Called for any request code, unlike the start and success callbacks.
        loadingView.startFinishRequest();
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int requestCode) {
        return false;
    }
}
