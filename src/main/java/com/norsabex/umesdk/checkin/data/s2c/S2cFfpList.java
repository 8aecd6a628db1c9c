/*
 * Serializable wrapper for a list of FfpInfo entries, stored and returned by reference, null until
 * set.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;
import java.util.List;

public class S2cFfpList implements Serializable {
    private List<FfpInfo> ffpList;

    public List<FfpInfo> getFfpList() {
        return ffpList;
    }

    public void setFfpList(List<FfpInfo> ffpList) {
        this.ffpList = ffpList;
    }
}
