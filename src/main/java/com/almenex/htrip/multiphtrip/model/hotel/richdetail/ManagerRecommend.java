/*
 * A named recommendation holding a nested ElectronicCouponModule, whose only content is a list of
 * coupon entries.
 */
package com.almenex.htrip.multiphtrip.model.hotel.richdetail;

import java.io.Serializable;
import java.util.List;

public class ManagerRecommend implements Serializable {
    private String Name;
    private ElectronicCouponModule ElectronicCouponModule;

    /**
     * The nested class is static, so it can be created and serialized without an outer
     * ManagerRecommend instance.
     */
    public static class ElectronicCouponModule implements Serializable {
        private List<ElectronicCouponModel> ElectronicCoupons;

        public List<ElectronicCouponModel> getElectronicCoupons() {
            return ElectronicCoupons;
        }
    }

    public String getName() {
        return Name;
    }

    public ElectronicCouponModule getElectronicCouponModule() {
        return ElectronicCouponModule;
    }
}
