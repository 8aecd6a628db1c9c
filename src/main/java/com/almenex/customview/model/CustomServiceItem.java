package com.almenex.customview.model;

import java.io.Serializable;

public class CustomServiceItem implements Serializable {
    public String LargeImgUrl;
    public String Linkurl;
}
