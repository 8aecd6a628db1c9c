/*
 * Sends the fill-order screen's three requests (arrival times as tag 4, usable coupons as tag 2,
 * order save as tag 3) and passes the results to a FillOrderCallback. All responses return through
 * the RequestCallback2 methods, which switch on the tag. A save shows either the plain progress
 * dialog or, after initLoadingAnimation, an AddOrderDialog animation whose dismissal delays
 * delivery of the result. isSaving blocks a second save until the current one ends in success,
 * failure, error or an expired session.
 */
package com.almenex.hotel.fillorder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.almenex.hotel.coupons.model.EcouponData77;
import com.almenex.hotel.fillorder.dialog.AddOrderDialog;
import com.almenex.hotel.fillorder.model.OverseaSaveOrderNeedParams;
import com.almenex.hotel.order.createorder.model.BookingFormDto;
import com.almenex.hotel.order.createorder.model.OverseaDailyPrice;
import com.almenex.htrip.TripAddedFlag;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.ArrivalTimeListResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.OrderInfoResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.ArrivalTime;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FillOrderPresenter2 implements RequestCallback2 {
    private Context context;
    private Dialog progressDialog;
    private long requestStartTime;
    //设置新的加载动画
    private boolean useAnimation;
    private AddOrderDialog loadingDialog;
    private final int retryCount = 4;
    private boolean isSaving = false;
    private FillOrderCallback callback;
    public FillOrderPresenter2(Context context, FillOrderCallback callback, Dialog progressDialog) {
        this.context = context;
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    /**
     * For "HourRoom" in any letter case, the dates passed in are ignored. The
     * RENTROOM_PROMTIONTIME setting is split on "|" into two hours that are appended to today's
     * date, so "10|14" gives "<today> 10:00" and "<today> 14:00". Other order types send
     * arrivalDate and leaveDate unchanged.
     */
    public void loadArrivalTimes(String orderType,String arrivalDate, String leaveDate) {
        JSONObject jsonObject = new JSONObject();
        try {
            String interfaceUrl = "";
            if (null != orderType && orderType.equalsIgnoreCase("HourRoom")) {
                interfaceUrl = "/local/Resv/GetRentRoomTimeList/";
                String[] hotelData = AppEntity.GetInstance(context).RENTROOM_PROMTIONTIME.split("\\|");
                // A non-numeric part, or fewer than two parts, throws here; the catch below only
                // prints it, so no request is sent.
                Integer time1 = new Integer(hotelData[0]);
                Integer time2 = new Integer(hotelData[1]);
                Date nowDate = new Date();
                String dateStr = DisplayUtils.DATE_FORMAT.format(nowDate);
                String timeStr1 = dateStr + " " + time1 + ":00";
                String timeStr2 = dateStr+ " " +  time2 + ":00";
                jsonObject.put("ArrivalDate", timeStr1);
                jsonObject.put("LastKeeyTime", timeStr2);
            } else {
                interfaceUrl = "/local/Resv/GetArrivalTimeList/";
                jsonObject.put("ArrivalDate", arrivalDate);
                jsonObject.put("LastKeeyTime", leaveDate);
            }
            ApiClient.sendRequest(context, new RequestInfo(4, interfaceUrl, jsonObject,
                    new ArrivalTimeListResponse(), this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two flags are sent as "1" or "0", and orderType is added only for hour-room orders. The
     * response data is parsed as EcouponData77 and reaches onEcouponLoaded.
     */
    public void loadEcoupon(String hotelId, String checkInDate, String checkOutDate,
                            BookingFormDto bookingFormDto, String orderType, String hotelName,
                            String memberLevelId, boolean isCanUseEcoupon,
                            boolean isCanUseThresholdCoupon) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hotelID", hotelId)
                    .put("checkIn", checkInDate)
                    .put("checkout", checkOutDate)
                    .put("RoomPrices", buildRoomPrices(bookingFormDto))
                    .put("hotelname", hotelName)
                    .put("MemberLevelID", memberLevelId)
                    .put("isCanUseEcoupon", isCanUseEcoupon ? "1" : "0")
                    .put("isCanUseThresholdCoupon", isCanUseThresholdCoupon ? "1" : "0");

            if (!CommonUtils.isEmpty(orderType)) {
                if ("HourRoom".equalsIgnoreCase(orderType)) {
                    jsonObject.put("orderType",orderType);
                }
            }
            ApiClient.sendRequest(context, new RequestInfo(2, "/local/guest/GetHotelEnabledEcouponV77/",
                    jsonObject, new BaseResponse(), FillOrderPresenter2.this, true), EcouponData77.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins, with commas, the current price of the first entry in each day's price list, skipping
     * null days and empty lists; days priced 300 and 320 give "300,320". Returns null when no day
     * contributes a price.
     */
    private String buildRoomPrices(BookingFormDto bookingFormDto) {
        String roomPrices = null;
        if (bookingFormDto != null) {
            List<OverseaDailyPrice> dailyPriceList = bookingFormDto.dailyPriceList;

            if (dailyPriceList != null && dailyPriceList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (OverseaDailyPrice price : dailyPriceList) {
                    if (price != null && !CommonUtils.isEmpty(price.Prices)) {
                        builder.append(price.Prices.get(0).currentPrice).append(",");
                    }
                }
                roomPrices = builder.toString();
                if (!TextUtils.isEmpty(roomPrices)) {
                    // Drops the trailing comma the loop leaves after the last price.
                    roomPrices = roomPrices.substring(0, roomPrices.length() - 1);
                } else {
                    roomPrices = null;
                }
            }
        }
        return roomPrices;
    }

    /**
     * Must run before a save when useAnimation is true, because the save callbacks call
     * loadingDialog without a null check.
     */
    public void initLoadingAnimation(boolean useAnimation,int status,double priceTotal, String roomName, String leaveDate,String checkInDate){
        //设置新的加载动画
        this.useAnimation = useAnimation;
        loadingDialog = new AddOrderDialog(context,priceTotal,status,roomName,leaveDate,checkInDate);
    }
    public void saveOrder(OverseaSaveOrderNeedParams saveOrderParams) {
        if (saveOrderParams != null) {
            // A repeated call during a save sends nothing; it only shows the progress dialog again
            // if it was hidden.
            if (isSaving) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                return;
            }
            JSONObject jsonObject = null;
            if (saveOrderParams != null){
                jsonObject = saveOrderParams.getRequestJson(saveOrderParams);
            }
            ApiClient.sendRequest(context, new RequestInfo(3, "/local/Resv/SaveOrder/", jsonObject,
                    new OrderInfoResponse(), this, true));
            // Set after sending. It is cleared in handleSaveOrderResult, on a failed save response,
            // on a save error in onResponseError, and on an expired session.
            isSaving = true;
        }
    }

    @Override
    public boolean onBeforeRequest(int what) {
        switch (what) {
            case 3:
                requestStartTime = System.currentTimeMillis();
                if(!useAnimation){ //老加载动画
                    requestStartTime = System.currentTimeMillis();
                    if (progressDialog == null) {
                        progressDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }
                    //Activity结束了Dialog还显示重写是抛异常 解决方案
                    if (!DialogHelper.isActivityFinishing(context) && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }else if(!DialogHelper.isActivityFinishing(context) && !loadingDialog.isShowing()){//新加载动画
                    loadingDialog.showDialog();
                }

                break;
            default:
                break;
        }
        return false;
    }




    @Override
    public boolean onResponseSuccess(final BaseResponse response, int what) {
        if (response.isSuccess()) {
            switch (what) {
                case 2:
                    if (response.getData() != null && response.getData() instanceof EcouponData77) {
                        callback.onEcouponLoaded((EcouponData77) response.getData());
                    }
                    break;
                case 3:
                    // While the animation is showing, the result is handed over only after the
                    // dismiss animation finishes; otherwise it is handed over at once.
                    if(useAnimation && loadingDialog.isShowing()){
                        loadingDialog.dismissWithCallback(new AddOrderDialog.FinishCallback() {
                            @Override
                            public void onFinished() {
                                handleSaveOrderResult(response);
                            }
                        });
                    }else {
                        handleSaveOrderResult(response);
                    }
                    break;
                case 4:
                    // Tag 4 responses are built as ArrivalTimeListResponse in loadArrivalTimes, so
                    // this cast matches.
                    ArrivalTimeListResponse arrivalTimeListResponse = (ArrivalTimeListResponse)response;
                    callback.onArrivalTimesLoaded(arrivalTimeListResponse.getArrivalTimes());
                    break;
                default:
                    break;
            }
        } else {
            if (what == 3) {
                if(useAnimation && loadingDialog.isShowing()){
                    loadingDialog.dismissWithCallback(new AddOrderDialog.FinishCallback() {
                        @Override
                        public void onFinished() {
                            ToastUtils.show(context, response.getMessage());
                        }
                    });
                }else {
                    ToastUtils.show(context, response.getMessage());
                }
            } else {
                ToastUtils.show(context, response.getMessage());
            }
            // Cleared only for a failed save; a failed coupon or arrival-time request leaves a
            // pending save guarded.
            if (what == 3) {
                isSaving = false;
            }
        }
        return false;
    }

    /**
     * Clears the save guard, marks a trip as added, and passes on the response, which saveOrder
     * built as an OrderInfoResponse.
     */
    private void handleSaveOrderResult(BaseResponse response){
        isSaving = false;
        TripAddedFlag.setTripAdded(true);
        callback.onSaveOrderResult((OrderInfoResponse) response);
    }

    @Override
    public boolean onResponseError(Throwable exception, String msg, int what) {
        switch (what) {
            case 3:
                if(useAnimation && loadingDialog.isShowing()){
                    AppLogger.logError("onTaskRunable", "动画结束1");
                    loadingDialog.dismissWithCallback(new AddOrderDialog.FinishCallback() {
                        @Override
                        public void onFinished() {

                        }
                    });
                }
                isSaving = false;
                dismissDialog();
                break;
            default:
                dismissDialog();
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int what) {
        if(what == 3){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(useAnimation && loadingDialog.isShowing()&& !loadingDialog.dismissing){
                        AppLogger.logError("onTaskRunable", "动画结束2");
                        loadingDialog.dismissWithCallback(new AddOrderDialog.FinishCallback() {
                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            },100);
        }

        dismissDialog();
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int what) {
        // An expired session ends the save too, so a save after signing in again is sent.
        if (what == 3) {
            isSaving = false;
        }
        return false;
    }

    /**
     * Hides only the plain progress dialog, never the animation.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface FillOrderCallback {
        void onEcouponLoaded(EcouponData77 ecouponData77);

        void onSaveOrderResult(OrderInfoResponse response);

        void onArrivalTimesLoaded(List<ArrivalTime> arrivalTimes);
    }

}
