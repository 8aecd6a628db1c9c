/*
 * Read-only result of the booking form request: stay dates and currency as strings, member booking
 * limits and flags, arrival time options, nightly prices, and nested sections for the gift pack,
 * member benefits, member levels, member room prices, the tips card and the card upsell texts.
 * Nothing in the class assigns a field, so each keeps its Java default (null, false or 0) until
 * something outside fills it. Callers must therefore allow for null lists and null nested objects.
 */
package com.almenex.hotel.fillorder.model;

import com.almenex.new_hotel.Entity.DailyPrice;
import com.gallalia.entity.ArrivalTime;

import java.io.Serializable;
import java.util.List;

/**
 * 国内填写订单页数据（/local/Resv/GetBookingFormLight/）
 */
public class BookingFormLightResp implements Serializable {

    /**
     * Both dates are kept as unparsed strings, and no format is checked here.
     */
    private String startDate;
    private String endDate;
    private boolean activityPointExchange;
    private String currencyCode;
    private String lastKeepTime;
    private int memberCanBookingMaxNum;
    private boolean oneSelf;
    private ArrivalTime arrivalTime;
    private GiftPack giftPack;
    private List<DailyPrice> dailyPriceList;
    private String memberLevelText;
    /**
     * Prices in this class are float, while HzAddOrderNeedParams keeps the order total as a
     * double.
     */
    private float breakfastPrice;
    private MemberBenifitsInfo memberBenefitsInfo;
    /**
     * Each MemberTypeListItem can carry one MemberRoomPriceListItem through its own setter; this
     * class does not link the two lists itself.
     */
    private List<MemberTypeListItem> memberTypeList;
    private List<MemberRoomPriceListItem> memberRoomPriceList;
    private TipsTemplet tipsTemplet;
    private List<NewBuyCardTextObj> newBuyCardTextList;
    private String upgradeType;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isActivityPointExchange() {
        return activityPointExchange;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getLastKeepTime() {
        return lastKeepTime;
    }

    public int getMemberCanBookingMaxNum() {
        return memberCanBookingMaxNum;
    }

    public boolean isOneSelf() {
        return oneSelf;
    }

    public ArrivalTime getArrivalTime() {
        return arrivalTime;
    }

    public GiftPack getGiftPack() {
        return giftPack;
    }

    public List<DailyPrice> getDailyPriceList() {
        return dailyPriceList;
    }

    public String getMemberLevelText() {
        return memberLevelText;
    }

    public MemberBenifitsInfo getMemberBenefitsInfo() {
        return memberBenefitsInfo;
    }

    public float getBreakfastPrice() {
        return breakfastPrice;
    }

    public List<MemberTypeListItem> getMemberTypeList() {
        return memberTypeList;
    }

    public List<MemberRoomPriceListItem> getMemberRoomPriceList() {
        return memberRoomPriceList;
    }

    public TipsTemplet getTipsTemplet() {
        return tipsTemplet;
    }

    public List<NewBuyCardTextObj> getNewBuyCardTextList() {
        return newBuyCardTextList;
    }

    public String getUpgradeType() {
        return upgradeType;
    }
}
