package com.almenex.home.wifi.persenter;

import java.io.Serializable;

/**
 * Reply of /local/Wifi/GetTeamInfo/: the hotel's service team offered when Wi-Fi fails.
 */
public class WifiTeamInfo implements Serializable {
    public String TeamId;
    public String HeadImgUrl;
    public String Message;
    public String ButtonText;
}
