/*
 * Builds JSON request bodies for a stay-extension flow and sends each through ApiClient with this
 * object as the callback. The four requests query rooms available for extension, create the
 * extension order, fetch usable e-coupons and fetch room prices. Each request carries an int type
 * code, and the callback methods switch on that code to route the parsed data to the matching
 * ContinueToLiveListener method. The loading dialog is shared state: it is passed in or created
 * lazily in onBeforeRequest, and dismissed in onFinishRequest. A response that is not a success
 * shows its message as a toast and never reaches the listener.
 */
package com.almenex.htrip.continuelive;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.almenex.hotel.coupons.model.EcouponData77;
import com.almenex.htrip.continuelive.model.ContinueToLiveRoomInfo;
import com.almenex.htrip.continuelive.model.RoomPrices;
import com.almenex.new_hotel.Entity.DailyPrice;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.CreateOrderResult;
import com.gallalia.entity.HotelRoomDetail;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.OrderSummary;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 续住页面请求类
 */

public class ContinueToLiveRequester implements RequestCallback2 {

    /**
     * Type codes are handed to RequestInfo and come back in every callback. They are also used as
     * switch case labels, so they must stay constant and distinct from each other.
     */
    private final int queryContinualRoomType = 1;
    private final int addOrderType = 2;
    private final int ecouponType = 4;

    private final int roomPriceType = 5;

    private Context context;
    private ContinueToLiveListener listener;
    /**
     * Only read in submitOrder: while true, a submit call just re-shows the loading dialog and
     * sends nothing.
     */
    private boolean isPending = false;
    /**
     * May be null at construction; onBeforeRequest creates one on demand and keeps it for later
     * requests.
     */
    private Dialog loadingDialog;

    public ContinueToLiveRequester(Context context, ContinueToLiveListener listener, Dialog dialog) {
        this.context = context;
        this.listener = listener;
        loadingDialog = dialog;
    }

    /**
     * Sends the extension room query; the response is parsed as ContinueToLiveRoomInfo. A
     * JSONException is only logged, so no request goes out and the listener is not called.
     */
    public void queryContinualRoom(String checkInDate, String checkOutDate, String roomType,
                                   String hotelId, String orderId, HotelRoomDetail selectedHotel) {
        String activityId = null;
        boolean isCompanyPrice = false;
        try {
            // selectedHotel is optional; when null, neither activityID nor isCompanyPrice is sent.
            if (null != selectedHotel) {
                activityId = selectedHotel.ActivityID;
                isCompanyPrice = selectedHotel.IsCompanyPrice;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("checkInDate", checkInDate).put("checkOutDate", checkOutDate).put("roomType", roomType)
                    .put("hotelID", hotelId).put("resNo", orderId);

            if (!CommonUtils.isEmpty(activityId)) {
                jsonObject.put("activityID", activityId);
            }
            // The company-price flag travels as the string "1" and is omitted entirely when false,
            // never sent as "0".
            if (isCompanyPrice) {
                jsonObject.put("isCompanyPrice", "1");
            }

            RequestInfo requestInfo = new RequestInfo(queryContinualRoomType, "/local/hotel/QueryContinualRoom/",
                    jsonObject, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, requestInfo, ContinueToLiveRoomInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 续住房型在支付页面创建订单
     *
     * @param isExchangePoint 积分兑换标识 0:正常 1:积分兑换
     * @param authCode        验证码
     * @param eCoupons        优惠券
     * @param pointAmount120  积分兑换金额
     */
    public void submitOrder(HotelRoomDetail selectedRoom, OrderSummary orderSummary, CreateOrderResult guestInfo,
                            String checkInTime, String checkOutTime, CreateOrderResult guest, int isExchangePoint,
                            String authCode, String eCoupons, float pointAmount120) {

        // A second submit while one is marked pending only brings the dialog back rather than
        // posting a duplicate order.
        if (isPending) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                // orderSummary, guest and guestInfo are dereferenced without checks; a null one
                // throws, the catch below logs it and no order request is sent.
                jsonObject.put("hotelID", orderSummary.HotelID).put("roomType", orderSummary.RoomType);
                if (selectedRoom != null && selectedRoom.IsCompanyPrice) {
                    jsonObject.put("isCompanyPrice", "1");
                }

                // Contact fields come from guest, while the first-order fields below come from
                // guestInfo, though both have the same type.
                jsonObject.put("name", guest.name);
                jsonObject.put("mobile", guest.mobile);
                jsonObject.put("email", guest.email);
                jsonObject.put("sex", guest.sex);
                if (selectedRoom != null) {
                    jsonObject.put("activityCode", selectedRoom.ActivityID);
                }

                // bookingNum is fixed at 1 for an extension.
                jsonObject.put("checkInDate", checkInTime)
                        .put("checkOutDate", checkOutTime)
                        .put("bookingNum", 1)
                        .put("eCoupons", eCoupons);
                jsonObject.put("orderFirstType", guestInfo.OrderFirstType);
                if ("1".equals(guestInfo.IsFirstOrder)) {
                    jsonObject.put("IsFirstOrder", guestInfo.IsFirstOrder);
                }

                // The flag is sent as the string "0" or "1"; the points amount and validation code
                // are only added for points exchange (1).
                jsonObject.put("IsActivityPointExchange", isExchangePoint + "");
                if (isExchangePoint == 1) {
                    jsonObject.put("PointExchangeAmount", pointAmount120);
                    jsonObject.put("ValidateCode", authCode);
                }

                // These two fields mark the order as an extension and link it to the original
                // reservation.
                jsonObject.put("IsContinualRoom", "1");  // 是否是续住
                jsonObject.put("ParentResvNo", orderSummary.OrderID); //续住原订单
                // Builds a comma list of the non-empty room numbers, e.g. {"801", "", "802"} gives
                // "801,802". When every entry is empty, previousRoom is left out.
                String previousRoomNo = "";
                if (null != orderSummary.SelectedRoomNum) {
                    for (int i = 0; i < orderSummary.SelectedRoomNum.length; i++) {
                        if (!CommonUtils.isEmpty(orderSummary.SelectedRoomNum[i])) {
                            previousRoomNo += (orderSummary.SelectedRoomNum[i] + ",");
                        }
                    }
                    if (!TextUtils.isEmpty(previousRoomNo)) {
                        // Drops the trailing comma added after the last room number.
                        jsonObject.put("previousRoom", previousRoomNo.substring(0, previousRoomNo.length() - 1));
                    }
                }

                RequestInfo rInfo = new RequestInfo(addOrderType, "/local/resv/AddOrder/", jsonObject,
                        new BaseResponse(), this, true);
                ApiClient.sendRequest(context, rInfo, OrderInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Boolean options travel as "1" or "0". The response is parsed as EcouponData77 and passed on
     * together with the server message.
     */
    public void queryEcoupon(String hotelId, String fromDate, String toDate, CreateOrderResult roomPrice,
                              String orderType, String hotelName, String memberLevelId,boolean isCityMode,boolean isCanUseThresholdCoupon) {
        try {
            JSONObject jsonObject = new JSONObject();
            // When roomPrice is null, buildRoomPricesParam returns null, and org.json's put with a
            // null value leaves RoomPrices out of the body.
            jsonObject.put("hotelID", hotelId).put("checkIn", fromDate)
                    .put("checkout", toDate)
                    .put("RoomPrices", buildRoomPricesParam(roomPrice))
                    .put("hotelname", hotelName)
                    .put("MemberLevelID", memberLevelId)
                    .put("isCanUseEcoupon", isCityMode ? "1" : "0")
                    .put("isCanUseThresholdCoupon",isCanUseThresholdCoupon ? "1" : "0");

            // orderType is only sent for hour rooms, matched case-insensitively; other order types
            // are not sent.
            if(!CommonUtils.isEmpty(orderType) && "HourRoom".equalsIgnoreCase(orderType)){
                jsonObject.put("orderType", orderType);
            }

            RequestInfo rInfo = new RequestInfo(ecouponType, "/local/guest/GetHotelEnabledEcouponV77/", jsonObject, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, rInfo, EcouponData77.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dates are formatted with DisplayUtils.dateFormat; the response is parsed as RoomPrices.
     */
    public void queryRoomPrice(String hotelId, String roomType, Date checkInDate, Date nextDate,List<HotelRoomDetail> hotelRoomDetails){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hotelID", hotelId);
            jsonObject.put("RoomType", roomType);
            jsonObject.put("CheckInDate", DisplayUtils.dateFormat.format(checkInDate));
            jsonObject.put("checkOutDate", DisplayUtils.dateFormat.format(nextDate));
            StringBuilder sb = null;
            // Joins the non-empty ActivityIDs, each followed by ";", e.g. "A", "", "B" gives
            // "A;B;" with the trailing semicolon kept.
            if(hotelRoomDetails != null){
                sb = new StringBuilder();
                for (int i = 0; i < hotelRoomDetails.size(); i++) {
                    if(!TextUtils.isEmpty(hotelRoomDetails.get(i).ActivityID)){
                        String key = hotelRoomDetails.get(i).ActivityID + ";";
                        sb.append(key);
                    }
                }
                // If no room had an ActivityID, activityIdList is left out rather than sent empty.
                if(sb.length()<=0){
                    sb = null;
                }
            }
            if(null != sb)
                jsonObject.put("activityIdList", sb.toString());
            RequestInfo rInfo = new RequestInfo(roomPriceType, "/local/hotel/QueryRoomPrice/", jsonObject, new BaseResponse(), this);
            ApiClient.sendRequest(context, rInfo, RoomPrices.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int type) {
        // Only the room query and order creation show the loading dialog; coupon and price
        // requests run without one.
        switch (type) {
            case queryContinualRoomType:
            case addOrderType:
                loadingDialog = loadingDialog == null ? DialogHelper.showLoading(context) : loadingDialog;
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int type) {
        // A failed business result is shown as a toast, and the listener is not called for any
        // request type.
        if (response.isSuccess()) {
            switch (type) {
                case queryContinualRoomType:
                    // Room and coupon results reach the listener only when the data is non-null
                    // and of the expected class.
                    if (listener != null && response.getData() != null) {
                        if (response.getData() instanceof ContinueToLiveRoomInfo) {
                            listener.onRoomsLoaded((ContinueToLiveRoomInfo) response.getData());
                        }
                    }
                    break;

                case addOrderType:
                    if (listener != null) {
                        // Order and price data are cast and passed on unchecked, so the listener
                        // may receive null.
                        listener.onOrderCreated((OrderInfo) response.getData());
                    }
                    break;
                case ecouponType:
                    if (listener != null && response.getData() != null) {
                        if (response.getData() instanceof EcouponData77) {
                            listener.onEcouponLoaded((EcouponData77) response.getData(), response.getMessage());
                        }
                    }
                  break;

                case roomPriceType:
                  if(listener != null){
                    listener.onRoomPricesLoaded((RoomPrices)response.getData());
                  }
                  break;

            }
        } else {
            ToastUtils.show(context, response.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String strInfo, int type) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int type) {
        // Runs for every request type, so it can also close a dialog the caller is showing for
        // another reason.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int i) {
        return false;
    }

    /**
     * Receives the parsed data of each successful request, one method per request type.
     */
    public interface ContinueToLiveListener {
        void onRoomsLoaded(ContinueToLiveRoomInfo continueToLiveRoomInfo);

        void onOrderCreated(OrderInfo orderInfo);

        void onEcouponLoaded(EcouponData77 ecouponData, String ecouponMessage);

        void onRoomPricesLoaded(RoomPrices roomPrices);
    }


  /**
   * 打包每日价格参数
   */
  private String buildRoomPricesParam(CreateOrderResult orderData) {
    // Joins each day's current price with commas, e.g. two days priced a and b give "a,b". A null
    // orderData or an empty price list yields null.
    if (null != orderData) {
      StringBuilder sb = new StringBuilder();// 每日价格拼装
      List<DailyPrice> dailyPriceList = orderData.dailyPriceList;
      for (DailyPrice price : dailyPriceList) {
        sb.append(price.getCurrentPrice());
        sb.append(",");
      }
      String result = sb.toString();
      if (!TextUtils.isEmpty(result))
        return result.substring(0, result.length() - 1);
    }
    return null;
  }
}
