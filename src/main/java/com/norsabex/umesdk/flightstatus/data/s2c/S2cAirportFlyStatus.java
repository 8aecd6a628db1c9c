/*
 * Reply holder: an airportCode string plus a pflystatus array of per-flight records that Gson
 * fills from a JSON array.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class S2cAirportFlyStatus implements Serializable {
    private String airportCode;
    /**
     * Null when the reply has no pflystatus key.
     */
    private S2cSearchFlyByCode[] pflystatus;

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public S2cSearchFlyByCode[] getPflystatus() {
        return pflystatus;
    }

    public void setPflystatus(S2cSearchFlyByCode[] pflystatus) {
        this.pflystatus = pflystatus;
    }
}
