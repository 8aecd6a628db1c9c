/*
 * Builds JSON request bodies for hotel lists, agreement hotels, lived hotels, low prices,
 * often-hotel deletion and the dawn-room check, and sends each through ApiClient with itself as
 * the callback. The integer request type chosen at send time comes back in each callback and picks
 * how the reply is routed to the HotelSearchView. Where a reply carries an Integer tag, it is
 * forwarded to the view as the list type so the view can tell which list the data belongs to. The
 * shared showLoading flag is set by the load methods and read in onBeforeRequest to decide whether
 * the loading dialog appears. onFinishRequest dismisses that dialog and sends completion hooks.
 */
package com.almenex.hotel.search;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.almenex.home.model.MemberSimpleInfo;
import com.almenex.hotel.model.HotelListHotels;
import com.almenex.hotel.search.model.HotelSearchDataList;
import com.almenex.hotel.search.model.LowPriceData;
import com.almenex.utils.HotelSearchUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.HotelListDawnRoomResponse;
import com.gallalia.entity.CityDataList;
import com.gallalia.entity.HotelInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelSearchPresenter implements RequestCallback2 {

    /**
     * Request type codes that are passed into RequestInfo and switched on in every callback, so
     * each value must stay distinct.
     */
    private final int TYPE_HOTEL_LIST = 1;
    private final int TYPE_HOTEL_LIST_PAGE = 2;
    private final int TYPE_LIVED_HOTELS = 3;
    private final int TYPE_DELETE_OFTEN_HOTEL = 4;
    private final int TYPE_SEARCH_CONFIG = 6;
    private final int TYPE_CITY_LIST = 7;
    private final int TYPE_AGREEMENT_HOTELS = 9;
    private final int TYPE_LOW_PRICE = 10;
    private final int TYPE_DAWN_ROOM = 12;

    private final Context context;
    /**
     * Can be null; showLoadingDialog then creates it on first use and keeps it for later requests.
     */
    private Dialog loadingDialog;
    private HotelSearchView view;
    /**
     * Holds whatever value the last load call left, because onBeforeRequest reads it later and not
     * per call.
     */
    private boolean showLoading = true;


    public HotelSearchPresenter(Context context, Dialog loadingDialog, HotelSearchView view) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.view = view;
    }

    /**
     * Sends no body. The reply is parsed as LowPriceData and handed to onLowPriceLoaded. No
     * loading dialog appears because TYPE_LOW_PRICE has no case in onBeforeRequest.
     */
    public void loadLowPriceList() {

        RequestInfo requestInfo = new RequestInfo(TYPE_LOW_PRICE,
                "/local/search/GetLowPriceList/", null, new BaseResponse(), this);

        ApiClient.sendRequest(context, requestInfo, LowPriceData.class);
    }


    /**
     * 使用默认搜索配置数据通知界面
     */
    public void refreshCurrentCity(boolean forceLoad) {

        // Builds the default search config locally with no network request. Nothing happens when
        // there is no view.
        if (view != null) {
            HotelSearchDataList dataList = HotelSearchUtils.createDefaultSearchData();
            view.onSearchConfigLoaded(dataList);
        }
    }


    /**
     * 请求酒店列表
     */
    public void loadHotelList(int type, String ids, String checkInDate, String checkOutDate, boolean showLoading) {
        // Stored before sending so that onBeforeRequest for this request can decide whether to
        // show the dialog.
        this.showLoading = showLoading;

        JSONObject json = new JSONObject();
        try {
            json.put("hotelIdList", ids);
            json.put("searchListType", 1 + "");

            // Dates are only sent as a pair: if either is empty, both are left out of the body.
            if (!CommonUtils.isEmpty(checkInDate) && !CommonUtils.isEmpty(checkOutDate)) {
                json.put("checkInDate", checkInDate);
                json.put("checkOutDate", checkOutDate);
            }

        } catch (JSONException e) {
            // The request is still sent below, with only the fields put before the failure.
            e.printStackTrace();
        }
        RequestInfo requestInfo = new RequestInfo(TYPE_HOTEL_LIST, "/local/hotel/QueryHotelList/", json, false, new BaseResponse(), this);
        // The trailing type is the caller's list type; onResponseSuccess reads an Integer tag from
        // the response and passes it on as curType.
        ApiClient.sendRequest(context, requestInfo, HotelListHotels.class, type);
    }

    /**
     * 请求合作酒店列表
     */
    public void loadAgreementHotels(int type, int pageIndex, String checkInDate, String checkOutDate) {
        MemberSimpleInfo member = AppPreferences.getMemberSimpleInfo();

        // Returns without sending anything, so no callback and no view notification follow, unless
        // the user is logged in, has stored member info with company info, and the logged-in
        // member ID equals the stored one ignoring case.
        if (!DisplayUtils.isLogin()
                || member == null
                || member.getCompanyInfo() == null
                || !DisplayUtils.getMemberId().equalsIgnoreCase(member.getMemberId())) {
            // 未登录  或者 没有企业卡 或者 没有绑定信息 或者 登录用户信息跟选中用户不一致（不一样不允许展示）
            return;
        }
        // Pages after the first load without the dialog. For page 1 the flag keeps whatever value
        // the previous call left.
        if (pageIndex > 1) {
            showLoading = false;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("isAgreementHotel", "1");
            json.put("companyCardNo", member.getCompanyInfo().getCardNo() + "");
            json.put("pageIndex", pageIndex);
            // Fixed page size of 20 rows per request.
            json.put("pageSize", 20);


            if (!CommonUtils.isEmpty(checkInDate) && !CommonUtils.isEmpty(checkOutDate)) {
                json.put("checkInDate", checkInDate);
                json.put("checkOutDate", checkOutDate);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestInfo requestInfo = new RequestInfo(TYPE_AGREEMENT_HOTELS, "/local/hotel/QueryHotelList/", json, false, new BaseResponse(), this);
        ApiClient.sendRequest(context, requestInfo, HotelListHotels.class, type);
    }

    /**
     * 请求住过的酒店列表
     */
    public void loadLivedHotels(int type, boolean showLoading, String checkInDate, String checkOutDate) {
        this.showLoading = showLoading;

        JSONObject json = new JSONObject();
        try {
            // Same endpoint as loadHotelList. The onlyLivedHotel flag and the TYPE_LIVED_HOTELS
            // code send the reply to onLivedHotelsLoaded instead.
            json.put("onlyLivedHotel", "1");
            json.put("searchListType", 1 + "");

            if (!CommonUtils.isEmpty(checkInDate) && !CommonUtils.isEmpty(checkOutDate)) {
                json.put("checkInDate", checkInDate);
                json.put("checkOutDate", checkOutDate);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestInfo requestInfo = new RequestInfo(TYPE_LIVED_HOTELS, "/local/hotel/QueryHotelList/", json, false, new BaseResponse(), this);
        ApiClient.sendRequest(context, requestInfo, HotelListHotels.class, type);
    }

    /**
     * 删除常住酒店
     */
    public void deleteOftenHotel(final String hotelId) {
        // The request is built and sent inside the try, so a JSON failure means nothing is sent.
        // TYPE_DELETE_OFTEN_HOTEL always shows the loading dialog.
        JSONObject json = new JSONObject();
        try {
            json.put("hotelId", hotelId);
            RequestInfo requestInfo = new RequestInfo(TYPE_DELETE_OFTEN_HOTEL, "/local/Guest/DeleteOftenHotel/", json,
                    new BaseResponse(), this, true);
            ApiClient.sendRequest(context, requestInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询是否可以查询凌晨房
     */
    public void checkIfCanQueryDawnRoom(Date date) {
        // Formats the date as a zero-padded year-month-day string in the device's default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        JSONObject json = new JSONObject();
        try {
            json.put("clientDate", formatter.format(date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestInfo requestInfo = new RequestInfo(TYPE_DAWN_ROOM, "/client/search/checkIfCanQueryDawnRoom/", json,
                new BaseResponse(), this, false);
        // The reply is parsed as a String. A non-empty getObjString is then shown to the view
        // through onMessage.
        ApiClient.sendRequest(context, requestInfo, String.class);
    }


    /**
     * Hotel, lived and agreement lists show the dialog only when showLoading is set. The search
     * config shows it only while configLoaded is false, and delete and city-list requests always
     * show it. Other types show nothing. Returns false in every case.
     */
    @Override
    public boolean onBeforeRequest(int type) {
        switch (type) {
            case TYPE_HOTEL_LIST:
            case TYPE_LIVED_HOTELS:
            case TYPE_AGREEMENT_HOTELS:
                if (showLoading) {
                    showLoadingDialog();
                }
                break;
            case TYPE_SEARCH_CONFIG:
                if (!configLoaded) {
                    showLoadingDialog();
                }
                break;
            case TYPE_DELETE_OFTEN_HOTEL:
            case TYPE_CITY_LIST:
                showLoadingDialog();
        }
        return false;
    }


    /**
     * While false, search-config requests show the dialog and deliver their config to the view.
     */
    private boolean configLoaded = false;


    /**
     * Creates the dialog once and reuses it. Nothing is shown while the activity is finishing, and
     * a dialog that is already showing is not shown again.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
            if (loadingDialog != null) {
                loadingDialog.setCanceledOnTouchOutside(false);
            }
        }
        if (!DialogHelper.isActivityFinishing(context)) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int type) {
        // A response marked unsuccessful only shows its message as a toast, and no view load
        // callback runs for it.
        if (!response.isSuccess()) {
            ToastUtils.show(MyApplication.getInstance(), response.getMessage());
            return false;
        }

        switch (type) {
            case TYPE_HOTEL_LIST:

                // Stays -1 when the tag is missing or is not an Integer.
                int curType = -1;

                if (response.getTag() != null && response.getTag() instanceof Integer) {
                    curType = ((Integer) response.getTag());
                }

                if (response.getData() != null && response.getData() instanceof HotelListHotels && ((HotelListHotels) response.getData()).getHOTEL() != null) {
                    // An empty hotel list clears the saved lastScanHotelIds preference before the
                    // view is told.
                    if (CommonUtils.isEmpty(((HotelListHotels) response.getData()).getHOTEL().getValue())) {
                        AppPreferences.putString2("lastScanHotelIds", null);
                    }
                    view.onHotelListLoaded(((HotelListHotels) response.getData()).getHOTEL().getValue(), curType);
                } else {
                    // Missing data, the wrong data type or a missing HOTEL all reach the view as a
                    // null list.
                    view.onHotelListLoaded(null, curType);
                }
                break;
            case TYPE_HOTEL_LIST_PAGE:

                // Only handled when the response object is the HotelListDawnRoomResponse subclass.
                if (response instanceof HotelListDawnRoomResponse) {
                    HotelListDawnRoomResponse hotelListDawnRoomResponse = (HotelListDawnRoomResponse) response;
                    if (view != null)
                        view.onHotelSearchResult(hotelListDawnRoomResponse);
                }
                break;
            case TYPE_LIVED_HOTELS:
                int curType2 = -1;
                if (response.getTag() != null && response.getTag() instanceof Integer) {
                    curType2 = ((Integer) response.getTag());
                }
                if (response.getData() != null && response.getData() instanceof HotelListHotels && ((HotelListHotels) response.getData()).getHOTEL() != null) {
                    view.onLivedHotelsLoaded(((HotelListHotels) response.getData()).getHOTEL().getValue(), curType2);
                } else
                    view.onLivedHotelsLoaded(null, curType2);

                break;
            case TYPE_DELETE_OFTEN_HOTEL:
                if (view != null)
                    view.onDeleteOftenHotelSuccess();
                break;
            case TYPE_SEARCH_CONFIG:
                if (view != null && response.getData() != null && response.getData() instanceof HotelSearchDataList) {
                    // The raw JSON is cached only when the config list is non-empty, but the
                    // parsed config still reaches the view while configLoaded is false.
                    if (!CommonUtils.isEmpty(((HotelSearchDataList) response.getData()).getDataList())) {
                        AppPreferences.putString2("searchConfigData", response.rawJson);
                    }

                    if (!configLoaded)
                        view.onSearchConfigLoaded((HotelSearchDataList) response.getData());
                }
                break;
            case TYPE_CITY_LIST:
                if (response.getData() != null && response.getData() instanceof CityDataList && response.getTag() != null && response.getTag() instanceof Integer) {
                    // City data is stored under a key derived from the Integer tag. Control then
                    // continues into the TYPE_DAWN_ROOM case below, because no break ends this
                    // case.
                    AppPreferences.putString2(AppPreferences.getBaseCityDataKey(((Integer) response.getTag())), response.rawJson);
                    view.onCitySelected();
                }
            case TYPE_DAWN_ROOM:
                if (response.getData() != null) {
                    String str = response.getObjString();
                    // The text is shown only when it is non-empty and a view is attached.
                    if (str != null && !TextUtils.isEmpty(str) && view != null) {
                        view.onMessage(str);
                    }
                }
                break;
            case TYPE_AGREEMENT_HOTELS:
                handleAgreementHotels(response);
                break;
            case TYPE_LOW_PRICE:
                if (response.getData() != null && response.getData() instanceof LowPriceData && view != null) {
                    view.onLowPriceLoaded((LowPriceData) response.getData());
                }
                break;
        }

        return false;
    }

    /**
     * An empty or missing hotel list, or data of another type, reaches the view as null with
     * record count 0. Otherwise the list goes with its page record count. In every branch nothing
     * is delivered unless the tag is an Integer.
     */
    void handleAgreementHotels(BaseResponse response) {

        if (response.getData() != null && response.getData() instanceof HotelListHotels) {
            if (view != null) {
                HotelListHotels data = (HotelListHotels) response.getData();
                if (data.getHOTEL() == null
                        || data.getHOTEL().getValue() == null
                        || CommonUtils.isEmpty(data.getHOTEL().getValue())) {
                    // 无合作酒店列表返回 展示无数据的错误视图
                    if (response.getTag() != null && response.getTag() instanceof Integer) {
                        int curType = ((Integer) response.getTag());
                        view.onAgreementHotelsLoaded(null, 0, curType);
                    }
                    return;
                }
                if (response.getTag() != null && response.getTag() instanceof Integer) {
                    int curType = ((Integer) response.getTag());

                    view.onAgreementHotelsLoaded(data.getHOTEL().getValue(), data.getHOTEL().getPageRecordCount(), curType);
                }
            }
        } else {
            // 响应异常 展示无数据的错误视图
            if (response.getTag() != null && response.getTag() instanceof Integer) {
                int curType = ((Integer) response.getTag());
                view.onAgreementHotelsLoaded(null, 0, curType);
            }
        }
    }

    /**
     * Only agreement-hotel requests notify the view on error. Every other type is ignored here.
     */
    @Override
    public boolean onResponseError(Throwable e, String errorMsg, final int type) {
        switch (type) {
            case TYPE_AGREEMENT_HOTELS:
                if (view != null) {
                    view.onAgreementHotelsFailed();
                }
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int type) {
        return false;
    }

    /**
     * Dismisses the single shared dialog whatever request opened it, then calls the per-type
     * completion hooks. The agreement type calls onAgreementHotelsFailed, the same hook used on
     * error.
     */
    @Override
    public boolean onFinishRequest(int type) {
        if (!DialogHelper.isActivityFinishing(context)) {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }

        switch (type) {
            case TYPE_HOTEL_LIST:
                if (view != null)
                    view.onHotelListRequestDone();
                break;
            case TYPE_HOTEL_LIST_PAGE:
                if (view != null)
                    view.onSearchRequestDone();
                break;
            case TYPE_AGREEMENT_HOTELS:
                if (view != null)
                    view.onAgreementHotelsFailed();
                break;
        }

        return false;
    }

    /**
     * Callbacks the presenter calls. requestType and curType carry the Integer response tag, or -1
     * for hotel and lived lists when no such tag exists.
     */
    public interface HotelSearchView {

        void onCitySelected();

        void onMessage(String msg);

        void onHotelSearchResult(HotelListDawnRoomResponse hotelListDawnRoomResponse);

        void onAgreementHotelsLoaded(List<HotelInfo> listHotel, int pageRecordCount, int requestType);

        void onHotelListRequestDone();

        void onAgreementHotelsFailed();

        void onLivedHotelsLoaded(List<HotelInfo> listHotel, int requestType);

        void onHotelListLoaded(List<HotelInfo> list, int curType);

        void onSearchRequestDone();

        void onSearchConfigLoaded(HotelSearchDataList data);

        void onDeleteOftenHotelSuccess();

        void onLowPriceLoaded(LowPriceData data);

    }
}
