/*
 * Groups one member's per-type last-read records under the member id. There is no constructor that
 * takes values, so both fields stay null until their setters are called.
 */
package com.almenex.notice.model;

import java.io.Serializable;
import java.util.List;

/**
 * Last-read notice serials of one member.
 */
public class NoticeLastReadList implements Serializable {
    private String memberId;
    private List<NoticeLastRead> lastReadList;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public List<NoticeLastRead> getLastReadList() {
        return lastReadList;
    }

    public void setLastReadList(List<NoticeLastRead> lastReadList) {
        this.lastReadList = lastReadList;
    }
}
