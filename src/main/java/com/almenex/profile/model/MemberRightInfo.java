/*
 * Holds a list of MemberRightEntity rights and a link to more rights. It has only getters, so both
 * fields are null until filled from outside.
 */
package com.almenex.profile.model;

import java.io.Serializable;
import java.util.List;

public class MemberRightInfo implements Serializable {
    private List<MemberRightEntity> Rights;
    private String MoreRightsLink;

    public List<MemberRightEntity> getRights() {
        return Rights;
    }

    public String getMoreRightsLink() {
        return MoreRightsLink;
    }
}
