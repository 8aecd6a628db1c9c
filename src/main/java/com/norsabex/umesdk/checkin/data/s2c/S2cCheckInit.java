/*
 * Serializable holder of three string lists: certCodeList, certNameList and certTipList. The
 * setters store the given list references as they are and the getters return those same
 * references, so a change made through either side is seen by both.
 */
package com.norsabex.umesdk.checkin.data.s2c;

import java.io.Serializable;
import java.util.List;

public class S2cCheckInit implements Serializable {
    private List<String> certCodeList;
    private List<String> certNameList;
    private List<String> certTipList;

    public List<String> getCertCodeList() {
        return certCodeList;
    }

    public void setCertCodeList(List<String> certCodeList) {
        this.certCodeList = certCodeList;
    }

    public List<String> getCertNameList() {
        return certNameList;
    }

    public void setCertNameList(List<String> certNameList) {
        this.certNameList = certNameList;
    }

    public List<String> getCertTipList() {
        return certTipList;
    }

    public void setCertTipList(List<String> certTipList) {
        this.certTipList = certTipList;
    }
}
