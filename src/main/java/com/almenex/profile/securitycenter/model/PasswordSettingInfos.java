/*
 * Serializable wrapper for a list of PasswordSettingInfo entries; the setter keeps the given list
 * reference, and the list is null until set.
 */
package com.almenex.profile.securitycenter.model;

import java.io.Serializable;
import java.util.List;

public class PasswordSettingInfos implements Serializable {

    private List<PasswordSettingInfo> passwordSettingInfos;

    public List<PasswordSettingInfo> getPasswordSettingInfos() {
        return passwordSettingInfos;
    }

    public void setPasswordSettingInfos(List<PasswordSettingInfo> passwordSettingInfos) {
        this.passwordSettingInfos = passwordSettingInfos;
    }
}
