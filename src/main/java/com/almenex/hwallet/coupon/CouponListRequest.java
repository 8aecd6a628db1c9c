/*
 * Fetches the coupon list for one category from the URL that the category entity carries and hands
 * the parsed coupons to a listener. An optional progress dialog covers the request. loadCoupons
 * sends request code 1 with a CouponListResponse as the response object, which lets
 * onResponseSuccess cast the response back and read its coupons. The dialog is shown in
 * onBeforeRequest and dismissed in onFinishRequest.
 */
package com.almenex.hwallet.coupon;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hwallet.coupon.entity.BaseCouponEntity;
import com.almenex.hwallet.coupon.entity.CouponTypeEntity;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：coupon 列表 request
 */
public class CouponListRequest implements RequestCallback2 {

    private Context context;
    private CouponListListener listener;
    private Dialog dialog;

    public CouponListRequest(Context context, CouponListListener listener, Dialog dialog) {
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
    }

    public void loadCoupons(CouponTypeEntity entity) {

        try {
            // entity must not be null. Its dataSourceUrl is used as the request path and its
            // couponStatus is sent as "type". A JSONException drops the request without telling
            // the listener.
            ApiClient.sendRequest(context,
                    new RequestInfo(1, entity.dataSourceUrl
                            , new JSONObject().put("type", entity.couponStatus), new CouponListResponse(), this, true));
        } catch (JSONException e) {

        }
    }


    @Override
    public boolean onBeforeRequest(int requestCode) {
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        if (requestCode == 1 && response != null) {
            if (listener != null) {
                // The cast holds because this request supplies a CouponListResponse. Success is
                // not checked here, so the list may be empty when the server failed or sent no
                // "list".
                listener.onCouponsLoaded(((CouponListResponse) response).getCoupons());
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
        // The dialog is dismissed after success or error alike.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        return false;
    }


    public interface CouponListListener {
        void onCouponsLoaded(List<BaseCouponEntity> list);
    }


}
