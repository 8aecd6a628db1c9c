/*
 * Groups the coupon and benefit data for a hotel order. It holds coupon lists and recommended
 * coupons keyed by string, a benefits list and its text, a coupon count and a tip string, each
 * with a plain getter and setter. The map fields are declared as HashMap rather than Map, so
 * callers must supply HashMap instances.
 */
package com.almenex.hotel.fillorder.model;

import com.gallalia.entity.EcouponInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class HzHotelEnabledEcoupon implements Serializable {
    private HashMap<String, List<EcouponInfo>> ecouponListItem;
    private HashMap<String, EcouponInfo> recommendedCoupons;
    private List<BenefitsListItem> benefitsListList;
    private BenefitsInfosText benefitsInfos;
    /**
     * Stored on its own; nothing here derives it from the coupon maps, so it can differ from their
     * contents.
     */
    private int eCouponSum;
    /**
     * Public as well as exposed through getTips and setTips, so code can write it without going
     * through the setter.
     */
    public String Tips;

    public HashMap<String, List<EcouponInfo>> getEcouponListItem() {
        return ecouponListItem;
    }

    public void setEcouponListItem(HashMap<String, List<EcouponInfo>> ecouponListItem) {
        this.ecouponListItem = ecouponListItem;
    }

    public HashMap<String, EcouponInfo> getRecommendedCoupons() {
        return recommendedCoupons;
    }

    public void setRecommendedCoupons(HashMap<String, EcouponInfo> recommendedCoupons) {
        this.recommendedCoupons = recommendedCoupons;
    }

    public List<BenefitsListItem> getBenefitsListList() {
        return benefitsListList;
    }

    public void setBenefitsListList(List<BenefitsListItem> benefitsListList) {
        this.benefitsListList = benefitsListList;
    }

    public BenefitsInfosText getBenefitsInfos() {
        return benefitsInfos;
    }

    public void setBenefitsInfos(BenefitsInfosText benefitsInfos) {
        this.benefitsInfos = benefitsInfos;
    }

    public int geteCouponSum() {
        return eCouponSum;
    }

    public void seteCouponSum(int eCouponSum) {
        this.eCouponSum = eCouponSum;
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }
}
