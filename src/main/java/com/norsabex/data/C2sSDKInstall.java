/*
 * Serializable client-to-server body of the push SDK install request. It holds six strings: area,
 * device token, IMEI, mobile type, OS type and screen. Each string is set through its own setter,
 * and the class has no getters or checks on the values.
 */
package com.norsabex.data;

import java.io.Serializable;

/**
 * The install request of the push SDK: the device's screen, system and model.
 */
public class C2sSDKInstall implements Serializable {
    private String area;
    private String deviceToken;
    private String imei;
    private String mobileType;
    private String osType;
    private String screen;

    public void setArea(String area) {
        this.area = area;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }
}
