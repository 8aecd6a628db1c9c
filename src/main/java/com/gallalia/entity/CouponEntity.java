package com.gallalia.entity;

import java.io.Serializable;

/**
 * The member's coupon count, from /client/guest/getMemberCouponAmount/.
 */
public class CouponEntity implements Serializable {
	public int count;

	public int getCount() {
		return count;
	}
}
