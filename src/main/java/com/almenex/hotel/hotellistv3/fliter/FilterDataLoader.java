/*
 * Fetches the hotel-list filter configuration for a city and source type and keeps the last
 * successful result in a static cache shared by all instances. A caller sets a FilterDataCallback,
 * then calls requestFilterData or requestFilterDataWithDialog. ApiClient drives the
 * RequestCallback2 methods, which show and dismiss an optional loading dialog, store the parsed
 * FilterData with the request's city and source, and report success or failure through the
 * callback. isCachedFor lets callers skip the request when the cache already matches.
 */
package com.almenex.hotel.hotellistv3.fliter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hotel.hotellistv3.fliter.model.AppFilterDataConfig;
import com.almenex.hotel.hotellistv3.fliter.model.FilterData;
import com.gallalia.Common.DialogHelper;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterDataLoader implements RequestCallback2 {

    /**
     * Passed with the request and matched as case 1 in the callbacks, which do nothing for other
     * types.
     */
    private final int requestType = 1;
    private Context context;

    private FilterDataCallback callback;

    /**
     * Replaced on each successful response, whichever instance made the request.
     */
    private static AppFilterDataConfig filterConfig;

    private Dialog loadingDialog;
    private boolean showDialog = false;
    private String cityName;
    private int sourceType;

    /**
     * True only for a non-null city, a source of zero or more, cached data with at least one of
     * its four filter lists present, the same city ignoring case and the same source. Example:
     * after caching ("Paris", 2), ("paris", 2) is true and ("Paris", 3) is false.
     */
    public static boolean isCachedFor(String cityName, int sourceType) {
        return cityName != null && sourceType >= 0 && filterConfig != null && filterConfig.getFilterData() != null && (filterConfig.getFilterData().getStyleFilter() != null ||
                filterConfig.getFilterData().getOtherFilter() != null || filterConfig.getFilterData().getAreaFilter() != null || filterConfig.getFilterData().getSortFilter() != null) && cityName.equalsIgnoreCase(filterConfig.getCityName()) && sourceType == filterConfig.getSourceType();
    }

    public FilterDataLoader(Context context) {
        this.context = context;
    }

    public interface FilterDataCallback{
        void onFilterLoaded(boolean success);
    }

    public void setCallback(FilterDataCallback callback) {
        this.callback = callback;
    }

    public void requestFilterData(String cityName, int sourceType){
        requestFilterDataWithDialog(cityName, sourceType, false);
    }

    public void requestFilterDataWithDialog(String cityName, int sourceType, boolean showDialog){
        // City and source are kept so the response handler can label the cached config with them.
        this.cityName = cityName;
        this.sourceType = sourceType;
        this.showDialog = showDialog;
        try{
            JSONObject object = new JSONObject();
            object.put("cityName", cityName);
            // The source is sent as a string, e.g. 2 becomes "2".
            object.put("source", sourceType + "");
            ApiClient.sendRequest(context, new RequestInfo(requestType, "/client/city/getCityHotelListFilter/", object, new BaseResponse(), this), FilterData.class);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestType) {
        switch (requestType){
            case 1:{
                // The dialog is created on the first request even when showDialog is false, but
                // shown only when it is true.
                if (loadingDialog == null){
                    loadingDialog = DialogHelper.showLoading(context);
                    loadingDialog.setCancelable(false);
                }
                if (loadingDialog != null && !loadingDialog.isShowing() && showDialog){
                    loadingDialog.show();
                }
            }
            break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestType) {
        // Dismisses the dialog, if showing, once the request finishes.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestType) {
        if (response.isSuccess()){
            switch (requestType){
                case 1:{
                    // The cache is replaced before the callback runs, so a callback reading
                    // getFilterConfig sees the new data; a successful response without FilterData
                    // is reported as a failure.
                    if (response.getData() != null && response.getData() instanceof FilterData){
                        FilterData filterData = (FilterData) response.getData();
                        setFilterConfig(new AppFilterDataConfig(filterData, sourceType, cityName));
                        if (callback != null){
                            callback.onFilterLoaded(true);
                        }
                    }else {
                        if (callback != null){
                            callback.onFilterLoaded(false);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }else {
            // A response that is not successful is reported as a failure for request type 1 and
            // leaves the cache unchanged.
            switch (requestType){
                case 1:{
                    if (callback != null){
                        callback.onFilterLoaded(false);
                    }
                }
                break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String s, int requestType) {
        // Request errors are also reported as a failure, leaving the previous cache in place.
        switch (requestType){
            case 1:{
                if (callback != null){
                    callback.onFilterLoaded(false);
                }
            }
            break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestType) {
        return false;
    }


    public static AppFilterDataConfig getFilterConfig() {
        return filterConfig;
    }

    public static void setFilterConfig(AppFilterDataConfig filterConfig) {
        FilterDataLoader.filterConfig = filterConfig;
    }

}
