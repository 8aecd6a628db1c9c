/*
 * Fetches a market text record from the server and publishes it in two places: the static
 * DisplayUtils.marketTextInfo and an optional listener. requestMarketText sends action 1 with this
 * object as the callback. The callback methods then settle the outcome: a typed success is cached
 * and passed on, while a failed response or an error clears the cache and reports null. The
 * listener must be set before the response arrives to be told anything.
 */
package com.almenex.loading;

import android.content.Context;

import com.almenex.model.MarketTextInfo;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

public class MarketTextPresenter implements RequestCallback2 {
    /**
     * Optional. Every callback checks it for null, so without one only the static cache changes.
     */
    private MarketTextListener listener;

    public interface MarketTextListener {
        void onMarketText(MarketTextInfo textInfo);
    }

    public void requestMarketText(Context context) {
        // Action 1 is the only code the callbacks below react to, and the response body is parsed
        // as MarketTextInfo.
        RequestInfo info = new RequestInfo(1, "/client/home/marketTextL/", null, new BaseResponse(), this);
        ApiClient.sendRequest(context, info, MarketTextInfo.class);
    }

    @Override
    public boolean onBeforeRequest(int action) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int action) {
        if (response.isSuccess()) {
            switch (action) {
                case 1:
                    // A successful response whose data is null or of another type leaves the
                    // cached value and the listener untouched.
                    if (response.getData() != null &&
                            response.getData() instanceof MarketTextInfo) {
                        DisplayUtils.marketTextInfo = (MarketTextInfo) response.getData();
                        if (listener != null) {
                            listener.onMarketText((MarketTextInfo) response.getData());
                        }
                    }
                    break;
            }
        } else {
            switch (action) {
                case 1:
                    // A failed response clears any value cached by an earlier request, so readers
                    // of the static field see no stale text.
                    DisplayUtils.marketTextInfo = null;
                    if (listener != null) {
                        listener.onMarketText(null);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String strMsg, int action) {
        switch (action) {
            case 1:
                DisplayUtils.marketTextInfo = null;
                if (listener != null) {
                    listener.onMarketText(null);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int action) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int action) {
        return false;
    }

    public void setListener(MarketTextListener l) {
        this.listener = l;
    }
}
