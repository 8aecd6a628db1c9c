/*
 * Reply holder with a ptype string and two arrays of the same per-flight record type,
 * S2cSearchFlyByCode, each filled from its own JSON key.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;
import java.util.List;

public class S2cFlyStatusOrFlyList implements Serializable {
    private String ptype;
    /**
     * Either array stays null when its key is absent, so a reader checks for null before reading
     * its length.
     */
    private S2cSearchFlyByCode[] pflystatus;
    private S2cSearchFlyByCode[] s2cFlightStatusReturnForSDKList;

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public S2cSearchFlyByCode[] getPflystatus() {
        return pflystatus;
    }

    public void setPflystatus(S2cSearchFlyByCode[] pflystatus) {
        this.pflystatus = pflystatus;
    }

    public S2cSearchFlyByCode[] getS2cFlightStatusReturnForSDKList() {
        return s2cFlightStatusReturnForSDKList;
    }

    public void setS2cFlightStatusReturnForSDKList(S2cSearchFlyByCode[] s2cFlightStatusReturnForSDKList) {
        this.s2cFlightStatusReturnForSDKList = s2cFlightStatusReturnForSDKList;
    }
}
