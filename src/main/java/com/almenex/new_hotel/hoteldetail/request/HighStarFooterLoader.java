/*
 * Sends a single hotel-footer query keyed by hotel id through ApiClient, with this loader as its
 * own callback, and hands a successful HoteldetailFooterInfo payload to the registered
 * FooterListener. The listener must be set before the response comes back, and setListener returns
 * the loader so the two calls can be chained. Failed requests, failed responses and payloads of
 * another type never reach the listener.
 */
package com.almenex.new_hotel.hoteldetail.request;

import android.content.Context;

import com.almenex.new_hotel.Entity.hotelland.hotellandfootinfo.HoteldetailFooterInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

/**
 * 尾部信息 请求器
 */

public class HighStarFooterLoader implements RequestCallback2 {
    /**
     * Request code given to RequestInfo and matched again in onResponseSuccess; because it is a
     * constant final field it can serve as a case label.
     */
    private final int footType = 0x00;
    private Context context;
    private FooterListener listener;

    public HighStarFooterLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns this so a caller can write new
     * HighStarFooterLoader(ctx).setListener(l).loadFooterInfo(id) in one expression.
     */
    public HighStarFooterLoader setListener(FooterListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 根据查询条件，加载酒店尾部附加信息。
     */
    public void loadFooterInfo(String hotelId) {
        // A JSONException from put or any exception thrown by sendRequest is only printed, so the
        // caller gets no callback at all.
        try {
            JSONObject object = new JSONObject();
            object.put("hotelId", hotelId);

            RequestInfo info = new RequestInfo(footType, "/local/Hotel/HignStarHotelInfoEx/", object, new BaseResponse(), this);
            ApiClient.sendRequest(context, info, HoteldetailFooterInfo.class);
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
                case footType:
                    if (listener != null && response.getData() != null && response.getData() instanceof HoteldetailFooterInfo) {
                        listener.onBasicFooterfomation((HoteldetailFooterInfo) response.getData());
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


    public interface FooterListener {
        /**
         * 尾部信息信息
         *
         * @param item
         */
        void onBasicFooterfomation(HoteldetailFooterInfo item);
    }
}
