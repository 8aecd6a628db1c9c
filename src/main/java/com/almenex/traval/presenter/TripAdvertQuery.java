/*
 * Fetches the trip advert banner and passes the parsed FlightBannerInfo, or null on failure, to a
 * BannerListener. queryTripAdvert sends a request with no body. setListener returns this object,
 * so a caller can set the listener and send in one chain.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.FlightBannerInfo;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.FlightBannerResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class TripAdvertQuery extends BaseTravelCallback {
    private Context context7;
    private BannerListener listener;

    public TripAdvertQuery(Context context, Dialog dialog, boolean showLoading) {
        super(context, dialog, showLoading);
        context7 = context;
    }

    public void queryTripAdvert() throws UnsupportedEncodingException, JSONException {
        // Tag 1 is the only tag onRequestSuccess accepts. The body argument is null, so no
        // parameters go out.
        TravalRequestInfo requestInfo = new TravalRequestInfo(1,
               "/Trip/QueryTripAdvert/", null, null,
                new FlightBannerResponse(new RequestHead(), new RequestValue()), this);
        TravalHttpRequest.send(context7, requestInfo);
    }

    @Override
    public void onRequestSuccess(TravalResponseParser t, int tag) {
        if (tag == 1) {
            if (t instanceof FlightBannerResponse) {
                FlightBannerResponse response = (FlightBannerResponse) t;
                if (listener != null) {
                    listener.onBannerLoaded(response.flightBannerInfo);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(Throwable throwable, String msg, int tag) {
        // A failure reports a null banner, and the message is dropped.
        listener.onBannerLoaded(null);
    }

    public TripAdvertQuery setListener(BannerListener listener) {
        this.listener = listener;
        return this;
    }

    public interface BannerListener {
        void onBannerLoaded(FlightBannerInfo banner);
    }
}
