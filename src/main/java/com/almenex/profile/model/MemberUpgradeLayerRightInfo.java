/*
 * Read-only Serializable holder for an upgrade layer: a flag for whether to show it, a title, date
 * text, button text and link, and a list of right entries. Nothing in the class assigns the
 * fields, so each getter returns null or false until they are filled from outside.
 */
package com.almenex.profile.model;

import java.io.Serializable;
import java.util.List;

public class MemberUpgradeLayerRightInfo implements Serializable {
    private boolean NeedLayer;
    private String Title;
    private String DateInfo;
    private String ButtonText;
    private String ButtonLink;
    private List<MemberUpgradeLayerRightEntity> Rights;

    public boolean isNeedLayer() {
        return NeedLayer;
    }

    public String getTitle() {
        return Title;
    }

    public String getDateInfo() {
        return DateInfo;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public String getButtonLink() {
        return ButtonLink;
    }

    public List<MemberUpgradeLayerRightEntity> getRights() {
        return Rights;
    }
}
