/*
 * Serializable reply holding an int result and a seatNo string; result reads 0 until set, and
 * seatNo reads null.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

public class S2cCheckinResult implements Serializable {
    private int result;
    private String seatNo;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }
}
