/*
 * Serializable per-date price entry, with the date kept as a plain string and the price as a
 * double.
 */
package com.almenex.hotel.model;

import java.io.Serializable;

public class RoomInfoDailyPrice implements Serializable {
    public String Date;
    public double Price;
}
