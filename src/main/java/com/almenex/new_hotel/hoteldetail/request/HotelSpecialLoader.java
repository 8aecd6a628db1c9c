/*
 * Requests the extra hotel information shown at the bottom of the detail page for one hotel id and
 * passes a successful HotelSpecialItem payload to the SpecialListener. Only one request code
 * exists, so onResponseSuccess has a single route. release cancels the requests tied to the
 * context and then drops the context.
 */
package com.almenex.new_hotel.hoteldetail.request;

import android.content.Context;

import com.almenex.new_hotel.Entity.hotelspecial.HotelSpecialItem;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

/**
 * 酒店详情底部信息请求器
 */
public class HotelSpecialLoader implements RequestCallback2 {
    private final int footType =0x00;

    private Context context;

    private SpecialListener listener;
    public HotelSpecialLoader(Context context) {
        this.context=context;
    }

    /**
     * 加载底部信息
     * @param hotelId
     */
    public void loadFootInfo(String hotelId) {
        try {
            JSONObject object = new JSONObject();
            object.put("hotelId", hotelId);

            // The response body is parsed as HotelSpecialItem. Exceptions are printed and no
            // callback follows.
            RequestInfo info = new RequestInfo(footType, "/local/Hotel/HotelInfoEx/", object, new BaseResponse(), this);
            ApiClient.sendRequest(context, info, HotelSpecialItem.class);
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
                    // A missing listener, or a null or wrongly typed payload, ends the response
                    // silently.
                    if(listener!=null && response.getData() != null && response.getData() instanceof HotelSpecialItem){
                        listener.onFootInfomation((HotelSpecialItem)response.getData());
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

    public void setListener(SpecialListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口
     */
    public interface SpecialListener {
        /**
         * 底部信息信息
         * @param item
         */
        void onFootInfomation(HotelSpecialItem item);
    }

    /**
     * Cancels the requests ApiClient tracks for this context and then clears the context field, so
     * any later load would pass null to ApiClient.
     */
    public void release() {
        ApiClient.cancelRequests(context);
        context=null;
    }
}
