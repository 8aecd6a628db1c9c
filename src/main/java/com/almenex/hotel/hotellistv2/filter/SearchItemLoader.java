/*
 * Fetches the search-filter items for a city and source and keeps the latest good result in a
 * static cache shared by every instance. requestSearchItem records the parameters and sends the
 * request with this loader as callback. A successful response holding a SearchItemResult is
 * wrapped with those parameters and cached, then LoadCallback reports true; a failed response,
 * missing data or a request error reports false. matchesCache lets callers check whether the cache
 * already fits their parameters.
 */
package com.almenex.hotel.hotellistv2.filter;

import android.content.Context;

import com.almenex.hotel.hotellistv2.filter.model.APPSearchItemResult;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemResult;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchItemLoader implements RequestCallback2 {

    private Context context;
    /**
     * Used as the request id and in the switch labels; a final field initialised with a literal is
     * a constant expression, which case labels require.
     */
    private final int requestType = 1;

    private LoadCallback callback;

    /**
     * Overwritten by each requestSearchItem call and read when the response arrives, so
     * overlapping requests on one instance tag the result with the last call's parameters.
     */
    private String cityCode;
    private int sourceType;

    /**
     * Static, so it outlives any loader and is replaced on every successful load.
     */
    private static APPSearchItemResult cachedResult;

    public interface LoadCallback {
        void onLoadFinished(boolean isSuccess);
    }

    public SearchItemLoader(Context context) {
        this.context = context;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void requestSearchItem(String cityCode, int sourceType) {
        this.cityCode = cityCode;
        this.sourceType = sourceType;
        try {
            JSONObject json = new JSONObject();
            json.put("cityId", cityCode);
            // The source is sent as a string, e.g. 2 becomes "2".
            json.put("source", sourceType + "");
            ApiClient.sendRequest(context, new RequestInfo(requestType, "/local/City/GetSearchItem/", json, new BaseResponse(), this), SearchItemResult.class);
        } catch (JSONException e) {
            // On a JSON error nothing is sent and the callback is never called.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestId) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestId) {
        if (response.isSuccess()) {
            switch (requestId) {
                case requestType:
                    // A success flag with no data or another data type still counts as a failed
                    // load and leaves the cache untouched.
                    if (response.getData() != null && response.getData() instanceof SearchItemResult) {
                        setCachedResult(new APPSearchItemResult((SearchItemResult) response.getData(), cityCode, sourceType));
                        if (callback != null) {
                            callback.onLoadFinished(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.onLoadFinished(false);
                        }
                    }
                    break;
            }
        } else {
            switch (requestId) {
                case requestType:
                    if (callback != null) {
                        callback.onLoadFinished(false);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String s, int requestId) {
        switch (requestId) {
            case requestType:
                if (callback != null) {
                    callback.onLoadFinished(false);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestId) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestId) {
        return false;
    }

    public static APPSearchItemResult getCachedResult() {
        return cachedResult;
    }

    public static void setCachedResult(APPSearchItemResult cachedResult) {
        SearchItemLoader.cachedResult = cachedResult;
    }

    //当前缓存的结果是否为该请求参数的结果
    public static boolean matchesCache(String cityCode, int sourceType) {
        // A null city or negative source never matches, nor does a cache without its inner result;
        // cities compare ignoring case.
        return cityCode != null && sourceType >= 0
                && cachedResult != null && cachedResult.getSearchItemResult() != null
                && cityCode.equalsIgnoreCase(cachedResult.getCityCode())
                && sourceType == cachedResult.getSourcyType();
    }
}
