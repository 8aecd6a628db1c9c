/*
 * Requests extra details for one project and passes the resulting entity to a listener, with no
 * dialog. requestCouponInfo sends request code 2 and names SingleCouponEntity as the type for the
 * response data. onResponseSuccess forwards the data only when the response succeeded and the data
 * has that type. The other callbacks do nothing, so a failed request is never reported.
 */
package com.almenex.hwallet.coupon;

import android.content.Context;

import com.almenex.hwallet.coupon.entity.SingleCouponEntity;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：详情request
 */
public class SingleCouponRequest implements RequestCallback2 {
    private Context context;
    private CouponInfoListener listener;

    public SingleCouponRequest(Context context, CouponInfoListener listener) {

        this.context = context;
        this.listener = listener;
    }

    public void requestCouponInfo(String projectId) {
        try {
            // The body is {"projectId": projectId}. A JSONException drops the request without
            // telling the listener.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId", projectId);
            ApiClient.sendRequest(context,
                    new RequestInfo(2, "/client/ticket/getTicketExtraInfo/", jsonObject
                            , new BaseResponse(), this, false), SingleCouponEntity.class);
        } catch (JSONException e) {
        }

    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        // Code 2 matches the request this class sends, and the instanceof check guards the cast
        // before the listener is called.
        if (requestCode == 2 && response.isSuccess() && response.getData() != null) {
            if (response.getData() instanceof SingleCouponEntity && listener != null) {
                listener.onCouponInfo((SingleCouponEntity) response.getData());

            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable ex, String message, int requestCode) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        return false;
    }

    public interface CouponInfoListener {
        void onCouponInfo(SingleCouponEntity entity);
    }


}
