/*
 * Room selection result: payment status kept as a string, a boolean ActuallySelected, two titles,
 * two content texts and the chosen room numbers.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import java.io.Serializable;
import java.util.List;

public class H5SelectedRoomResult implements Serializable {

    public String IsPayed;
    public boolean ActuallySelected;
    public String title1;
    public String title2;
    public String content1;
    public String content2;
    public List<H5SelectedRoomNo> roominfo;
}
