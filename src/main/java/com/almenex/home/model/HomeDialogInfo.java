package com.almenex.home.model;

import java.io.Serializable;

/**
 * Reply of /local/app/GetAppIndexAlert/: the home promotion pop-up.
 */
public class HomeDialogInfo implements Serializable {
    public boolean IsAlert;
    public String AlertId;
    public String ImgUrl;
    public String ImgText;
    public String DirectUrl;
    public String ExtraInfo;
}
