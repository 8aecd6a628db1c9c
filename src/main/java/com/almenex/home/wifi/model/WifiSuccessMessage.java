package com.almenex.home.wifi.model;

import java.io.Serializable;

/**
 * Reply of /local/Wifi/SuccessMessage/: the text shown once the guest is online.
 */
public class WifiSuccessMessage implements Serializable {
    public String Message;
}
