/*
 * Fetches the coupons usable for flights and passes the parsed body to a CouponListener.
 * queryUsableCoupon sends a request with no added parameters and this object as callback. Only the
 * success hook reports back; a failed request calls no listener.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.QueryFlightCouponResponseBody;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.QueryFlightCouponResponse;

public class CouponQuery extends BaseTravelCallback {

    public Context context6;
    public CouponListener listener;

    public CouponQuery(Context context, Dialog dialog, boolean showLoading) {
        super(context, dialog, showLoading);
        context6 = context;
    }

    public void setListener(CouponListener listener) {
        this.listener = listener;
    }

    public void queryUsableCoupon() {
        // No parameters are added to the body that create() returns.
        RequestBody body = RequestBody.create();

        TravalRequestInfo requestInfo = new TravalRequestInfo(1, "/Coupon/QueryUseableFlightCoupon",
                null, body, new QueryFlightCouponResponse(new RequestHead(), new RequestValue()), this);

        TravalHttpRequest.send(context6, requestInfo);
    }

    @Override
    public void onRequestSuccess(TravalResponseParser t, int tag) {
        // There is no tag check here. Any reply parsed as QueryFlightCouponResponse is passed on,
        // and nothing happens when no listener is set.
        if (t instanceof QueryFlightCouponResponse) {
            QueryFlightCouponResponse response = (QueryFlightCouponResponse) t;
            if (listener != null) {
                listener.onGetCoupon(response.queryFlightCouponBody);
            }
        }
    }

    /**
     * Failures are dropped, so a listener waiting for onGetCoupon gets no call at all.
     */
    @Override
    public void onRequestFailed(Throwable throwable, String msg, int tag) {
    }

    public interface CouponListener {
        void onGetCoupon(QueryFlightCouponResponseBody body);
    }

}
