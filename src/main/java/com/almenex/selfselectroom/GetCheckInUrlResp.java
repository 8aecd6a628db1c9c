/*
 * Serializable holder for the check-in URL, read through getCheckinUrl.
 */
package com.almenex.selfselectroom;

import java.io.Serializable;

public class GetCheckInUrlResp implements Serializable {

    public String getCheckinUrl() {
        return CheckinUrl;
    }

    private String CheckinUrl;
}
