/*
 * Breakfast service module extending BaseModule. It adds purchase settings (an enabled flag, max
 * count, comment, discount and price), current breakfast info, restaurant position and time text,
 * and a nested BringBreakfastModule.
 */
package com.almenex.htrip.multiphtrip.model.hotel.richdetail;


public class BreakfastModule extends BaseModule {
    private boolean BuyBreakfastEnable;
    private int BuyBreakfastMaxCount;
    private String BuyBreakfastComment;
    /**
     * The discount is a double while the price is a float, so arithmetic combining them promotes
     * the price to double.
     */
    private double BreakfastDiscount;
    private float BreakfastPrice;
    private String CurbreakfastInfo;
    private String ResturantPosition;
    private String ResturantEnableTime;
    private BringBreakfastModule BringBreakfastModule;

    public boolean isBuyBreakfastEnable() {
        return BuyBreakfastEnable;
    }

    public int getBuyBreakfastMaxCount() {
        return BuyBreakfastMaxCount;
    }

    public String getBuyBreakfastComment() {
        return BuyBreakfastComment;
    }

    public double getBreakfastDiscount() {
        return BreakfastDiscount;
    }

    public float getBreakfastPrice() {
        return BreakfastPrice;
    }

    public String getCurbreakfastInfo() {
        return CurbreakfastInfo;
    }

    public String getResturantPosition() {
        return ResturantPosition;
    }

    public String getResturantEnableTime() {
        return ResturantEnableTime;
    }

    public BringBreakfastModule getBringBreakfastModule() {
        return BringBreakfastModule;
    }
}
