package com.almenex.home.model;

import java.io.Serializable;

/**
 * Reply of /local/app/GetAppIndexAlertV2/. GuestTag picks the content: 1 coupons (Type1), 2 red
 * envelope (Type2), 3 rights (Type3), 4 cover image (Type4).
 */
public class NewUserGuideObj implements Serializable {
    public int GuestTag;
    public String TagTitle;
    public String TagSubTitle;
    public String ButtonType;
    public String ButtonText;
    public String ButtonRedirect;
    public Type1Obj Type1;
    public Type2Obj Type2;
    public Type3Obj Type3;
    public Type4Obj Type4;

    public static class Type4Obj implements Serializable {
        public String Image;
    }
}
