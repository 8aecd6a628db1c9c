/*
 * Sends the network requests behind a hotel order-filling screen: the booking form, usable
 * e-coupons, arrival-time options, company AR approvers, order submission and AR pay submission.
 * Each fetch method builds a JSONObject, sends it through ApiClient with this presenter as the
 * RequestCallback2 and an integer id, and the callback methods switch on that id to pass parsed
 * data to FillOrderCallback. Shared state is the loading dialog or popup and the orderSubmitting
 * flag, which blocks a second order submit until an error or finish callback clears it. initPopup
 * chooses whether order submission shows the AddOrderDialog popup or the plain loading dialog, and
 * must run before submitOrder whenever the popup is wanted.
 */
package com.almenex.hotel.fillorder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.almenex.home.model.MemberSimpleInfo;
import com.almenex.hotel.coupons.model.EcouponData77;
import com.almenex.hotel.coupons.model.EcouponItem77;
import com.almenex.hotel.fillorder.dialog.AddOrderDialog;
import com.almenex.hotel.fillorder.model.BookingFormLightResp;
import com.almenex.hotel.fillorder.model.CompanyArApproverData;
import com.almenex.hotel.fillorder.model.FillOrderBuyBreakfast77;
import com.almenex.hotel.fillorder.model.HzAddOrderNeedParams;
import com.almenex.hotel.fillorder.model.HzFillOrderNeedHotelInfo;
import com.almenex.hotel.fillorder.model.SubmitArPayRespone;
import com.almenex.hotel.goods.model.HotelGoodsModel;
import com.almenex.hotel.goods.model.HotelGoodsUpdateModel;
import com.almenex.htrip.TripAddedFlag;
import com.almenex.new_hotel.Entity.DailyPrice;
import com.almenex.new_hotel.Entity.HotelAdvanceOrderInfomationData;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.ArrivalTimeListResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.PermanentPersonListResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.ArrivalTime;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.OrderInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FillOrderPresenter implements RequestCallback2 {
    private Context context;
    private FillOrderCallback callback;
    /**
     * May be passed in as null; onBeforeRequest then creates it on first need for ids 7 (when the
     * popup is not used), 13 and 14.
     */
    private Dialog loadingDialog;
    /**
     * Set when the order, booking form or approver request is about to start.
     */
    private long startTime;
    /**
     * The switch statements match these ids as the literals 13, 14 and 16, so a changed value here
     * must also be changed in those cases.
     */
    private final int bookingFormRequestCode = 13;
    private final int arApproverRequestCode = 14;
    private final int submitArPayRequestCode = 16;
    /**
     * Set once the order request has been handed to ApiClient and cleared in onResponseError and
     * onFinishRequest, so submitOrder ignores repeated taps while a request is in flight.
     */
    private boolean orderSubmitting = false;
    private AddOrderDialog loadingPopup;
    /**
     * False until initPopup sets it; when true, id 7 uses loadingPopup instead of loadingDialog,
     * which requires initPopup to have built the popup.
     */
    private boolean useLoadingPopup;

    public FillOrderPresenter(Context context, FillOrderCallback callback, Dialog loadingDialog) {
        this.context = context;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    /**
     * Builds the popup from the order's total price, type, point and coupon values; call it before
     * submitOrder, because onBeforeRequest and the id 7 handlers read loadingPopup whenever
     * useAlert was true.
     */
    public void initPopup(boolean useAlert, int orderType, double totalPrice, String pointCode, String pointNum, String coupNum) {
        this.useLoadingPopup = useAlert;
        loadingPopup = new AddOrderDialog(context, totalPrice, orderType, pointCode, pointNum, coupNum);
    }

    /**
     * The reply is parsed as SubmitArPayRespone and reported through onSubmitArPay, which receives
     * null on a failed response, a request error or missing data; a JSONException here means
     * nothing is sent and no callback fires.
     */
    public void submitArPay(String orderId) {
        JSONObject params = new JSONObject();
        try {
            params.put("rsvnOrderId", orderId);
            ApiClient.sendRequest(context, new RequestInfo(submitArPayRequestCode
                    , "/client/pay/submitArPay/", params, new BaseResponse(), this, true), SubmitArPayRespone.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取企业(AR)审批人
     */
    public void fetchArApprovers(String hotelId) {
        JSONObject params = new JSONObject();
        try {
            params.put("hotelID", hotelId);
            ApiClient.sendRequest(context, new RequestInfo(arApproverRequestCode
                    , "/local/guest/GetCompanyArApprovers/", params, new BaseResponse(), this, true), CompanyArApproverData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null hrh sends nothing and triggers no callback, so the caller gets no onBookingForm in
     * that case.
     */
    public void fetchBookingForm(HotelAdvanceOrderInfomationData hrh) {
        if (hrh != null) {
            JSONObject json = hrh.toJson();
            ApiClient.sendRequest(context, new RequestInfo(bookingFormRequestCode, "/local/Resv/GetBookingFormLight/",
                    json, new BaseResponse(), this, true), BookingFormLightResp.class);
        }
    }

    /**
     * 获取酒店可用的优惠券
     *
     * @param hotelid         酒店id
     * @param checkin         入住时间
     * @param checkOut        退房时间
     * @param roomPrices      每日房价列表
     * @param orderType       订单类型
     * @param hotelName       酒店名称
     * @param memberLevelId   会员等级id
     * @param canUseHzEcoupon 是否可使用优惠券
     * @param canUseThreshold 是否可使用门槛券
     * @param allowGiftTicket 是否允许使用福利券
     * @param activityId      活动id
     */
    public void fetchEcoupons(String hotelid, String checkin, String checkOut, List<DailyPrice> roomPrices, String orderType,
                              String hotelName, String memberLevelId, boolean canUseHzEcoupon, boolean canUseThreshold, boolean allowGiftTicket,
                              String activityId) {
        // Flags are sent as the strings "1" or "0"; any exception, including one from a null
        // roomPrices list, is only printed, so no request is made and the callback never hears
        // back.
        try {
            JSONObject json = new JSONObject();
            json.put("hotelID", hotelid)
                    .put("checkIn", checkin)
                    .put("checkout", checkOut)
                    .put("RoomPrices", buildRoomPricesString(roomPrices))
                    .put("hotelname", hotelName)
                    .put("MemberLevelID", memberLevelId)
                    .put("isCanUseEcoupon", canUseHzEcoupon ? "1" : "0")
                    .put("isCanUseThresholdCoupon", canUseThreshold ? "1" : "0")
                    .put("allowedBenefitsTicket", allowGiftTicket ? "1" : "0")
                    .put("activityId", activityId);
            // orderType is only sent when it equals HourRoom ignoring case; every other type
            // leaves the key out.
            if (!CommonUtils.isEmpty(orderType)) {
                if ("HourRoom".equalsIgnoreCase(orderType))
                    json.put("orderType", orderType);
            }
            // On success with EcouponData77 data this ends in onEcouponData; a failed response
            // falls to the default branch and only shows a toast.
            ApiClient.sendRequest(context, new RequestInfo(3, "/local/guest/GetHotelEnabledEcouponV77/",
                    json, new BaseResponse(), this, true), EcouponData77.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins each day's current price with commas and drops the trailing comma, e.g. prices 299 and
     * 320 give "299,320," and then "299,320". An empty list returns null, and JSONObject.put with
     * a null value removes the key, so RoomPrices is then left out.
     */
    private String buildRoomPricesString(List<DailyPrice> roomPrices) {
        StringBuilder sb = new StringBuilder();
        for (DailyPrice price : roomPrices) {
            sb.append(price.getCurrentPrice());
            sb.append(",");
        }
        String prices = sb.toString();
        if (!TextUtils.isEmpty(prices))
            return prices.substring(0, prices.length() - 1);
        return null;
    }

    /**
     * 获取最近到店时间
     *
     * @param orderType      订单类型
     * @param arrivalDate    入住时间
     * @param lastKeepTime   预留时间上限
     */
    public void fetchArrivalTimes(String orderType, String arrivalDate, String lastKeepTime) {
        JSONObject json = new JSONObject();
        try {
            String funcName;
            // The hour-room path ignores arrivalDate and lastKeepTime and builds both times from
            // today's date instead.
            if (orderType != null && orderType.equalsIgnoreCase("HourRoom")) {
                funcName = "/local/Resv/GetRentRoomTimeList/";
                //钟点房需要动态计算预定时间
                String rentRoomTime = AppEntity.GetInstance(context).RENTROOM_PROMTIONTIME;
                // RENTROOM_PROMTIONTIME is expected as two hour numbers around a pipe; the pipe is
                // escaped because split takes a regex. With "8|20" the request gets "<today> 8:00"
                // and "<today> 20:00", with no zero padding. A missing part or a non-number
                // throws, is caught below, and no request is sent.
                String[] rentRoomTimeArray = rentRoomTime.split("\\|");
                Integer startHour = new Integer(rentRoomTimeArray[0]);
                Integer endHour = new Integer(rentRoomTimeArray[1]);
                Date now = new Date();
                // Despite the name this is today's date, formatted with DisplayUtils.dateFormat,
                // which both time strings share as their prefix.
                String nowHours = DisplayUtils.dateFormat.format(now);
                json.put("ArrivalDate", nowHours + " " + startHour + ":00");
                json.put("LastKeeyTime", nowHours + " " + endHour + ":00");
            } else {
                funcName = "/local/Resv/GetArrivalTimeList/";
                json.put("ArrivalDate", arrivalDate);
                json.put("LastKeeyTime", lastKeepTime);
            }
            // Unlike the other requests, no data class is given; the ArrivalTimeListResponse
            // instance itself is the response, which is why case 2 in onResponseSuccess casts the
            // response object.
            ApiClient.sendRequest(context, new RequestInfo(2, funcName, json, new ArrivalTimeListResponse(), this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without a callback for null params or while a submit is in flight; with no network
     * only a toast appears and no request or loading UI starts.
     */
    public void submitOrder(HzAddOrderNeedParams addOrderParams) {
        if (addOrderParams == null || orderSubmitting) return;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showRes(context, R.string.msg_208);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            if (addOrderParams.getNeedHotelInfo() != null) {
                HzFillOrderNeedHotelInfo hotel = addOrderParams.getNeedHotelInfo();
                json.put("hotelID", hotel.getHotelId());
                json.put("roomType", hotel.getRoomType());
                json.put("activityCode", hotel.getActivityCode());
                json.put("promotionType", hotel.getPromotionType());
                json.put("isCompanyPrice", hotel.isCompanyPrice() ? "1" : "0");
                json.put("ratePlanCodeExt", hotel.getRatePlanCodeExt());
                // The company card number is added only for a logged-in user whose cached member
                // info has company info and whose member id matches the current one, ignoring
                // case.
                if (DisplayUtils.isLoggedIn()) {
                    MemberSimpleInfo memberInfo = AppPreferences.getMemberSimpleInfo();
                    if (memberInfo != null) {
                        if (memberInfo != null && memberInfo.getCompanyInfo() != null && DisplayUtils.getMemberId().equalsIgnoreCase(memberInfo.getMemberId())) {
                            json.put("companyCardNo", memberInfo.getCompanyInfo().getCardNo());
                        }
                    }
                }
            }
            if (addOrderParams.getBookingFormLightResp() != null) {
                BookingFormLightResp bflr = addOrderParams.getBookingFormLightResp();
                json.put("checkInDate", bflr.getStartDate());
                json.put("checkOutDate", bflr.getEndDate());
                json.put("IsActivityPointExchange", bflr.isActivityPointExchange() ? "1" : "0");
                // For a point-exchange booking the total price doubles as the exchange amount,
                // sent with the validate code.
                if (bflr.isActivityPointExchange()) {
                    json.put("PointExchangeAmount", "" + addOrderParams.getTotalPrice());
                    json.put("ValidateCode", addOrderParams.getValidateCode());
                }
            }
            json.put("isAlete", addOrderParams.isAlete() ? "1" : "0");
            json.put("name", addOrderParams.getName());
            json.put("mobile", addOrderParams.getMobile());
            json.put("email", GuestInfo.GetInstance().Email);
            json.put("sex", GuestInfo.GetInstance().sex);
            json.put("idno", "");
            // Numbers such as the room count are sent as strings by concatenating with an empty
            // string.
            json.put("bookingNum", "" + addOrderParams.getRoomNum());
            json.put("remark", addOrderParams.getRemark());
            //优惠信息
            json.put("eCoupons", addOrderParams.geteCoupons());
            json.put("ArrivalTime", addOrderParams.getArriveTimeValue());
            if (addOrderParams.getCurrentSelectInvoice() != null) {
                InvoiceTitle invoice = addOrderParams.getCurrentSelectInvoice();
                json.put("InvoiceTitle", invoice.Title);
                json.put("InvoiceType", "" + invoice.Type);
                // A sign of 0 maps to invoiceTypeNew "0"; any other value, not only 1, maps to
                // "1".
                if (invoice.sign == 0) {
                    json.put("invoiceTypeNew", "0");
                } else {
                    json.put("invoiceTypeNew", "1");
                }
                json.put("IsPrint", invoice.IsPrint);
                json.put("taxpayerName", invoice.TaxpayerName);
                json.put("taxpayerNo", invoice.TaxpayerNo);
                json.put("taxpayerAddress", invoice.TaxpayerAddress);
                json.put("taxpayerTel", invoice.TaxpayerTel);
                json.put("taxpayerBank", invoice.TaxpayerBank);
                json.put("taxpayerAccount", invoice.TaxpayerAccount);
                json.put("UnifiedSocialCreditCode", invoice.UnifiedSocialCreditCode);
            }
            if (addOrderParams.getBuyBreakfast() && addOrderParams.getBuyBreakfastDetails() != null) {
                FillOrderBuyBreakfast77 buyBreakfast = addOrderParams.getBuyBreakfastDetails();
                json.put("BreakfastType", buyBreakfast.getBreakfastType());
                // With no breakfast coupons the count is sent as is, and a positive count replaces
                // the BreakfastType written just above with "PayBuy". With coupons the count is
                // reduced by the coupon count, e.g. 3 breakfasts and 1 coupon send 2, and the
                // ticket numbers go out comma-joined in BreakfastTicketList.
                if (CommonUtils.isEmpty(buyBreakfast.getBreakfastEcoupon())) {
                    json.put("BreakfastCount", buyBreakfast.getBreakfastCount());
                    if (buyBreakfast.getBreakfastCount() > 0) {
                        json.put("BreakfastType", "PayBuy");
                    }
                } else {
                    json.put("BreakfastCount", buyBreakfast.getBreakfastCount() - buyBreakfast.getBreakfastEcoupon().size());
                    String twList = "";
                    for (EcouponItem77 tk : buyBreakfast.getBreakfastEcoupon()) {
                        if (!CommonUtils.isEmpty(twList)) twList += ",";
                        twList += tk.getTiketNo();
                    }
                    json.put("BreakfastTicketList", twList);
                }
            }
            json.put("IsAliCreditLiveOrder", addOrderParams.isUseAliCredit() ? "1" : "0");
            json.put("tgtMemLvl", addOrderParams.getTgtMemLvl());
            json.put("benefitsTickets", addOrderParams.getBenefitsTickets());
            if (DisplayUtils.currentCity != null && !CommonUtils.isEmpty(DisplayUtils.currentCity.cityName)) {
                // String.replace removes every occurrence of 市 from the city name, not only a
                // trailing one.
                json.put("curCityName", DisplayUtils.currentCity.cityName.replace("市", ""));
            }
            json.put("totalPrice", "" + addOrderParams.getTotalPrice());
            json.put("dailyPriceStr", addOrderParams.getDailyPriceStr());
            json.put("eFullSubtraction", addOrderParams.geteFullSubtraction());
            // Goods are only sent when at least one is checked; each is copied into a
            // HotelGoodsUpdateModel with the hotel id, or an empty id when there is no hotel info.
            if ((addOrderParams.getCheckGoodsLists() != null) && (addOrderParams.getCheckGoodsLists().size() > 0)) {
                json.put("smallCommodityAmount", addOrderParams.getGoodsPrice());
                List<HotelGoodsUpdateModel> galist = new ArrayList<HotelGoodsUpdateModel>();
                for (int i = 0; i < addOrderParams.getCheckGoodsLists().size(); i++) {
                    HotelGoodsModel hmodel = addOrderParams.getCheckGoodsLists().get(i);
                    HotelGoodsUpdateModel hmodelt = new HotelGoodsUpdateModel();
                    hmodelt.setGoodsId(hmodel.getId());
                    hmodelt.setGoodsName(hmodel.getName());
                    hmodelt.setGoodsNum(hmodel.getNum());
                    hmodelt.setGoodsPrice(hmodel.getMoney());
                    if (addOrderParams.getNeedHotelInfo() != null) {
                        HzFillOrderNeedHotelInfo hotel = addOrderParams.getNeedHotelInfo();
                        if (hotel != null) {
                            hmodelt.setHotelID(hotel.getHotelId());
                        }
                    } else {
                        hmodelt.setHotelID("");
                    }
                    galist.add(hmodelt);
                }
                // A Gson failure only drops smallCommodityInfos; the order is still sent with
                // smallCommodityAmount.
                try {
                    Gson gson = JsonUtils.getGson();
                    String jsonstr = gson.toJson(galist);
                    json.put("smallCommodityInfos", jsonstr);
                } catch (Exception ex) {
                }
            }
            //AR场景
            if (addOrderParams.isArOrder()) {
                // The approver name and id are only added when one was selected; an AR order
                // without one still sends isArOrder "1".
                json.put("isArOrder", "1");
                if (addOrderParams.getSelectApprover() != null) {
                    json.put("arMemberName", addOrderParams.getSelectApprover().getName());
                    json.put("arMemberId", addOrderParams.getSelectApprover().getMemberId());
                }
            }
            // Id 7 routes the reply to handleOrderResponse, and the OrderInfo class tells
            // ApiClient how to parse the data.
            ApiClient.sendRequest(context, new RequestInfo(7, "/local/resv/AddOrder/", json, new BaseResponse(), this, true), OrderInfo.class);
            // Set after sendRequest returns, so a throw while building the JSON or sending leaves
            // the flag false and a retry possible.
            orderSubmitting = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ids 7, 13 and 14 show loading UI; every other id starts silently.
     */
    @Override
    public boolean onBeforeRequest(int id) {
        switch (id) {
            case 7:
                if (!useLoadingPopup) {
                    startTime = System.currentTimeMillis();//记录提交订单时间
                    if (loadingDialog == null) {
                        loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    // isActivityFinishing is checked because Android can throw when a dialog is
                    // shown for an activity that is finishing.
                    if (!DialogHelper.isActivityFinishing(context) && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                } else {
                    if (!DialogHelper.isActivityFinishing(context) && !loadingPopup.isShowing()) {
                        loadingPopup.showDialog();
                    }
                }
                break;
            case 13:
            case 14:
                startTime = System.currentTimeMillis();
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                if (!DialogHelper.isActivityFinishing(context) && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int id) {
        if (response.isSuccess()) {
            switch (id) {
                case 3:
                    if (response.getData() != null && response.getData() instanceof EcouponData77) {
                        callback.onEcouponData((EcouponData77) response.getData());
                    }
                    break;
                case 2:
                    // Safe to cast because fetchArrivalTimes passed an ArrivalTimeListResponse as
                    // the response object for id 2.
                    ArrivalTimeListResponse listResponse = (ArrivalTimeListResponse) response;
                    callback.onArrivalTimes(listResponse.getArrivalTimes());
                    break;
                // Loading UI is not dismissed here, and onFinishRequest skips id 7, so after a
                // successful submit the dialog or popup stays up until the caller dismisses it,
                // for example through dismissLoading or getActivePopup.
                case 7:
                    handleOrderResponse(response);
                    break;
                case 9:
                    callback.onResultData((PermanentPersonListResponse) response);
                    break;
                case 13:
                    if (callback != null && response.getData() != null && response.getData() instanceof BookingFormLightResp) {
                        callback.onBookingForm((BookingFormLightResp) response.getData());
                    }
                    break;
                case 14:
                    // Ids 14 and 16 always notify the callback when it is set, passing null when
                    // the data is missing or of another type.
                    if (callback != null && response.getData() != null && response.getData() instanceof CompanyArApproverData) {
                        callback.onArApprover((CompanyArApproverData) response.getData());
                    } else if (callback != null) {
                        callback.onArApprover(null);
                    }
                    break;
                case 16:
                    if (callback != null && response.getData() != null && response.getData() instanceof SubmitArPayRespone) {
                        callback.onSubmitArPay((SubmitArPayRespone) response.getData());
                    } else if (callback != null) {
                        callback.onSubmitArPay(null);
                    }
                    break;
            }
        } else {
            switch (id) {
                case 4:
                    break;
                case 7:
                    // When the popup is up, the message appears only after the popup reports it
                    // has finished closing; otherwise the dialog is closed and the message shown
                    // at once.
                    if (useLoadingPopup && loadingPopup.isShowing()) {
                        loadingPopup.dismissWithCallback(new AddOrderDialog.FinishCallback() {
                            @Override
                            public void onFinished() {
                                showResponseMessage(response);
                            }
                        });
                    } else {
                        dismissLoading();
                        showResponseMessage(response);
                    }
                    break;
                case 16:
                    // Besides the toast, the callback gets null so the screen can leave its
                    // waiting state.
                    ToastUtils.show(context, response.getMessage());
                    if (callback != null)
                        callback.onSubmitArPay(null);
                    break;
                default:
                    ToastUtils.show(context, response.getMessage());
                    break;
            }
        }
        return false;
    }

    private void showResponseMessage(BaseResponse response) {
        // Result code -66 goes to onMessage, which the interface describes as non-error hints
        // during submit; any other code becomes a toast.
        if (response.getResultCode() == -66) {
            if (callback != null)
                callback.onMessage(response.getMessage());
        } else {
            ToastUtils.show(context, response.getMessage());
        }
    }

    private void handleOrderResponse(BaseResponse response) {
        // Only a real OrderInfo sets TripAddedFlag; otherwise the callback still gets the result
        // code and message with a null order.
        if (response.getData() != null && response.getData() instanceof OrderInfo) {
            TripAddedFlag.setTripAdded(true);
            callback.onOrderSubmitted((OrderInfo) response.getData(), response.getResultCode(), response.getMessage());
        } else if (callback != null) {
            callback.onOrderSubmitted(null, response.getResultCode(), response.getMessage());
        }
    }

    @Override
    public boolean onResponseError(Throwable error, String msg, int id) {
        orderSubmitting = false;
        switch (id) {
            case 7:
                if (useLoadingPopup && loadingPopup.isShowing()) {
                    loadingPopup.dismissWithCallback(new AddOrderDialog.FinishCallback() {
                        @Override
                        public void onFinished() {
                        }
                    });
                } else {
                    dismissLoading();
                }
                break;
            case 16:
                if (callback != null)
                    callback.onSubmitArPay(null);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int id) {
        // Clears orderSubmitting for any id. Id 7 keeps its loading UI so the screen can act on
        // the order result; other ids close the dialog.
        orderSubmitting = false;
        switch (id) {
            case 7:
                break;
            default:
                dismissLoading();
                break;
        }
        return false;
    }


    @Override
    public boolean onResponseAuthChange(BaseResponse response, int id) {
        return false;
    }

    /**
     * Only closes loadingDialog; the AddOrderDialog popup is closed separately through
     * getActivePopup or the id 7 failure paths.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    /**
     * 获取使用了的弹窗, 如果没有则返回null
     */
    public AddOrderDialog getActivePopup() {
        // Returns the popup only when initPopup enabled it and it is still showing, so callers can
        // finish it after a successful order.
        return useLoadingPopup && loadingPopup.isShowing() ? loadingPopup : null;
    }

    /**
     * Implemented by the screen; the presenter calls these methods from its response callbacks,
     * and several of them may receive null data.
     */
    public interface FillOrderCallback {
        /**
         * 最近到店时间列表
         */
        void onArrivalTimes(List<ArrivalTime> arrivalTimes);

        /**
         * 订单提交结果
         */
        void onOrderSubmitted(OrderInfo orderInfo, int result, String msg);

        /**
         * 提交订单时某些非错误提示
         */
        void onMessage(String msg);

        /**
         * 常用入住人请求结果
         */
        void onResultData(PermanentPersonListResponse response);

        /**
         * 可用的优惠券数据
         */
        void onEcouponData(EcouponData77 eCouponData);

        /**
         * 预订单信息
         */
        void onBookingForm(BookingFormLightResp formLight);

        /**
         * AR审批人信息
         */
        void onArApprover(CompanyArApproverData respArApprover);

        /**
         * ar支付送审返回数据
         */
        void onSubmitArPay(SubmitArPayRespone arPay);
    }
}
