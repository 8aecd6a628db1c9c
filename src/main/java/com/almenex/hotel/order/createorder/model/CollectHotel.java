/*
 * Hotel reference with an id and a name, both public strings.
 */
package com.almenex.hotel.order.createorder.model;

import java.io.Serializable;

public class CollectHotel implements Serializable {

    public String HotelId;
    public String HotelName;
}
