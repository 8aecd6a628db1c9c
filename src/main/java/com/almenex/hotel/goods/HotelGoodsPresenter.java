/*
 * Sends the booking-product request and turns each outcome into one call on ProductListener: the
 * HotelGoodsInfo on success, and null on an error or an unsuccessful response. Request code 1 tags
 * the request so that the callbacks can match it. The listener must be set before the response
 * arrives, or the result is dropped.
 */
package com.almenex.hotel.goods;

import android.content.Context;

import com.almenex.hotel.goods.model.HotelGoodsInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

public class HotelGoodsPresenter implements RequestCallback2 {

    // 请求礼品列表
    private final int requestCode = 1;
    // 上下文
    private Context context;

    public HotelGoodsPresenter(Context context) {
        this.context = context;
    }

    /**
     * 获取礼品列表
     *
     * @param hotelId
     * @param activityId
     */
    public void requestBookingProduct(String hotelId, String activityId) {
        // An exception while building or sending the request is swallowed, and the listener is
        // then never called.
        try {
            String url = "/local/resv/GetBookingProduct/";
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("activityId", activityId);
            jsonObj.put("hotelId", hotelId);
            RequestInfo info = new RequestInfo(requestCode, url, jsonObj, new BaseResponse(), this, true);
            // HotelGoodsInfo.class is passed as the expected data type; onResponseSuccess checks
            // for it with instanceof.
            ApiClient.sendRequest(context, info, HotelGoodsInfo.class);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String errmsg, int requestCode) {
        if (requestCode == this.requestCode) {
            if (listener != null) {
                listener.getOnGetProductListener(null);
            }
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int requestCode) {
        if (baseResponse.isSuccess()) {
            switch (requestCode) {
                case 1:
                    // A successful response whose data is null or not a HotelGoodsInfo produces no
                    // listener call at all, so the container keeps its current visibility.
                    if (listener != null && baseResponse.getData() != null && baseResponse.getData() instanceof HotelGoodsInfo) {
                        listener.getOnGetProductListener((HotelGoodsInfo) baseResponse.getData());
                    }
                    break;
            }
        } else {
            // A failed response for this request reports null, which the container treats as no
            // products.
            if (requestCode == this.requestCode) {
                if (listener != null) {
                    listener.getOnGetProductListener(null);
                }
            }
        }
        return false;
    }

    public interface ProductListener {
        void getOnGetProductListener(HotelGoodsInfo infos);
    }

    public void setListener(ProductListener listener) {
        this.listener = listener;
    }

    private ProductListener listener;
}
