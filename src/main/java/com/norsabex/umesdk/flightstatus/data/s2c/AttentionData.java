/*
 * One followed flight as Tools keeps it: arrays of these are stored as JSON under "attentions" in
 * PreferenceData, written by Gson from these fields and read back into them.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class AttentionData implements Serializable {
    /**
     * subId is the only field Tools compares: removeAttention drops every stored entry with an
     * equal subId, and a missing key reads back as 0.
     */
    private long subId;
    private String pflycode;
    private String pdate1;
    private String pcity1;
    private String pcity2;

    public long getSubId() {
        return subId;
    }

    public void setSubId(long subId) {
        this.subId = subId;
    }

    public String getPflycode() {
        return pflycode;
    }

    public void setPflycode(String pflycode) {
        this.pflycode = pflycode;
    }

    public String getPdate1() {
        return pdate1;
    }

    public void setPdate1(String pdate1) {
        this.pdate1 = pdate1;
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
}
