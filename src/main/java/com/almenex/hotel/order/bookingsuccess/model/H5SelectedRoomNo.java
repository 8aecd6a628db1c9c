/*
 * Single room number string, used as an element of H5SelectedRoomResult's roominfo list.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import java.io.Serializable;

public class H5SelectedRoomNo implements Serializable {

    public String roomNo;
}
