/*
 * Gives the flight city and airport list to a CityListener and uses a cached JSON copy when one
 * exists. loadFlightCities reads the cache from AppPreferences. With no cache it sends a request
 * whose reply arrives in onRequestSuccess. Otherwise it parses the cache with Gson and calls the
 * listener at once.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.almenex.traval.entity.QueryCityAirportResponseBody;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.QueryCityAirportResponse;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class QueryCityPresenter extends BaseTravelCallback {
    public CityListener listener;
    public Context context3;

    public void setListener(CityListener listener) {
        this.listener = listener;
    }

    public QueryCityPresenter(Context context, Dialog loadingDialog, boolean needRequestToken) {
        super(context, loadingDialog, needRequestToken);

        this.context3 = context;
    }

    public void loadFlightCities() throws UnsupportedEncodingException, JSONException {
        // Only read here; no code in this class writes this key.
        String cacheOrder = AppPreferences.getString2("fly_chache_data", null);
        if(StringUtils.isEmptyText(cacheOrder)){
            TravalRequestInfo requestInfo = new TravalRequestInfo(1, "/Flight/QueryCityAirport/", null, null, new QueryCityAirportResponse(new RequestHead(), new RequestValue()), this);
            TravalHttpRequest.send(context3, requestInfo);
        } else {
            Gson gson = JsonUtils.getGson();
            // A cached value that is not valid JSON for QueryCityAirportResponseBody makes Gson
            // throw out of this method.
            QueryCityAirportResponseBody queryCityAirportResponseBody = gson.fromJson(cacheOrder, QueryCityAirportResponseBody.class);
            if (listener != null) {
                listener.onGetFlightCity(queryCityAirportResponseBody, null);
            }
            // No request runs on the cache path, so the inherited loading dialog is closed here.
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onRequestSuccess(TravalResponseParser response, int requestCode) {
        if (requestCode == 1 && response instanceof QueryCityAirportResponse) {
            QueryCityAirportResponse queryCityResponse = (QueryCityAirportResponse) response;
            if (listener != null) {
                listener.onGetFlightCity(queryCityResponse.queryCityAirportBody, null);
            }
        }
    }

    @Override
    public void onRequestFailed(Throwable e, String errorMsg, int requestCode) {
        // A listener must be set beforehand; on failure the body is null and errorMsg carries the
        // reason.
        listener.onGetFlightCity(null, errorMsg);
    }

    public interface CityListener {
        void onGetFlightCity(QueryCityAirportResponseBody queryCityAirportResponseBody, String errorMsg);
    }

}
