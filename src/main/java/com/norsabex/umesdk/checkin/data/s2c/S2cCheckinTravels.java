/*
 * Serializable wrapper around a list of S2cCheckinTravelInfo; the list reference is stored and
 * returned unchanged, and it stays null until the setter runs.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;
import java.util.List;

public class S2cCheckinTravels implements Serializable {
    private List<S2cCheckinTravelInfo> checkinTravelInfoList;

    public List<S2cCheckinTravelInfo> getCheckinTravelInfoList() {
        return checkinTravelInfoList;
    }

    public void setCheckinTravelInfoList(List<S2cCheckinTravelInfo> checkinTravelInfoList) {
        this.checkinTravelInfoList = checkinTravelInfoList;
    }
}
