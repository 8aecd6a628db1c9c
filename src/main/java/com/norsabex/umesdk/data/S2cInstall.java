/*
 * Serializable holder for pcuuid and ejabberdIp, set one by one or together from a Bundle by
 * xmlBinder.
 */
package com.norsabex.umesdk.data;

import java.io.Serializable;

import android.os.Bundle;

public class S2cInstall implements Serializable {
    private String pcuuid;
    private String ejabberdIp;

    public String getPcuuid() {
        return pcuuid;
    }

    public void setPcuuid(String pcuuid) {
        this.pcuuid = pcuuid;
    }

    public String getEjabberdIp() {
        return ejabberdIp;
    }

    public void setEjabberdIp(String ejabberdIp) {
        this.ejabberdIp = ejabberdIp;
    }

    /** Reads the reply fields that ServerRequest put into the bundle as text. */
    public void xmlBinder(Bundle bundle) {
        // A null bundle leaves both fields untouched.
        if (bundle != null) {
            // A missing pcuuid becomes empty text; a missing ejabberdIp becomes null.
            pcuuid = bundle.getString("pcuuid", "");
            ejabberdIp = bundle.getString("ejabberdIp");
        }
    }
}
