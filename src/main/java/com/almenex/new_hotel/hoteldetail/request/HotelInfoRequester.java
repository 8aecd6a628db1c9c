/*
 * Fetches a hotel's basic information and its header images through two independent requests, and
 * passes each parsed result to a listener. Each request is tagged with its own code, 0 for basic
 * info and 1 for images. Each also names the class ApiClient should parse the data into.
 * onResponseSuccess uses the code to choose the listener method. Only a successful response whose
 * data has the expected type reaches the listener; the error and other callbacks do nothing here.
 */
package com.almenex.new_hotel.hoteldetail.request;

import android.content.Context;

import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.Entity.hotelheadinfo.HotelHeaderInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

public class HotelInfoRequester implements RequestCallback2 {

    private Context context;
    /**
     * The codes must stay distinct because they route responses in the switch. As compile-time
     * constants they can serve as case labels.
     */
    private final int basicInfoCode = 0;
    private final int hotelImageCode = 1;
    private BasicInfoListener listener;

    /**
     * The listener can be set or replaced after construction. Results arriving while it is null
     * are dropped.
     */
    public void setListener(BasicInfoListener listener) {
        this.listener = listener;
    }


    public interface BasicInfoListener {

        void onBasicInfomation(HotelBasicInfo hotelBasicInfo);

        void onHotelimage(HotelHeaderInfo headerInfo);

    }


    public HotelInfoRequester(Context mContext) {
        context = mContext;
    }


    public void requestBasicInfo(String hotelId) {

        try {
            JSONObject json = new JSONObject();
            json.put("hotelId", hotelId);
            RequestInfo requestInfo = new RequestInfo(basicInfoCode, "/client/hotel/queryHotelBasicInfoV2/", json, new BaseResponse(), this);
            ApiClient.sendRequest(context, requestInfo, HotelBasicInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestHotelImage(String hotelId) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hotelId", hotelId);
            RequestInfo requestInfo = new RequestInfo(hotelImageCode, "/client/hotel/GetHotelImage/", jsonObject, new BaseResponse(), this);
            ApiClient.sendRequest(context, requestInfo, HotelHeaderInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int requestCode) {
        // A response that reports failure is ignored for both codes.
        if (baseResponse.isSuccess()) {

            switch (requestCode) {
                case basicInfoCode:
                    if (listener != null && baseResponse.getData() != null) {
                        // The instanceof check skips data parsed into another type, which would
                        // otherwise throw ClassCastException.
                        if (baseResponse.getData() instanceof HotelBasicInfo) {
                            listener.onBasicInfomation((HotelBasicInfo) baseResponse.getData());
                        }
                    }
                    break;
                case hotelImageCode:
                    if (listener != null && baseResponse.getData() != null) {
                        if (baseResponse.getData() instanceof HotelHeaderInfo) {
                            listener.onHotelimage((HotelHeaderInfo) baseResponse.getData());
                        }
                    }
                    break;
                default:
                    break;
            }

        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String errorMsg, int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int requestCode) {
        return false;
    }
}
