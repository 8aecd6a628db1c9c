/*
 * Write-only request holder; Gson reads the private fields directly, so setters alone are enough
 * to fill the JSON.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;

public class C2sSearchFlyStatusPage implements Serializable {
    private String rstartcity;
    private String rendcity;
    private String rdate;
    /**
     * Ints are always written, so page and pageSize go out as 0 when never set, while unset
     * strings are left out.
     */
    private int page;
    private int pageSize;

    public void setRstartcity(String rstartcity) {
        this.rstartcity = rstartcity;
    }

    public void setRendcity(String rendcity) {
        this.rendcity = rendcity;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
