/*
 * Serializable holder for a single appid string, set and read through its accessors.
 */
package com.norsabex.umesdk.checkin.data.c2s;

import java.io.Serializable;

public class C2sCkiInit implements Serializable {
    private String appid;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
