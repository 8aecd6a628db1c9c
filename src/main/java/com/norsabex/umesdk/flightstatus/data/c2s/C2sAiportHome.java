/*
 * Serializable request holder with one airPort string; Gson writes it under the key "airPort" and
 * leaves it out while it is null.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;

public class C2sAiportHome implements Serializable {
    private String airPort;

    public String getAirPort() {
        return airPort;
    }

    public void setAirPort(String airPort) {
        this.airPort = airPort;
    }
}
