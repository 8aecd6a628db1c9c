/*
 * Per-flight record used as the element type of the pflystatus arrays in S2cAirportFlyStatus,
 * S2cSearchFlyStatusPage and S2cFlyStatusOrFlyList, and of that last class's second array. All
 * nine fields are strings kept exactly as Gson reads them; nothing here parses the dates or times.
 * When this class is itself a request's s2c class, ServerRequest also copies each primitive member
 * of the reply's data into response_data as text.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class S2cSearchFlyByCode implements Serializable {
    /**
     * A JSON null or a missing key leaves the field null.
     */
    private String pflycode;
    private String pairport1;
    private String pairport2;
    private String pcity1;
    private String pcity2;
    private String pdate1;
    private String pstatus;
    private String pdeptime;
    private String parrtime;

    public String getPflycode() {
        return pflycode;
    }

    public void setPflycode(String pflycode) {
        this.pflycode = pflycode;
    }

    public String getPairport1() {
        return pairport1;
    }

    public void setPairport1(String pairport1) {
        this.pairport1 = pairport1;
    }

    public String getPairport2() {
        return pairport2;
    }

    public void setPairport2(String pairport2) {
        this.pairport2 = pairport2;
    }

    public String getPcity1() {
        return pcity1;
    }

    public void setPcity1(String pcity1) {
        this.pcity1 = pcity1;
    }

    public String getPcity2() {
        return pcity2;
    }

    public void setPcity2(String pcity2) {
        this.pcity2 = pcity2;
    }

    public String getPdate1() {
        return pdate1;
    }

    public void setPdate1(String pdate1) {
        this.pdate1 = pdate1;
    }

    public String getPstatus() {
        return pstatus;
    }

    public void setPstatus(String pstatus) {
        this.pstatus = pstatus;
    }

    public String getPdeptime() {
        return pdeptime;
    }

    public void setPdeptime(String pdeptime) {
        this.pdeptime = pdeptime;
    }

    public String getParrtime() {
        return parrtime;
    }

    public void setParrtime(String parrtime) {
        this.parrtime = parrtime;
    }
}
