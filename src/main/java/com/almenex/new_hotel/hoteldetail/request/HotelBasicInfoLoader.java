/*
 * Fetches two independent pieces of data for one hotel id, the basic information and the image
 * information, each through its own ApiClient request that names this loader as callback. The
 * shared onResponseSuccess tells the two apart by request code, casts the payload to the matching
 * type and passes it to the BasicInfoListener method for that code. The two loads may be called in
 * any order or together. Only successful responses whose payload has the expected type reach the
 * listener, and nothing is reported on failure.
 */
package com.almenex.new_hotel.hoteldetail.request;

import android.content.Context;

import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.Entity.hotelland.hotellandmsginfo.HotelDetailLandMsgImageInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

/**
 * 基本信息查询
 */

public class HotelBasicInfoLoader implements RequestCallback2 {
    /**
     * Request codes 0 and 1 tag the basic and image requests, so the shared onResponseSuccess can
     * route each response to its own listener method.
     */
    private final int basicInfoType = 0x00;
    private final int imageInfoType = 0x01;
    private Context context;

    private BasicInfoListener listener;

    public HotelBasicInfoLoader(Context context) {
        this.context = context;
    }

    /**
     * 根据查询条件，加载酒店基本信息。
     */
    public void loadBasicInfo(String hotelId) {
        // Any exception while building or sending the request is printed and swallowed, and no
        // callback follows.
        try {
            JSONObject object = new JSONObject();
            object.put("hotelId", hotelId);

            RequestInfo info = new RequestInfo(basicInfoType, "/local/hotel/QueryHotelBasicInfoV3/", object, new BaseResponse(), this);
            ApiClient.sendRequest(context, info, HotelBasicInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据查询条件，加载酒店图片信息。
     */
    public void loadImageInfo(String hotelId) {
        try {
            JSONObject object = new JSONObject();
            object.put("hotelId", hotelId);
            RequestInfo info = new RequestInfo(imageInfoType, "/local/hotel/GetHotelImage75/", object, new BaseResponse(), this);
            ApiClient.sendRequest(context, info, HotelDetailLandMsgImageInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onBeforeRequest(int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        if (response.isSuccess()) {
            switch (requestCode) {
                case basicInfoType:
                    // The instanceof checks drop a payload of the wrong type instead of letting
                    // the cast fail.
                    if (listener != null && response.getData() != null && response.getData() instanceof HotelBasicInfo) {
                        listener.onLandBasicInfomation((HotelBasicInfo) response.getData());
                    }
                    break;
                case imageInfoType:
                    if (listener != null && response.getData() != null &&
                            response.getData() instanceof HotelDetailLandMsgImageInfo) {
                        listener.onLandBasicImagemation((HotelDetailLandMsgImageInfo) response.getData());
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable exception, String errorMsg, int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    /**
     * Unlike the footer loader, this setter returns nothing, so it cannot be chained. It must be
     * called on its own before a response arrives.
     */
    public void setListener(BasicInfoListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口
     */
    public interface BasicInfoListener {
        /**
         * 基本信息
         *
         * @param item
         */
        void onLandBasicInfomation(HotelBasicInfo item);

        /**
         * 图片信息
         *
         * @param item
         */
        void onLandBasicImagemation(HotelDetailLandMsgImageInfo item);
    }

}
