/*
 * Serializable wrapper for the group list of the load request. NoticeSwitchPresenter passes the
 * whole object to onGroupsLoaded, and the list is null until it is set.
 */
package com.almenex.profile.setting.model;

import java.io.Serializable;
import java.util.List;

public class NoticeSwitchGroupList implements Serializable {
    private List<NoticeSwitchGroup> NoticeSwitchGroupList;

    public List<NoticeSwitchGroup> getNoticeSwitchGroupList() {
        return NoticeSwitchGroupList;
    }

    public void setNoticeSwitchGroupList(List<NoticeSwitchGroup> noticeSwitchGroupList) {
        NoticeSwitchGroupList = noticeSwitchGroupList;
    }

    @Override
    public String toString() {
        return "NoticeSwitchGroupList{" +
                "NoticeSwitchGroupList=" + NoticeSwitchGroupList +
                '}';
    }
}
