/*
 * Serializable bean carrying one airlineCode string; the getter returns what the setter last
 * stored, else null.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

public class C2sGetAvailFfp implements Serializable {
    private String airlineCode;

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }
}
