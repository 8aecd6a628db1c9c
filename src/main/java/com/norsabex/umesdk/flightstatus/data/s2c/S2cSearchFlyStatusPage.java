/*
 * Paged reply holder: the page, pageSize and total ints plus the pflystatus records of that page.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class S2cSearchFlyStatusPage implements Serializable {
    /**
     * A missing key leaves an int at 0; a non-integer value makes Gson throw, which ServerRequest
     * catches and reports as what 4.
     */
    private int page;
    private int pageSize;
    private int total;
    private S2cSearchFlyByCode[] pflystatus;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public S2cSearchFlyByCode[] getPflystatus() {
        return pflystatus;
    }

    public void setPflystatus(S2cSearchFlyByCode[] pflystatus) {
        this.pflystatus = pflystatus;
    }
}
