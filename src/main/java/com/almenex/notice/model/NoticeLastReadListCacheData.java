package com.almenex.notice.model;

import java.io.Serializable;
import java.util.List;

/**
 * Cached last-read notice serials of every member that used this device.
 */
public class NoticeLastReadListCacheData implements Serializable {
    private List<NoticeLastReadList> noticeLastReadLists;

    public List<NoticeLastReadList> getNoticeLastReadLists() {
        return noticeLastReadLists;
    }

    public void setNoticeLastReadLists(List<NoticeLastReadList> noticeLastReadLists) {
        this.noticeLastReadLists = noticeLastReadLists;
    }
}
