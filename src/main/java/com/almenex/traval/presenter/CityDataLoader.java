/*
 * Supplies city data to one Callback, either by parsing JSON cached in preferences or, when that
 * is empty, by handing the station-info URL and a response handler to the HTTP client. The
 * callback must be set before loadCityData, because the cached path calls it synchronously inside
 * that call. Only the cached path dismisses the dialog passed in.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.QueryCityAirportResponseBody;
import com.almenex.traval.entity.TrainCityInfo;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.entity.AppEntity;

public class CityDataLoader {
    private Context context;
    private Dialog dialog;
    private Callback callback;

    com.loopj.android.http.a_2 httpClient = new com.loopj.android.http.a_2();

    public CityDataLoader(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadCityData() {
        // Cached content is parsed with Gson straight into QueryCityAirportResponseBody, whereas
        // the handler parses with Jackson as TrainCityInfo and copies the lists over.
        String cityJson = AppPreferences.getString2("train_chache_data", null);

        if (StringUtils.isEmptyText(cityJson)) {
            httpClient.b(2);
            // Nothing is passed to the client when AppEntity has no instance, and the callback is
            // then never called.
            if (AppEntity.GetInstance() != null) {
                String webApiUrl = AppEntity.GetInstance().trainStationUrl;
                String url = webApiUrl + "/Api/Station/GetAllStationInfo";
                httpClient.a(url, createResponseHandler());
                httpClient.a(60000);
            }
        } else {
            QueryCityAirportResponseBody result = JsonUtils.getGson().fromJson(cityJson, QueryCityAirportResponseBody.class);
            if (callback != null) {
                callback.onCityDataLoaded(result);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds a fresh anonymous handler each time; it reads the callback field when its methods
     * run, not when it is created.
     */
    private com.loopj.android.http.c_2 createResponseHandler() {
        return new com.loopj.android.http.c_2() {
            @Override
            public void a(String s) {
                super.a(s);
                // A null body or IsOK false gives no callback at all, whereas a parse failure, like
                // the failure path below, reports null.
                if (callback != null && s != null) {
                    TrainCityInfo result = null;
                    try {
                        result = JsonUtils.parseJackson(s, TrainCityInfo.class);
                    } catch (Exception e) {
                        callback.onCityDataLoaded(null);
                        return;
                    }

                    if (callback != null && result != null && result.IsOK) {
                        // Only the two lists are copied; publicCityList stays null until
                        // getPublicCityList is called on the result.
                        QueryCityAirportResponseBody queryResult = new QueryCityAirportResponseBody();
                        queryResult.CityGroupList = result.CityGroupList;
                        queryResult.HotCityList = result.HotCityList;
                        callback.onCityDataLoaded(queryResult);
                    }
                }

            }

            @Override
            public void a(Throwable error, String content) {
                super.a(error, content);
                if (callback != null) {
                    callback.onCityDataLoaded(null);
                }
            }
        };
    }

    public interface Callback {
        void onCityDataLoaded(QueryCityAirportResponseBody result);
    }
}
