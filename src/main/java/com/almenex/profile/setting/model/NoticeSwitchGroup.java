/*
 * Serializable model for one notification switch group: a code that identifies it, a display name,
 * and whether it is enabled. NotificationSettingAdapter shows the name and the flag; a code of
 * this kind is what NoticeSwitchPresenter.setNoticeSwitch sends.
 */
package com.almenex.profile.setting.model;

import java.io.Serializable;

public class NoticeSwitchGroup implements Serializable {
    private String SwitchGroupCode;
    private String SwitchGroupName;
    private boolean SwitchGroupEnable;

    public String getSwitchGroupCode() {
        return SwitchGroupCode;
    }

    public void setSwitchGroupCode(String switchGroupCode) {
        SwitchGroupCode = switchGroupCode;
    }

    public String getSwitchGroupName() {
        return SwitchGroupName;
    }

    public void setSwitchGroupName(String switchGroupName) {
        SwitchGroupName = switchGroupName;
    }

    public boolean isSwitchGroupEnable() {
        return SwitchGroupEnable;
    }

    public void setSwitchGroupEnable(boolean switchGroupEnable) {
        SwitchGroupEnable = switchGroupEnable;
    }

    /**
     * Lists all three fields for logging; null strings print as "null".
     */
    @Override
    public String toString() {
        return "NoticeSwitchGroup{" +
                "SwitchGroupCode='" + SwitchGroupCode + '\'' +
                ", SwitchGroupName='" + SwitchGroupName + '\'' +
                ", SwitchGroupEnable=" + SwitchGroupEnable +
                '}';
    }
}
