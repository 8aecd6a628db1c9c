/*
 * Sends hotel-list and quick-filter-tag requests through ApiClient with itself as the
 * RequestCallback2, and routes each outcome by request code (3 for the list, 1 for tags) to a
 * HotelListCallback. The page index of the last list request is kept so the loading and failure
 * views appear only for first-page loads, leaving later pages silent. Server failures and
 * transport errors both end in null tags for code 1 and onRequestFailed for code 3. The optional
 * loading dialog is dismissed when a request finishes or errors.
 */
package com.almenex.hotel.hotellistv3.list;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hotel.hotellistv3.list.model.HotelListRespone;
import com.almenex.hotel.hotellistv3.list.model.QuickFilterTagEntity79;
import com.gallalia.Common.DialogHelper;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店列表数据请求
 */
public class HotelListLoader implements RequestCallback2 {

    private final Context context;
    private Dialog loadingDialog;
    private HotelListCallback callback;
    /**
     * Page index of the most recent list request, read by the callbacks; a newer request
     * overwrites it, so the value belongs to the latest call rather than necessarily to the
     * response being handled.
     */
    private int currentPage;

    /**
     * Optional; when unset, list requests show no loading or failure state.
     */
    private LoadingView loadingView;

    public HotelListLoader(Context context, Dialog loadingDialog, HotelListCallback callback) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.callback = callback;
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * 列表查询
     */
    public void requestHotelList(String cityName, String cityCode, String searchDict,
                                 String checkInDate, String checkOutDate, int pageIndex, int tag) {
        // Recorded so the callbacks can tell first-page loads from later ones.
        this.currentPage = pageIndex;
        JSONObject object = new JSONObject();
        try {
            object.put("source", tag);
            object.put("cityCode", cityCode);
            object.put("cityName", cityName);
            object.put("checkInDate", checkInDate);
            object.put("checkOutDate", checkOutDate);
            object.put("searchDicts", searchDict);
            // pageIndex goes out as a string while pageSize is the number 10; for example, page 1
            // is sent as "1".
            object.put("pageIndex", pageIndex + "");
            object.put("pageSize", 10);
            // 请求码 3：酒店列表
            RequestInfo info = new RequestInfo(3,
                    "/client/hotel/getHotelList/", object, new BaseResponse(), this, false);
            ApiClient.sendRequest(context, info, HotelListRespone.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求快筛数据
     */
    public void requestQuickFilterTags(String cityName, int source) {
        JSONObject object = new JSONObject();
        try {
            // Sent as a string here, unlike the numeric source of the list request.
            object.put("source", source + "");
            object.put("cityName", cityName);
            // 请求码 1：快筛标签
            RequestInfo info = new RequestInfo(1,
                    "/client/hotel/getQuickSiftTags/", object, new BaseResponse(), this, false);
            ApiClient.sendRequest(context, info, QuickFilterTagEntity79.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestType) {
        // Only list requests below page 2, such as 0 or 1, start the loading view and hide its
        // tip; tag requests show no loading state.
        switch (requestType) {
            case 3:
                if (currentPage < 2 && loadingView != null) {
                    loadingView.startLoading();
                    loadingView.setTipVisible(false);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        if (response.isSuccess()) {
            switch (requestCode) {
                case 1:
                    // A missing or wrongly typed payload is delivered as null tags, so the
                    // callback still receives exactly one call.
                    if (response.getData() == null || !(response.getData() instanceof QuickFilterTagEntity79)) {
                        if (callback != null) {
                            callback.onQuickFilterTagsLoaded(null);
                        }
                    } else if (callback != null) {
                        callback.onQuickFilterTagsLoaded((QuickFilterTagEntity79) response.getData());
                    }
                    break;
                case 3:
                    // An empty or wrongly typed list payload is delivered as
                    // onHotelListLoaded(null) rather than onRequestFailed, so the callback has to
                    // handle null.
                    if (callback == null || response.getData() == null || !(response.getData() instanceof HotelListRespone)) {
                        if (callback != null) {
                            callback.onHotelListLoaded(null);
                        }
                    } else if (callback != null) {
                        callback.onHotelListLoaded((HotelListRespone) response.getData());
                    }
                    break;
            }
        } else {
            // The server marked the response unsuccessful: tag requests fall back to null tags,
            // and list requests show the failure view for first pages and call onRequestFailed.
            switch (requestCode) {
                case 1:
                    if (callback != null) {
                        callback.onQuickFilterTagsLoaded(null);
                    }
                    break;
                case 3:
                    // For example, a failure while loading page 3 leaves the current view in place
                    // and only calls onRequestFailed.
                    if (currentPage < 2 && loadingView != null) {
                        loadingView.showFaildView();
                        loadingView.setTipVisible(false);
                    }
                    if (callback != null) {
                        callback.onRequestFailed();
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String message, int requestCode) {
        // Also dismissed in onFinishRequest; because dismissLoadingDialog checks isShowing, a
        // second call does nothing.
        dismissLoadingDialog();
        switch (requestCode) {
            case 1:
                if (callback != null) {
                    callback.onQuickFilterTagsLoaded(null);
                }
                break;
            case 3:
                if (currentPage < 2 && loadingView != null) {
                    loadingView.showFaildView();
                    loadingView.setTipVisible(false);
                }
                if (callback != null) {
                    callback.onRequestFailed();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestType) {
        dismissLoadingDialog();
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    /**
     * Does nothing unless a dialog was supplied, it is showing, and DialogHelper.isActivityUsable
     * accepts the context, so repeated calls are harmless.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() &&
                DialogHelper.isActivityUsable(context)) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Receives results; when a callback is set, every response or error for codes 1 and 3 ends in
     * exactly one of these calls.
     */
    public interface  HotelListCallback {
        void onQuickFilterTagsLoaded(QuickFilterTagEntity79 quickFilterTagEntity79);
        void onHotelListLoaded(HotelListRespone hotelListRespone);
        void onRequestFailed();
    }
}
