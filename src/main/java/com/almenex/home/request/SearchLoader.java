/*
 * Sends search recommendation and keyword search requests for a city and reports the results
 * through a SearchCallback. This loader acts as the RequestCallback2 for every request it sends.
 * Each request carries an integer code, and onResponseSuccess switches on that code to cast
 * getData() to the matching type and call the matching callback method. For the search code, an
 * unsuccessful response or a request error also calls onSearchResultLoaded with null, while the
 * other codes report nothing on failure. The tracking method only forwards to the tracker using
 * the same context.
 */
package com.almenex.home.request;

import android.content.Context;

import com.almenex.common.TalkingDataTracker;

import com.almenex.home.model.SearchRecommendHotObj;
import com.almenex.home.model.SearchRecommendObj;
import com.almenex.home.model.SearchResultObj;
import com.gallalia.Common.CommonUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

public class SearchLoader implements RequestCallback2 {

    public interface SearchCallback {
        void onHotRecommendLoaded(SearchRecommendHotObj searchRecommendHotObj);
        void onRecommendLoaded(SearchRecommendObj searchRecommendObj);
        void onSearchResultLoaded(SearchResultObj searchRecommendObj);
    }

    /**
     * Request codes matched in onResponseSuccess; they must stay distinct so each response reaches
     * the right callback method.
     */
    private final int hotRecommendRequestType = 1;
    private final int recommendRequestType = 2;
    private final int searchRequestType = 3;
    private final int extraRequestType = 4;

    private Context context;
    private SearchCallback callback;

    public SearchLoader(Context context, SearchCallback callback){
        this.context = context;
        this.callback = callback;
    }

    /**
     * A null city name leaves the cityName key out, since org.json put with a null value removes
     * the key.
     */
    public void requestRecommendations(String locationCityName){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("cityName", locationCityName);
        }
        catch (Exception e){}

        RequestInfo request = new RequestInfo(recommendRequestType, "/client/search/recommendNormal/", jsonObject, new BaseResponse(), this, false);
        // SearchRecommendObj.class is passed with the request, and the success callback checks
        // getData() against that type before casting.
        ApiClient.sendRequest(context, request, SearchRecommendObj.class);
    }

    /**
     * A blank keyword sends nothing and calls no callback, so the caller gets no null result for
     * it.
     */
    public void searchResults(String locationCityName, String keyword){
        if(!CommonUtils.isBlank(keyword)){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("cityName", locationCityName);
                jsonObject.put("searchKeyword", keyword);
            } catch(Exception e){
            }

            RequestInfo request = new RequestInfo(searchRequestType, "/client/search/generalSearch/", jsonObject,
                    new BaseResponse(), this, false);
            ApiClient.sendRequest(context, request, SearchResultObj.class);
        }
    }

    public void cancelSearch(String locationCityName, String keyword){
    }

    /**
     * Forwards the event id and label together with this loader's context.
     */
    public void trackEvent(String eventId, String label) {
        TalkingDataTracker.trackEvent(context, eventId, label);
    }

    @Override
    public boolean onBeforeRequest(int i) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int requestCode){
        SearchResultObj resultObj = null;
        SearchRecommendHotObj searchRecommendHotObj = null;
        SearchRecommendObj searchRecommendObj = null;
        if(baseResponse != null && baseResponse.isSuccess()) {
            // Codes not listed here fall through the switch and call nothing.
            switch (requestCode) {
                case recommendRequestType:
                    // For example, code 2 with data of another type still calls onRecommendLoaded,
                    // but with null.
                    if (baseResponse.getData() != null && baseResponse.getData() instanceof SearchRecommendObj) {
                        searchRecommendObj = (SearchRecommendObj) baseResponse.getData();
                    }
                    if(callback != null){
                        callback.onRecommendLoaded(searchRecommendObj);
                    }
                    break;
                case searchRequestType:
                    // The instanceof test makes a wrong data type arrive as null rather than
                    // throwing a ClassCastException.
                    if(callback != null && baseResponse.getData() != null && baseResponse.getData() instanceof SearchResultObj){
                        resultObj = (SearchResultObj) baseResponse.getData();
                    }
                    if(callback != null){
                        callback.onSearchResultLoaded(resultObj);
                    }
                    break;
                // Handles code 1 the same way, delivering a SearchRecommendHotObj or null.
                case hotRecommendRequestType:
                    if (baseResponse.getData() != null && baseResponse.getData() instanceof SearchRecommendHotObj) {
                        searchRecommendHotObj = (SearchRecommendHotObj) baseResponse.getData();
                    }
                    if(callback != null){
                        callback.onHotRecommendLoaded(searchRecommendHotObj);
                    }
                    break;
            }
        }
        else{
            // Only the keyword search reports an unsuccessful or null response, as a null result;
            // recommendation failures are not reported.
            if(requestCode == searchRequestType && callback != null){
                callback.onSearchResultLoaded((SearchResultObj)null);
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String s, int requestCode){
        // Matches the failure branch above, so a search error also ends with
        // onSearchResultLoaded(null).
        if(requestCode == searchRequestType && callback != null){
            callback.onSearchResultLoaded((SearchResultObj)null);
        }
        return false;
    }
    @Override
    public boolean onFinishRequest(int i) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int i) {
        return false;
    }
}
