/*
 * Serializable coupon lookup tables, all keyed by strings: date info, coupon lists per key, single
 * coupons per key, and separate default and recommended coupon maps.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class HotelEnabledEcoupon  implements Serializable{

	public HashMap<String, String> dateInfo;
	public HashMap<String,List<EcouponInfo>> ecouponListItem;

	public HashMap<String,EcouponInfo> ecouponItem;

    public HashMap<String, EcouponInfo> defaultCoupons;/*不让用户选的*/

    public HashMap<String, EcouponInfo> recommendedCoupons;/**客户可以选的*/
	
	

}
