/*
 * Holds an image URL and two text lines for one right in an upgrade layer. It has only getters, so
 * the values are null until filled from outside.
 */
package com.almenex.profile.model;

import java.io.Serializable;

public class MemberUpgradeLayerRightEntity implements Serializable {
    private String ImgUrl;
    private String Text;
    private String Text2;

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getText() {
        return Text;
    }

    public String getText2() {
        return Text2;
    }
}
