/*
 * Runs the "want to live" screen's requests, basic info, a paged hotel list, and adding or
 * removing a usual hotel, and is the RequestCallback2 for all of them. Each request is tagged with
 * a record id, and onResponseSuccess, onResponseError and notifyFailure route by that id to
 * WantToLiveListener, so a failure of any type is reported with null data or false. currentPage
 * tracks how many load-more pages have succeeded. A loading dialog is shown only around add and
 * remove calls and is dismissed in onFinishRequest.
 */
package com.almenex.home.request;

import android.app.Dialog;
import android.content.Context;

import com.almenex.home.model.WantToLiveBasicInfoObj;
import com.almenex.home.model.WantToLiveHotelsObj;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.HotelDetailResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class WantToLiveRequest implements RequestCallback2 {
    private final int basicInfoCode = 1;
    private final int hotelsCode = 2;
    private final int moreHotelsCode = 3;
    private final int addHotelCode = 4;
    private final int removeHotelCode = 5;
    private WantToLiveListener listener;
    private Context context;

    /**
     * Created lazily on the first add or remove call and reused afterwards.
     */
    private Dialog loadingDialog;

    /**
     * Last page loaded; reset to 0 on a fresh load and incremented only after a successful
     * load-more response.
     */
    private int currentPage = 0;

    public WantToLiveRequest(Context context, WantToLiveListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void requestBasicInfo() {
        RequestInfo requestInfo = new RequestInfo(basicInfoCode, "/client/app/getWantToLiveBasicInfo/", null,
                new BaseResponse(), this);
        ApiClient.sendRequest(context, requestInfo, WantToLiveBasicInfoObj.class);
    }

    public void requestHotels(boolean isLoadMore, String cityName, String styleName) {
        try {
            if (!isLoadMore) {
                currentPage = 0;
            }
            JSONObject object = new JSONObject();
            // Example: after two successful load-mores currentPage is 2, so the next load-more
            // asks for page 3, while a fresh load resets and asks for page 0. A failed load-more
            // leaves currentPage unchanged, so the same page is asked for again.
            object.put("page", isLoadMore ? currentPage + 1:currentPage);
            object.put("cityName", cityName);
            object.put("styleName", styleName);
            // Fresh loads and load-mores use different record ids, so their results go to
            // onGetWantToLiveHotels or onGetWantToLiveHotelsMore.
            RequestInfo requestInfo = new RequestInfo(isLoadMore ? moreHotelsCode : hotelsCode, "/client/app/getWantToLiveHotels/",
                    object, new BaseResponse(), this, false);
            ApiClient.sendRequest(context, requestInfo, WantToLiveHotelsObj.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存常住酒店
     */
    public void setUsualHotel(boolean isAdd, String hotelId) {
        // Without network a toast is shown and no request is sent, so no callback follows.
        if (!UserSession.isNetworkAvailable(context)) {
            ToastUtils.showCustomToast(context, "无网络");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hotelID", hotelId);
            // isAdd picks both the record id and the endpoint, keeping the two in step.
            int requestType = isAdd ? addHotelCode : removeHotelCode;
            String url = isAdd? "/local/guest/AddUsualHotel/":"/local/guest/DelUsualHotel/";
            RequestInfo requestInfo = new RequestInfo(requestType, url, jsonObject, new HotelDetailResponse(),
                    this, true);
            ApiClient.sendRequest(context, requestInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int i) {

        switch (i) {
            case addHotelCode:
            case removeHotelCode: {
                // The dialog is created once and kept; the isShowing check avoids a second show
                // when calls overlap, and the finishing check avoids showing over an activity that
                // is closing.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.showLoadingRes(context,
                            R.string.MSG_003);
                }
                if (!DialogHelper.isActivityFinishing(context) && loadingDialog != null
                        && !loadingDialog.isShowing()) {
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();
                }
                break;
            }
        }

        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int recordId) {
        if(response.isSuccess()) {
            switch (recordId) {
                case basicInfoCode:
                    if(listener != null && response.getData() != null && response.getData() instanceof WantToLiveBasicInfoObj) {
                        listener.onGetWantToLiveBasicInfo((WantToLiveBasicInfoObj)response.getData());
                    }
                    break;
                case hotelsCode:
                    if(listener != null && response.getData() != null && response.getData() instanceof WantToLiveHotelsObj) {
                        listener.onGetWantToLiveHotels((WantToLiveHotelsObj)response.getData());
                    }
                    break;
                case moreHotelsCode:
                    // Counted as soon as the response is successful, before its data is checked.
                    currentPage++;
                    if(listener != null) {
                        if(response.getData() != null && response.getData() instanceof WantToLiveHotelsObj) {
                            listener.onGetWantToLiveHotelsMore((WantToLiveHotelsObj)response.getData(), true);
                        } else {
                            listener.onGetWantToLiveHotelsMore(null, false);
                        }
                    }
                    break;
                case addHotelCode:
                    if (listener != null) {
                        // Inside this branch isSuccess is always true, so true is passed; failures
                        // reach the listener through notifyFailure instead.
                        listener.onAddWantToLiveHotel(response.isSuccess(), true);
                    }
                    break;
                case removeHotelCode:
                    if (listener != null) {
                        listener.onAddWantToLiveHotel(response.isSuccess(), false);
                    }
                    break;
            }
        } else {
            notifyFailure(recordId);
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String s, int i) {
        notifyFailure(i);
        return false;
    }

    @Override
    public boolean onFinishRequest(int i) {
        // Runs after every request, but only a showing dialog is dismissed, and nothing is done
        // while the activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && context != null &&
                !DialogHelper.isActivityFinishing(context)) {
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int i) {
        return false;
    }

    /**
     * Maps a failed request to its listener call: null data for the loads, and false success with
     * the matching isAdd flag for add and remove.
     */
    private void notifyFailure(int recordId) {
        if(listener != null) {
            switch (recordId) {
                case basicInfoCode:
                    listener.onGetWantToLiveBasicInfo(null);
                    break;
                case hotelsCode:
                    listener.onGetWantToLiveHotels(null);
                    break;
                // A failed load-more reports null data with the flag false.
                case moreHotelsCode:
                    listener.onGetWantToLiveHotelsMore(null, false);
                    break;
                case addHotelCode:
                    listener.onAddWantToLiveHotel(false, true);
                    break;
                case removeHotelCode:
                    listener.onAddWantToLiveHotel(false, false);
                    break;
            }
        }
    }

    public interface WantToLiveListener {
        void onGetWantToLiveBasicInfo(WantToLiveBasicInfoObj basicInfoObj);
        void onGetWantToLiveHotels(WantToLiveHotelsObj hotelsObj);
        void onGetWantToLiveHotelsMore(WantToLiveHotelsObj hotelsObj, boolean isSuccess);
        void onAddWantToLiveHotel(boolean isSuccess, boolean isAdd);
    }
}
