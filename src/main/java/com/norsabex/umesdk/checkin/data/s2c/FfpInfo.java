/*
 * Serializable pair of airlineCode and airlineName strings with plain accessors; nothing ties the
 * two together, so either can be set without the other.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;

public class FfpInfo implements Serializable {
    private String airlineCode;
    private String airlineName;

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }
}
