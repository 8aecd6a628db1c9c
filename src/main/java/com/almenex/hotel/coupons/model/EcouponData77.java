/*
 * Holds one coupon reply: coupon lists and recommended coupons, each in a HashMap with string
 * keys, plus threshold coupons and benefit groups as lists. It has getters only and no setters, so
 * it is read-only through this class.
 */
package com.almenex.hotel.coupons.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class EcouponData77 implements Serializable {

    private HashMap<String,List<EcouponItem77>> couponList;
    private List<EcouponItem77> thresholdList;
    private List<BenefitGroupItem> benefitGroupList;
    private HashMap<String,EcouponItem77> recommendedCoupons;


    public HashMap<String,List<EcouponItem77>> getCouponList() {
        return couponList;
    }

    public List<EcouponItem77> getThresholdList() {
        return thresholdList;
    }

    public List<BenefitGroupItem> getBenefitGroupList() {
        return benefitGroupList;
    }

    public HashMap<String,EcouponItem77> getRecommendedCoupons() {
        return recommendedCoupons;
    }
}
