/*
 * Read-only agreement flag that nothing here sets, so it stays false unless set by deserialization
 * or reflection.
 */
package com.almenex.hotel.model;

import java.io.Serializable;

public class RatePlanCodeExtObj implements Serializable {
    private boolean agreement;

    public boolean isAgreement() {
        return agreement;
    }
}
