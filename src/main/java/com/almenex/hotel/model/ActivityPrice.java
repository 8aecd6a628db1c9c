/*
 * Holds one bookable price option of a room as public fields. It is serializable so it can be
 * passed whole, and it is ordered by Rank so that sorted lists of options put the lowest Rank
 * first.
 */
package com.almenex.hotel.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class ActivityPrice implements Serializable, Comparable<ActivityPrice> {
    public ActivityPrice() {
    }

    public int IsCompanyPrice;
    public boolean IsPresent;
    public boolean IsHornorgift;
    public String HornorgiftTag;
    public List<HornorgiftProduct> HornorgiftProducts;
    public String Id;
    public String Name;
    public String ResvType;
    public String BreakfastCount;
    public double Price;
    public String Currency;
    public double showTaxAmount;
    public int Stock;
    public String CanNotCancel;
    public List<PriceListObj> Prices;
    public List<ActivityTagsObj> ActivityTags;
    public int Rank;
    public double SavedPrice;
    public int PrePayType;
    public String BelowPriceText;
    public String TargetChannel;//活动的专属渠道
    public String RatePlanCodeExt;//活动的专属ratePlanCode
    public BookingFormTextModel BookingFormText;
    public boolean isMemberPrice;//是否是会员价
    public List<String> PriceTags;
    public boolean IsActivityPointExchange;//是否是活动积分兑换
    public boolean IsNeedOnlinePay; // 是否需要在线支付
    public boolean IsQuestionMark;
    public String QuestionMarkTitle;
    public List<String> QuestionMarkDetails;
    public boolean IsArActivity;//是否ar活动
    public List<RoomInfoDailyPrice> DailyPrices;

    /**
     * Orders by Rank in ascending order. For Rank 2 against Rank 5 the result is 2 - 5 = -3, so
     * the Rank 2 option comes first when a list is sorted, and equal ranks give 0.
     */
    @Override
    public int compareTo(@NonNull ActivityPrice activityPrice) {
        return this.Rank - activityPrice.Rank;
    }
}
