package com.almenex.home.model;

import com.almenex.hotel.coupons.model.EcouponItem77;

import java.io.Serializable;
import java.util.List;

/**
 * New-user guide content: the coupons handed out.
 */
public class Type1Obj implements Serializable {
    public List<EcouponItem77> EcouponList;
}
