/*
 * Holds a member id and that member's per-type unread entries. The list has no setter here, so it
 * is null by default.
 */
package com.almenex.notice.model;

import java.io.Serializable;
import java.util.List;

/**
 * Unread notice counts of one member, per notice type.
 */
public class UnreadCountList implements Serializable {
    private String memberId;
    private List<NoticeUnReadCount> unreadCountList;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public List<NoticeUnReadCount> getUnreadCountList() {
        return unreadCountList;
    }
}
