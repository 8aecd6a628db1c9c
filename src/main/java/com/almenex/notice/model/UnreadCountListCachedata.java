/*
 * Wraps a list of UnreadCountList entries, each carrying its own member id, so they can be
 * serialized as one object. The list is null until set.
 */
package com.almenex.notice.model;

import java.io.Serializable;
import java.util.List;

/**
 * Cached unread counts of every member that used this device.
 */
public class UnreadCountListCachedata implements Serializable {
    private List<UnreadCountList> allGuestUnreadCountList;

    public List<UnreadCountList> getAllGuestUnreadCountList() {
        return allGuestUnreadCountList;
    }

    public void setAllGuestUnreadCountList(List<UnreadCountList> allGuestUnreadCountList) {
        this.allGuestUnreadCountList = allGuestUnreadCountList;
    }
}
