package com.almenex.home.entity;

import java.io.Serializable;

/**
 * Reply of /local/RedEnvelope/CheckQualification/: whether this member may take part in the bubble
 * activity. Cached per activity and member by AppPreferences.
 */
public class HomeActivityIconMembership implements Serializable {
    private String activityID;
    private String memberID;
    private boolean canGet;
    private String msg;

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public boolean isCanGet() {
        return canGet;
    }

    public void setCanGet(boolean canGet) {
        this.canGet = canGet;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
