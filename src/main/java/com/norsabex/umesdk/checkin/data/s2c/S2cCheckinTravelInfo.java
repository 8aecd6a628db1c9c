/*
 * Serializable bean of eight strings describing one entry: tktNo, tktStatus, flightNo, flightDate,
 * depCode, arrCode, passengerName and seatNo. Every field is a plain String with a matching getter
 * and setter and no validation, so flightDate holds whatever text it was given rather than a
 * parsed date.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

public class S2cCheckinTravelInfo implements Serializable {
    private String tktNo;
    private String tktStatus;
    private String flightNo;
    private String flightDate;
    private String depCode;
    private String arrCode;
    private String passengerName;
    /**
     * Same field name as in S2cCheckinResult and S2cSeatMap, but nothing in these classes links
     * their values.
     */
    private String seatNo;

    public String getTktNo() {
        return tktNo;
    }

    public void setTktNo(String tktNo) {
        this.tktNo = tktNo;
    }

    public String getTktStatus() {
        return tktStatus;
    }

    public void setTktStatus(String tktStatus) {
        this.tktStatus = tktStatus;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getArrCode() {
        return arrCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }
}
