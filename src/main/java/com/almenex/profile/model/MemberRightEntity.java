/*
 * Holds one member right as an image URL, text and a description. There are no setters or
 * constructor, so the fields stay null unless filled from outside.
 */
package com.almenex.profile.model;

import java.io.Serializable;

public class MemberRightEntity implements Serializable {
    private String ImgUrl;
    private String Text;
    private String RightsDesc;

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getText() {
        return Text;
    }

    public String getRightsDesc() {
        return RightsDesc;
    }
}
