/*
 * Serializable check-in request body with ticket number, mobile and seat number.
 * CheckInfoSelectSeats sends it with a null seat for the seat map and with the chosen seat for
 * check-in.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

public class C2sCheckin implements Serializable {
    private String tktNo;
    private String mobile;
    private String seatNo;

    public String getTktNo() {
        return tktNo;
    }

    public void setTktNo(String tktNo) {
        this.tktNo = tktNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }
}
