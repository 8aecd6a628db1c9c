/*
 * Builds the room section of a hotel detail page: a check-in date bar, a member-rights banner, an
 * optional guest/currency filter and the room type list. setRoomDataType stores the shared
 * QueryHotelDetailCondition and calls queryData. queryData picks a request path for overseas,
 * hour-room or normal data, settles the dates and asks RoomDataLoader to load; the loader answers
 * through onInlandRoomData or onOutlandRoomData, which fill the child views. A booking click
 * records the chosen room and price and requests a booking form, and the loader's onGoToOrderPage
 * callbacks then open a fill-order activity. Date changes, the hour-room toggle and the guest
 * filter each mutate the condition and rerun queryData(false).
 */
package com.almenex.new_hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.detail.FMHotelDetailRoomTypeInfoBottomDialog;
import com.almenex.hotel.fillorder.ActHzFillOrder;
import com.almenex.hotel.fillorder.ActOverseaFillOrder;
import com.almenex.hotel.fillorder.model.BookingFormLightResp;
import com.almenex.hotel.fillorder.model.HzFillOrderNeedHotelInfo;
import com.almenex.hotel.fillorder.model.OverseaNeedHotelInfo;
import com.almenex.hotel.model.ActivityPrice;
import com.almenex.hotel.model.RatePlanCodeExtObj;
import com.almenex.hotel.model.RoomInfo;
import com.almenex.hotel.model.RoomModuleInfo;
import com.almenex.hotel.order.createorder.model.BookingFormDto;
import com.almenex.hotel.view.CVHotelDetailCheckinDateView;
import com.almenex.hotel.view.CVRoomTypeList;
import com.almenex.new_hotel.Entity.HotelAdvanceOrderInfomationData;
import com.almenex.new_hotel.Entity.QueryHotelDetailCondition;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.hoteldetail.request.RoomDataLoader;
import com.almenex.new_hotel.view.commonselect.SelectItem;
import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelImage;
import com.gallalia.hotel.HotelDetailViewPhotosActivity;
import com.gallalia.hotel.fragment.SelectRoomDateFragment;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as listener for the room list, the loader and the filter view, so room clicks, load results
 * and filter changes all come back into this one object.
 */
public class CVHotelDetailRoomView extends LinearLayout implements CVRoomTypeList.RoomClickListener, RoomDataLoader.RoomDataListener, CVHoteldetailRoomFilterView.RoomFilterListener {
    /**
     * Used to start activities and show dialogs; transition animations are applied only when it is
     * an Activity.
     */
    private Context ctx;
    /**
     * Performs the network loads and reports results through the RoomDataListener methods
     * implemented below.
     */
    private RoomDataLoader presenter;
    private LinearLayout rootView;
    private HotelDetailRightView hotelDetailRightView;
    private CVHotelDetailCheckinDateView hotelDetailCheckinDateView;
    private View hotelDetailRoomFilterLine;
    private CVHoteldetailRoomFilterView hotelDetailRoomFilterView;
    private CVRoomTypeList listRoomView;
    private ImageView roomListPlaceHolderIV;
    private HotelDetailConferenceRoomView conferenceRoomView;

    /**
     * Mode of the data currently shown, copied from the condition when a response arrives; 3
     * switches the date bar, request path and order data to hour-room handling.
     */
    private int sourceType;// 钟点房 3
    private String hotelId;
    /**
     * Page identifier handed unchanged to child views, the event tracker and the date picker.
     */
    private String pageNumStr = "115";
    private OnRoomActionListener listener;
    /**
     * True until the first setRoomDataType call, which consumes it so only that first call counts
     * as the initial load.
     */
    private boolean isInitData = true;
    /**
     * Reassigned from basicInfo.isFromXpmsHotel() in setRoomDataType, so the constructor's value
     * only lasts until then.
     */
    private boolean isInternational;// 是否海外酒店
    private QueryHotelDetailCondition queryHotelDetailCondition;
    private HotelBasicInfo basicInfo;
    private RoomModuleInfo roomModuleInfo;
    /**
     * Set by onRoomBooking together with selectedActivityPrice; the order-page callbacks read
     * both, so they rely on a booking click having run first.
     */
    private RoomInfo selectedroomInfo;
    private ActivityPrice selectedActivityPrice;
    /**
     * Built by createOrder and forwarded unchanged to the domestic fill-order page.
     */
    private HotelAdvanceOrderInfomationData advanceOrderInfomationData;
    /**
     * Falls back to the module's DefaultCurrency and then to "CNY" when the filter has no
     * selection.
     */
    private String validCurrency;// 有效的币种
    /**
     * Falls back to "1" wherever it is found blank.
     */
    private String validPeopleCount;// 有效的人数
    /**
     * Dates of the list currently shown; updated when a response arrives, so while a load is
     * pending they can differ from the condition's dates.
     */
    private String checkInDateStr;
    private String checkOutDateStr;
    private FragmentManager fm;
    /**
     * Mode the page was opened with, used by the hour-room toggle to switch back.
     */
    private int initSourceType;
    /**
     * Passed to every check-in date calculation and to the order data; taken from
     * basicInfo.IsSupportDawnRoom.
     */
    private boolean isSupportDawnRoom = true;

    /**
     * Both framework constructors end in init, so the child views exist whichever constructor is
     * used.
     */
    public CVHotelDetailRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CVHotelDetailRoomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Picks the placeholder image by region; the stored condition is replaced as soon as
     * setRoomDataType receives a non-null one.
     */
    public CVHotelDetailRoomView(Activity activity, OnRoomActionListener listener, boolean isInternational, QueryHotelDetailCondition condition) {
        this(activity);
        this.listener = listener;
        this.isInternational = isInternational;
        if (isInternational) {
            roomListPlaceHolderIV.setImageResource(R.drawable.icon_roomlist_outland_loading);
        } else {
            roomListPlaceHolderIV.setImageResource(R.drawable.icon_roomlist_loading);
        }
        queryHotelDetailCondition = condition;
    }

    public CVHotelDetailRoomView(Context context) {
        // Chains through the two- and three-argument constructors down to init.
        this(context, null);
    }

    public CVHotelDetailRoomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the room layout, adds it with a 10dp bottom margin, looks up the child views and
     * wires their listeners; the placeholder image stays visible until a load result hides it.
     */
    private void init(Context context) {
        this.ctx = context;
        presenter = new RoomDataLoader(context, this);
        rootView = (LinearLayout) View.inflate(context, R.layout.layout_hoteldetail_hotelrooms, null);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = CommonUtils.dp2pxWithContext(context, 10.0F);
        addView(rootView, lp);
        hotelDetailRightView = (HotelDetailRightView) rootView.findViewById(R.id.hoteldetail_rightview);
        hotelDetailCheckinDateView = (CVHotelDetailCheckinDateView) rootView.findViewById(R.id.hotelDetailCheckinDateView);
        hotelDetailRoomFilterLine = rootView.findViewById(R.id.hotelDetailRoomFilterLine);
        hotelDetailRoomFilterView = (CVHoteldetailRoomFilterView) rootView.findViewById(R.id.hotelDetailRoomFilterView);
        listRoomView = (CVRoomTypeList) rootView.findViewById(R.id.listRoomView);
        roomListPlaceHolderIV = (ImageView) rootView.findViewById(R.id.roomListPlaceHolderIV);
        roomListPlaceHolderIV.setVisibility(View.VISIBLE);
        listRoomView.setRoomClickListener(this);
        hotelDetailRoomFilterView.setListener(this);
        hotelDetailRightView.setListener(new HotelDetailRightView.LoginRequiredListener() {
            @Override
            public void onLoginRequired() {
                // A login request from the rights banner is forwarded as request code 1.
                if (listener != null)
                    listener.onRequestCode(1);
            }
        });
        // The same click handler serves the date bar and the hour-room toggle, told apart by view
        // id.
        hotelDetailCheckinDateView.setTimeBarClickListener(click);
    }

    /**
     * With a null condition only isInternational is updated and the first-load flag is used up;
     * nothing is loaded.
     */
    public void setRoomDataType(FragmentManager fm, @NonNull HotelBasicInfo basicInfo, QueryHotelDetailCondition condition) {
        isInternational = basicInfo.isFromXpmsHotel();

        // Reads the flag before clearing it, so the first call loads with true and every later
        // call with false.
        boolean isInitDataL = isInitData;
        if (isInitData)
            isInitData = false;
        if (null != condition) {
            queryHotelDetailCondition = condition;
            hotelId = queryHotelDetailCondition.hotelId;
            sourceType = queryHotelDetailCondition.sourceType;
            initSourceType = sourceType;
            this.basicInfo = basicInfo;
            isSupportDawnRoom = basicInfo.IsSupportDawnRoom;

            // Overseas hotels hide the mode toggle and never use hour-room dates.
            if (isInternational) {
                hotelDetailCheckinDateView.hideChangeBtn();
                hotelDetailCheckinDateView.setData(false, queryHotelDetailCondition.timeZone, getIsSupportDawnRoom(),
                        queryHotelDetailCondition.checkInDate, queryHotelDetailCondition.checkOutDate);
            } else {
                hotelDetailCheckinDateView.setData(sourceType == 3, queryHotelDetailCondition.timeZone, getIsSupportDawnRoom(),
                        queryHotelDetailCondition.checkInDate, queryHotelDetailCondition.checkOutDate);
                // In hour-room mode the toggle is shown in its hour-room state so the user can
                // switch back.
                if (sourceType == 3) {
                    hotelDetailCheckinDateView.showChangeBtn(false);
                }
            }
            hotelDetailRightView.setPageNumStr(pageNumStr);
            this.fm = fm;
            // queryData may replace the condition's dates through checkRuningDate, so the dates
            // are copied only after it returns.
            queryData(isInitDataL);

            checkInDateStr = queryHotelDetailCondition.checkInDate;
            checkOutDateStr = queryHotelDetailCondition.checkOutDate;
        }
    }

    /**
     * Sets the request path and activity type on the shared condition, settles the dates and
     * starts the load; the loader's second argument is the negation of isInitDataL, true for every
     * load after the first.
     */
    private void queryData(boolean isInitDataL) {
        if (isInternational) {
            queryHotelDetailCondition.queryDataUrl = "/local/hotel/QueryRoomInfo75/";
            queryHotelDetailCondition.activityType = null;
            checkRuningDate(isInitDataL);
            // Overseas requests carry the filter's guest count, defaulting to "1" when none is
            // selected yet.
            queryHotelDetailCondition.guestPerRoom = hotelDetailRoomFilterView.getSelectedPeopleCount();
            if (CommonUtils.isBlank(queryHotelDetailCondition.guestPerRoom)) {
                queryHotelDetailCondition.guestPerRoom = "1";
            }
            presenter.loadOutlandRoomData(queryHotelDetailCondition, isInitDataL ? false : true);
        } else {
            // Tests the condition's mode rather than the field, because the toggle changes the
            // condition before calling here and the field only follows when data arrives.
            if (queryHotelDetailCondition.sourceType == 3) {
                queryHotelDetailCondition.queryDataUrl = "/local/hotel/QueryRentHotelDetailsV2/";
                queryHotelDetailCondition.activityType = "HourRoom";
            } else {
                queryHotelDetailCondition.queryDataUrl = "/local/hotel/QueryRoomInfo73/";
                queryHotelDetailCondition.activityType = null;
            }
            checkRuningDate(isInitDataL);
            presenter.loadRoomData(queryHotelDetailCondition, isInitDataL ? false : true);
        }
    }

    /**
     * On the first load, dates supplied in the condition are kept when both are present and parse;
     * an empty or unparsable date replaces both with defaults. Every later load recomputes both
     * dates through getCheckDate.
     */
    private void checkRuningDate(boolean isInitDataL) {
        if (isInitDataL) {
            if (TextUtils.isEmpty(queryHotelDetailCondition.checkInDate) || TextUtils.isEmpty(queryHotelDetailCondition.checkOutDate)) {
                getCheckDate();
            } else {
                try {
                    // Parsed only to validate the format; a ParseException or any other exception
                    // falls into the default dates.
                    Date dateOn = DisplayUtils.DATE_FORMAT.parse(queryHotelDetailCondition.checkInDate);
                    Date dateOut = DisplayUtils.DATE_FORMAT.parse(queryHotelDetailCondition.checkOutDate);
                } catch (Exception ex) {
                    getCheckDate();
                }
            }
        } else {
            getCheckDate();
        }
    }

    /**
     * Check-in comes from AppPreferences using mode, time zone and dawn-room support; check-out is
     * derived from that check-in and the mode, and both are written back as formatted strings.
     */
    private void getCheckDate() {
        Date checkInDate = AppPreferences.getCheckInDate(queryHotelDetailCondition.sourceType, queryHotelDetailCondition.timeZone, getIsSupportDawnRoom());
        queryHotelDetailCondition.checkInDate = DisplayUtils.DATE_FORMAT.format(checkInDate);
        Date outdate = AppPreferences.getCheckOutDate(checkInDate, queryHotelDetailCondition.sourceType);
        queryHotelDetailCondition.checkOutDate = DisplayUtils.DATE_FORMAT.format(outdate);
    }

    @Override
    public void onInlandRoomData(boolean isInitDataB, RoomModuleInfo roomModuleInfo) {
        if (roomListPlaceHolderIV == null || roomModuleInfo == null)
            return;
        this.roomModuleInfo = roomModuleInfo;
        checkInDateStr = queryHotelDetailCondition.checkInDate;
        checkOutDateStr = queryHotelDetailCondition.checkOutDate;
        sourceType = queryHotelDetailCondition.sourceType;
        roomListPlaceHolderIV.setVisibility(View.GONE);
        hotelDetailRoomFilterLine.setVisibility(GONE);
        hotelDetailRoomFilterView.setVisibility(GONE);
        listRoomView.setData(pageNumStr, roomModuleInfo, isInitDataB, hotelId, checkInDateStr, checkOutDateStr, false);
        // The member-rights banner appears only when the module allows it and this is not the
        // initial load; otherwise it is hidden.
        if (roomModuleInfo.MemberRightVisible && !isInitDataB) {
            hotelDetailRightView.setMemberRight(roomModuleInfo.MemberRightTitle, roomModuleInfo.MemberRightSubTitle, roomModuleInfo.MemberRights);
        } else {
            hotelDetailRightView.setRightViewVisible(GONE);
        }
        hotelDetailCheckinDateView.setData(sourceType == 3, queryHotelDetailCondition == null ? "" : queryHotelDetailCondition.timeZone, getIsSupportDawnRoom(),
                queryHotelDetailCondition.checkInDate, queryHotelDetailCondition.checkOutDate);
        if (sourceType == 3) {
            hotelDetailCheckinDateView.showChangeBtn(false);
        } else {
            presenter.checkHourRentingRoom(hotelId);
            // The toggle stays hidden until showHourRentingRoom reports hour renting.
            hotelDetailCheckinDateView.hideChangeBtn();
        }
    }

    @Override
    public void onOutlandRoomData(RoomModuleInfo roomModuleInfo) {
        if (roomListPlaceHolderIV == null || roomModuleInfo == null)
            return;
        this.roomModuleInfo = roomModuleInfo;
        AppPreferences.putString2("roomListInfoData", JSON.toJSONString(roomModuleInfo));
        checkInDateStr = queryHotelDetailCondition.checkInDate;
        checkOutDateStr = queryHotelDetailCondition.checkOutDate;
        sourceType = queryHotelDetailCondition.sourceType;
        validPeopleCount = queryHotelDetailCondition.guestPerRoom;
        roomListPlaceHolderIV.setVisibility(View.GONE);
        hotelDetailRoomFilterLine.setVisibility(VISIBLE);
        hotelDetailRoomFilterView.setVisibility(VISIBLE);

        // Example: no filter currency and DefaultCurrency "USD" gives "USD"; both blank gives
        // "CNY".
        validCurrency = hotelDetailRoomFilterView.getSelectedCurrencyType();
        if (CommonUtils.isBlank(validCurrency)) {
            if (CommonUtils.isBlank(roomModuleInfo.DefaultCurrency)) {
                validCurrency = "CNY";
            } else {
                validCurrency = roomModuleInfo.DefaultCurrency;
            }
        }

        // Overwrites the value copied from the condition with the filter's current selection,
        // defaulting to "1".
        validPeopleCount = hotelDetailRoomFilterView.getSelectedPeopleCount();
        if (CommonUtils.isBlank(validPeopleCount)) {
            validPeopleCount = "1";
        }
        hotelDetailRoomFilterView.setData(roomModuleInfo.GuestPerRoomSelections, validPeopleCount, roomModuleInfo.CurrencySelections, validCurrency, fm, pageNumStr);
        // setData may hide the filter, and the divider line follows its visibility.
        hotelDetailRoomFilterLine.setVisibility(hotelDetailRoomFilterView.getVisibility());
        listRoomView.setDataOversea(pageNumStr, roomModuleInfo, false, hotelId, checkInDateStr, checkOutDateStr, validCurrency);
        if (!roomModuleInfo.MemberRightVisible) {
            hotelDetailRightView.setRightViewVisible(GONE);
        } else {
            hotelDetailRightView.setMemberRightOverSea(roomModuleInfo.MemberRightTitle, roomModuleInfo.MemberRightSubTitle, roomModuleInfo.MemberRights);
        }
        hotelDetailCheckinDateView.setData(false, queryHotelDetailCondition == null ? "" : queryHotelDetailCondition.timeZone, getIsSupportDawnRoom(),
                queryHotelDetailCondition.checkInDate, queryHotelDetailCondition.checkOutDate);
    }

    @Override
    public void onGoToOrderPage(final BookingFormLightResp bookingFormResp, int statusCode, String msg) {
        if (bookingFormResp == null)
            return;
        if (statusCode == 82) {
            DialogHelper.getInstance().showTwoTextButtons(ctx, null, null, msg, "取消", null, "继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gotoFillOrderPage(bookingFormResp);
                }
            }).show();
        } else {
            gotoFillOrderPage(bookingFormResp);
        }
    }

    /**
     * Packs the selected price, room and hotel fields into HzFillOrderNeedHotelInfo; CitySource 2
     * yields "outland", anything else "inland". The intent also carries the advance-order data
     * that createOrder built before the form was requested.
     */
    void gotoFillOrderPage(BookingFormLightResp bookingFormResp) {
        HzFillOrderNeedHotelInfo hzFillOrderNeedHotelInfo = new HzFillOrderNeedHotelInfo(sourceType,
                selectedActivityPrice.Stock,
                (selectedActivityPrice.IsCompanyPrice == 1),
                sourceType == 3 ? "HourRoom" : "",
                getIsSupportDawnRoom(),
                selectedroomInfo.Id,
                selectedroomInfo.Name,
                basicInfo.HotelName,
                hotelId,
                basicInfo.TaxPayerType,
                basicInfo.TaxPayerText,
                selectedActivityPrice.Id,
                basicInfo.CitySource == 2 ? "outland" : "inland",
                basicInfo.HotelStyle,
                basicInfo.HotelStyleInt,
                queryHotelDetailCondition == null ? "" : queryHotelDetailCondition.timeZone,
                selectedActivityPrice.RatePlanCodeExt,
                selectedActivityPrice.isMemberPrice,
                selectedActivityPrice.IsArActivity,
                selectedActivityPrice.BookingFormText
        );
        Intent intent = new Intent(ctx, ActHzFillOrder.class);
        intent.putExtra("BookingFormLightResp", bookingFormResp);
        intent.putExtra("HzFillOrderNeedHotelInfo", hzFillOrderNeedHotelInfo);
        intent.putExtra("hotelAdvanceOrderInfomationData", advanceOrderInfomationData);
        ctx.startActivity(intent);
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    @Override
    public void onGoToOrderPageOverSea(BookingFormDto bookingFormDto) {
        if (bookingFormDto == null) {
            return;
        }
        if (CommonUtils.isBlank(validPeopleCount)) {
            validPeopleCount = "1";
        }
        Intent intent = new Intent(ctx, ActOverseaFillOrder.class);
        intent.putExtra("BookingFormDto", bookingFormDto);
        OverseaNeedHotelInfo overseaNeedHotelInfo = new OverseaNeedHotelInfo(sourceType, queryHotelDetailCondition == null ? "" : queryHotelDetailCondition.timeZone,
                selectedActivityPrice.Stock,
                sourceType == 3 ? "HourRoom" : "",
                roomModuleInfo != null ? roomModuleInfo.NewChannels : null,
                selectedActivityPrice.TargetChannel,
                selectedActivityPrice.PrePayType,
                false, selectedActivityPrice.Id, validPeopleCount, selectedActivityPrice.isMemberPrice, selectedActivityPrice.BookingFormText, getIsSupportDawnRoom());
        intent.putExtra("OverseaNeedHotelInfo", overseaNeedHotelInfo);
        ctx.startActivity(intent);
    }

    @Override
    public void showHourRentingRoom(boolean isHourRenting) {
        if (isHourRenting) {
            hotelDetailCheckinDateView.showChangeBtn(isHourRenting);
        }
    }

    @Override
    public void onRoomTypeInfoClick(int roomPosition, RoomInfo roomInfo) {
        if (fm == null || roomInfo == null)
            return;
        if (((!TextUtils.isEmpty(roomInfo.Area) && !"暂无".equals(roomInfo.Area))
                || (!TextUtils.isEmpty(roomInfo.People) && !"暂无".equals(roomInfo.People))
                || (!TextUtils.isEmpty(roomInfo.Floor) && !"暂无".equals(roomInfo.Floor))
                || (!TextUtils.isEmpty(roomInfo.Bed) && !"暂无".equals(roomInfo.Bed))
                || (!TextUtils.isEmpty(roomInfo.Window) && !"暂无".equals(roomInfo.Window))
                || (!TextUtils.isEmpty(roomInfo.AddBed) && !"暂无".equals(roomInfo.AddBed))
                || (!TextUtils.isEmpty(roomInfo.Wifi) && !"暂无".equals(roomInfo.Wifi))
                || (!TextUtils.isEmpty(roomInfo.Smoke) && !"暂无".equals(roomInfo.Smoke))
                || !TextUtils.isEmpty(roomInfo.Remark))) {
            FMHotelDetailRoomTypeInfoBottomDialog dailog = new FMHotelDetailRoomTypeInfoBottomDialog();
            dailog.setData(roomInfo, roomModuleInfo != null && roomModuleInfo.IsShowBigPic);
            dailog.show(fm.beginTransaction(), null);
        } else {// 点击房型，如果房型信息及备注信息都为空，则调到查看图片页面
            onShowBigPhotos(roomInfo);
        }
    }

    @Override
    public void onRoomBooking(boolean isHourRoom, int roomPosition, RoomInfo roomInfo, int availablePosition, ActivityPrice activityPrice) {
        if (!DisplayUtils.isLogin()) {
            if (listener != null) {
                listener.onRequestCode(101);
            }
            return;
        }
        selectedroomInfo = roomInfo;
        selectedActivityPrice = activityPrice;
        if (!CommonUtils.isEmpty(activityPrice.RatePlanCodeExt)) {
            // Any parse failure of RatePlanCodeExt is ignored so booking continues.
            try {
                RatePlanCodeExtObj ratePlanCodeExtObj = JsonUtils.getGson().fromJson(activityPrice.RatePlanCodeExt, RatePlanCodeExtObj.class);
                ratePlanCodeExtObj.isAgreement();
            } catch (Exception ignored) {
            }
        }
        if (roomModuleInfo.IsNewAddOrder) {
            createOrderOverSea();
        } else {
            createOrder();
        }
    }

    /**
     * Returns quietly unless a room, price and hotel info are all present; the result returns
     * through onGoToOrderPage.
     */
    private void createOrder() {
        if (selectedroomInfo == null || selectedActivityPrice == null || basicInfo == null)
            return;
        String hotelId = this.hotelId;
        String roomTypeId = selectedroomInfo.Id;
        String ratePlanId = selectedActivityPrice.Id;
        // The integer flag is sent as text, e.g. 1 becomes "1".
        String isCompanyPrice = selectedActivityPrice.IsCompanyPrice + "";
        String breakfastCount = selectedActivityPrice.BreakfastCount;
        // A point-exchange activity is identified by the rate plan id itself; other prices send
        // null.
        String pointActivityId = selectedActivityPrice.IsActivityPointExchange ? selectedActivityPrice.Id : null;
        // Uses the dates of the displayed list rather than the condition, so the order matches
        // what the user saw.
        String checkInDate = checkInDateStr;
        String checkOutDate = checkOutDateStr;
        String hotelType = basicInfo.HotelStyle;
        String activityType = sourceType == 3 ? "HourRoom" : "";
        String dailyPrice = "";
        // Daily prices travel as a JSON string, or "" when the price has none.
        if ((selectedActivityPrice.DailyPrices != null)) {
            dailyPrice = JsonUtils.getGson().toJson(selectedActivityPrice.DailyPrices);
        }
        String defaultRatePlanCodeExt = selectedActivityPrice.RatePlanCodeExt;
        advanceOrderInfomationData = new HotelAdvanceOrderInfomationData(
                hotelId,
                roomTypeId,
                ratePlanId,
                isCompanyPrice,
                breakfastCount,
                pointActivityId,
                checkInDate,
                checkOutDate,
                hotelType,
                "0",
                activityType,
                dailyPrice,
                defaultRatePlanCodeExt);
        presenter.loadBookingForm(advanceOrderInfomationData);
    }

    /**
     * Sends the overseas booking request with the displayed dates and current guest count; the
     * result returns through onGoToOrderPageOverSea.
     */
    private void createOrderOverSea() {
        if (selectedroomInfo == null || selectedActivityPrice == null || basicInfo == null) {
            return;
        }
        if (CommonUtils.isBlank(validPeopleCount)) {
            validPeopleCount = "1";
        }
        presenter.loadOverseaBookingForm(hotelId, basicInfo.HotelStyleInt, selectedroomInfo.Id, checkInDateStr, checkOutDateStr, validPeopleCount, selectedActivityPrice.Id);
    }

    @Override
    public void onShowBigPhotos(RoomInfo roomInfo) {
        List<HotelImage> listImage = new ArrayList<HotelImage>();
        if (roomInfo != null && null != roomInfo.Photos && roomInfo.Photos.size() > 0) {
            for (String photo : roomInfo.Photos) {
                if (!CommonUtils.isBlank(photo)) {
                    HotelImage image = new HotelImage();
                    image.ImageURL = photo;
                    image.ImageName = roomInfo.Name;
                    listImage.add(image);
                }
            }
        }
        // With no usable photo a single entry with an empty URL is added so the viewer still
        // receives one item.
        if (CommonUtils.isEmpty(listImage)) {
            HotelImage hotelImage = new HotelImage();
            hotelImage.ImageURL = "";
            hotelImage.ImageName = roomInfo.Name;
            listImage.add(hotelImage);
        }

        Intent intent = new Intent(ctx, HotelDetailViewPhotosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imglist", (Serializable) listImage);
        // The viewer is always opened with the overseas flag set, whichever region the hotel is
        // in.
        bundle.putBoolean("isOverSea", true);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(R.anim.alpha_show, R.anim.alpha_hide);
        }
    }

    /**
     * Receives request codes raised by this view: 1 from the rights banner and 101 from booking
     * without login.
     */
    public interface OnRoomActionListener {
        void onRequestCode(int requestCode);
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fast repeated taps are dropped before any branch runs.
            if (DisplayUtils.isFastDoubleClick()) return;
            switch (v.getId()) {
                case R.id.hotelDetailTimeRL:
                    gotoSelectDateFragment();
                    break;
                case R.id.hotelTypeChangeBtnRL:
                    if (queryHotelDetailCondition == null)
                        return;

                    if (sourceType == 3) {
                        // Leaving hour-room mode returns to the opening mode, or to 1 when the
                        // page opened in mode 3; from any other mode the toggle enters mode 3.
                        // Example: opened with 3, toggled back gives 1.
                        queryHotelDetailCondition.sourceType = initSourceType == 3 ? 1 : initSourceType;
                    } else {
                        TalkingDataTracker.trackEvent(ctx, pageNumStr, "014");
                        queryHotelDetailCondition.sourceType = 3;
                    }

                    // The sourceType field is not changed here; it follows the condition when the
                    // new data arrives.
                    queryData(false);
                    break;
                case R.id.conferenceRoomView:
                    // Opens the conference room page only when it has a non-blank URL.
                    if (CommonUtils.isBlank(conferenceRoomView.getUrl())) {
                        return;
                    }
                    WebPageLauncher.openPage(ctx, conferenceRoomView.getUrl());
                    break;
            }
        }
    };

    private boolean getIsSupportDawnRoom() {
        return isSupportDawnRoom;
    }

    /**
     * 选择酒店日期
     */
    public void gotoSelectDateFragment() {
        // Without a condition there is no query to update, so the picker is not opened.
        if (queryHotelDetailCondition == null)
            return;
        Date defaultCheckInDate;
        Date defaultCheckOutDate;

        // When the displayed dates are missing, defaults come from AppPreferences, the check-out
        // one computed without a check-in date.
        if (CommonUtils.isEmpty(checkInDateStr) || CommonUtils.isEmpty(checkOutDateStr)) {
            defaultCheckInDate = AppPreferences.getCheckInDate(queryHotelDetailCondition.sourceType,queryHotelDetailCondition.timeZone, getIsSupportDawnRoom());
            defaultCheckOutDate = AppPreferences.getCheckOutDate(null, queryHotelDetailCondition.sourceType);
        } else {
            // If parsing fails, check-out is set to null while check-in keeps whatever was parsed,
            // and the picker receives those values.
            defaultCheckInDate = null;
            try {
                defaultCheckInDate = DisplayUtils.DATE_FORMAT.parse(checkInDateStr);
                defaultCheckOutDate = DisplayUtils.DATE_FORMAT.parse(checkOutDateStr);
            } catch (ParseException e) {
                defaultCheckOutDate = null;
                e.printStackTrace();
            }
        }
        try {
            SelectRoomDateFragment frd = SelectRoomDateFragment.newInstance(new SelectRoomDateFragment.OnSelectDateListener() {
                @Override
                public void onDateSelected(Date startDate, Date endDate) {
                    // The chosen dates are written to the shared condition and the rooms reloaded;
                    // cancelling changes nothing.
                    queryHotelDetailCondition.checkInDate = DisplayUtils.DATE_FORMAT.format(startDate);
                    queryHotelDetailCondition.checkOutDate = DisplayUtils.DATE_FORMAT.format(endDate);
                    queryData(false);
                }

                @Override
                public void onCancel() {

                }
            }, defaultCheckInDate, defaultCheckOutDate, pageNumStr, "", basicInfo.CityCode, queryHotelDetailCondition != null ? queryHotelDetailCondition.cityName : null, hotelId, sourceType + "");
            frd.show(fm, null);
        } catch (Exception ex) {
            // Any exception while building or showing the picker is printed and the picker does
            // not open.
            ex.printStackTrace();
        }
    }

    @Override
    public void onRoomFilterCurrency(SelectItem currency) {
        if (listRoomView != null) {
            validCurrency = hotelDetailRoomFilterView.getSelectedCurrencyType();
            if (CommonUtils.isBlank(validCurrency)) {
                if (CommonUtils.isBlank(roomModuleInfo.DefaultCurrency)) {
                    validCurrency = "CNY";
                } else {
                    validCurrency = roomModuleInfo.DefaultCurrency;
                }
            }
            roomModuleInfo = null;
            String roomModuleInfoJson = AppPreferences.getString2("roomListInfoData", null);
            if (!CommonUtils.isBlank(roomModuleInfoJson))
                roomModuleInfo = JSON.parseObject(roomModuleInfoJson, RoomModuleInfo.class);
            listRoomView.setDataOversea(pageNumStr, roomModuleInfo, false, hotelId, checkInDateStr, checkOutDateStr, validCurrency);
        }
    }

    public boolean getRoomType() {
        // Reports the list's hour-room state, or false when there is no list.
        return null != listRoomView ? listRoomView.isHourRoom() : false;
    }

    @Override
    public void onRoomFilterPeopleCount(SelectItem selectPeopleCount) {
        if (selectPeopleCount == null)
            return;
        if (CommonUtils.isBlank(validPeopleCount) || !validPeopleCount.equals(selectPeopleCount.getValue())) {
            queryData(false);
        }
    }

    public HotelBasicInfo getBasicInfo() {
        return basicInfo;
    }

    /**
     * Replaces the hotel info read by booking and the date picker without reloading rooms.
     */
    public void setBasicInfo(HotelBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }
}
