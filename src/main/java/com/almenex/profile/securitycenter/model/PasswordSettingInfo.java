/*
 * Serializable holder for one member's lock settings: a member id, whether a gesture lock and a
 * fingerprint lock are on, and the gesture password string. Every field is read and written only
 * through plain getters and setters, with no checks or conversion.
 */
package com.almenex.profile.securitycenter.model;

import java.io.Serializable;

public class PasswordSettingInfo implements Serializable{

    private String menberId;
    /**
     * Both boolean flags default to false until a setter runs; the id and password stay null until
     * set.
     */
    private boolean isGuesterLockOpen;
    private String guesterPassword;
    private boolean isFingerprintLockOpen;


    public boolean isGuesterLockOpen() {
        return isGuesterLockOpen;
    }

    public void setGuesterLockOpen(boolean guesterLockOpen) {
        isGuesterLockOpen = guesterLockOpen;
    }

    public String getGuesterPassword() {
        return guesterPassword;
    }

    public void setGuesterPassword(String guesterPassword) {
        this.guesterPassword = guesterPassword;
    }

    public boolean isFingerprintLockOpen() {
        return isFingerprintLockOpen;
    }

    public void setFingerprintLockOpen(boolean fingerprintLockOpen) {
        isFingerprintLockOpen = fingerprintLockOpen;
    }

    public String getMenberId() {
        return menberId;
    }

    public void setMenberId(String menberId) {
        this.menberId = menberId;
    }
}
