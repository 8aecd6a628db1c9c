/*
 * Two public strings: an activity layer link and its image link.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import java.io.Serializable;

public class BookingCompleteInfo implements Serializable {

    public String ActivityLayerLink;
    public String ActivityLayerImgLink;
}
