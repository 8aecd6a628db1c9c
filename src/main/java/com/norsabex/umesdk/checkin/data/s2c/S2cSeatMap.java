/*
 * Serializable pair of a tktNo string and a seatList of strings; both are stored as given, with no
 * check that the list is non-null.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;
import java.util.List;

public class S2cSeatMap implements Serializable {
    private String tktNo;
    private List<String> seatList;

    public String getTktNo() {
        return tktNo;
    }

    public void setTktNo(String tktNo) {
        this.tktNo = tktNo;
    }

    public List<String> getSeatList() {
        return seatList;
    }

    public void setSeatList(List<String> seatList) {
        this.seatList = seatList;
    }
}
