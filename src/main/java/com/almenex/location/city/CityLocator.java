/*
 * Resolves a city name for a latitude/longitude pair through a server endpoint and reports the
 * outcome to one CityCallback. With no network it answers null immediately without sending
 * anything. On a response it passes on a parsed CityInfo only when the call succeeded and carried
 * CityInfo data; every other response or error yields null. Only a failure to build the JSON
 * parameters ends without a callback.
 */
package com.almenex.location.city;

import android.content.Context;

import com.almenex.model.city.CityInfo;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CityLocator implements RequestCallback2 {
    /**
     * Sent as the request code; nothing here changes it.
     */
    private int requestType = 1;
    private Context context;
    private CityCallback callback;

    public CityLocator(Context context) {
        this.context = context;
    }

    /**
     * The silent flag is passed unchanged into the RequestInfo; the response data is asked for as
     * CityInfo.
     */
    public void requestCity(String lat, String lon, boolean silent) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null)
                callback.onCityResolved(null);
        } else {
            try {
                JSONObject requestParams = new JSONObject();
                requestParams.put("latitude", lat);
                requestParams.put("longitude", lon);
                ApiClient.sendRequest(context, new RequestInfo(requestType, "/client/city/getLocationCity/", requestParams, silent, new BaseResponse(), this, false, false), CityInfo.class);
            } catch (JSONException ex) {
            }
        }
    }

    @Override
    public boolean onBeforeRequest(int requestType) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestType) {
        // The data must already be a CityInfo, yet the result is re-parsed from the response's
        // JSON string with Gson; a null parse result is forwarded as null.
        if (response.isSuccess() && response.getData() != null && response.getData() instanceof CityInfo) {
            CityInfo cityInfo = JsonUtils.parseGson(response.getObjString(), CityInfo.class);
            if (callback != null) {
                if (cityInfo != null)
                    callback.onCityResolved(cityInfo);
                else
                    callback.onCityResolved(null);
            }
        } else {
            if (callback != null)
                callback.onCityResolved(null);
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String strMsg, int requestType) {
        if (callback != null)
            callback.onCityResolved(null);
        return true;
    }

    @Override
    public boolean onFinishRequest(int requestType) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestType) {
        return false;
    }


    public interface CityCallback {
        void onCityResolved(CityInfo city);
    }

    /**
     * Must be set before requestCity for results to arrive; with no callback every outcome is
     * dropped.
     */
    public void setCallback(CityCallback callback) {
        this.callback = callback;
    }
}
