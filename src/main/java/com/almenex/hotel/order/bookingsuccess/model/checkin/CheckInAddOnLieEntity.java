/*
 * Submit reply: IsSuccess decides whether CheckInEditActivity closes, and Message is shown as a
 * toast.
 */
package com.almenex.hotel.order.bookingsuccess.model.checkin;

import java.io.Serializable;

public class CheckInAddOnLieEntity implements Serializable {

    public boolean IsSuccess;
    public String Message;
}
