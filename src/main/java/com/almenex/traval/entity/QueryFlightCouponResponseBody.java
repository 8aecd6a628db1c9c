/*
 * Serializable response body wrapping the list of flight coupons.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class QueryFlightCouponResponseBody implements Serializable {
    public List<FlightCoupon> FlightCouponList;
}
