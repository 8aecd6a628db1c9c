/*
 * Public fields: HotelName plus the NeedCount, RentCouponConfig and RentCouponCount integers, each
 * 0 by default.
 */
package com.almenex.profile.model;

import java.io.Serializable;

public class HourAlete implements Serializable {
    public String HotelName;
    public int NeedCount;
    public int RentCouponConfig;
    public int RentCouponCount;
}
