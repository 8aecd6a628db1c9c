/*
 * Reply holder of five strings; when it is named as s2cClassName in ServerRequest, Gson reads the
 * reply's data object into it, matching JSON keys to field names exactly.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class S2cAirportHome implements Serializable {
    /**
     * Every field is a String, so a JSON number or boolean under a matching key is read as its
     * text, and a missing key leaves the field null.
     */
    private String airportCode;
    private String airportName;
    private String cityName;
    private String phone;
    private String address;

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
