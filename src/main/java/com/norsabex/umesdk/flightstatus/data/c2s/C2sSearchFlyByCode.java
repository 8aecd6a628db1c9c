/*
 * Serializable request holder of four strings with getters and setters; if it is put in a Bundle
 * under "rparams", ServerRequest turns it into JSON whose keys are these field names.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;

public class C2sSearchFlyByCode implements Serializable {
    /**
     * By default Gson leaves out null fields, so any unset string is absent from rparams rather
     * than sent as null.
     */
    private String rflycode;
    private String rdate;
    private String rstartcity;
    private String rendcity;

    public String getRflycode() {
        return rflycode;
    }

    public void setRflycode(String rflycode) {
        this.rflycode = rflycode;
    }

    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public String getRstartcity() {
        return rstartcity;
    }

    public void setRstartcity(String rstartcity) {
        this.rstartcity = rstartcity;
    }

    public String getRendcity() {
        return rendcity;
    }

    public void setRendcity(String rendcity) {
        this.rendcity = rendcity;
    }
}
