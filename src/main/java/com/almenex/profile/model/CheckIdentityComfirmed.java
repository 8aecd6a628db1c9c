/*
 * Carries one read-only flag, false by default, read through isComfirmed.
 */
package com.almenex.profile.model;

import java.io.Serializable;

public class CheckIdentityComfirmed implements Serializable {
    private boolean Comfirmed;

    public boolean isComfirmed() {
        return Comfirmed;
    }
}
