/*
 * Booking-complete alert content: an image URL and a link URL.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import java.io.Serializable;

public class GetBookCompleteAlertInfo implements Serializable {

    public String ImgUrl;
    public String LinkUrl;
}
