package com.almenex.home.redpackage.model;

import java.io.Serializable;

/**
 * Reply of /local/Wifi/GetUserInfo/: the guest data the hotel's Wi-Fi portal asks for.
 */
public class WifiUserInfo implements Serializable {
    public String MobileNo;
    public String IdCardNo;
}
