/*
 * Serializable bean holding four independent strings: certType, certNo, mobile and verifyCode.
 * Each has a plain getter and setter with no checks, so any field may be null or empty when the
 * object is serialized.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

public class C2sTravellerInfo implements Serializable {
    private String certType;
    private String certNo;
    private String mobile;
    private String verifyCode;

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
