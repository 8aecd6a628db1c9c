package com.almenex.home.model;

import java.io.Serializable;

/**
 * A click on the home pop-up, reported to /local/app/SetAppIndexAlertStatus/. type "1" is the
 * image, "2" the close button.
 */
public class HomeDialogClickInfo implements Serializable {
    public String alertId;
    public String type;
    public String directurl;
    public String imgurl;
    public String extraInfo;
}
