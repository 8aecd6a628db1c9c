package com.almenex.notice.model;

import java.io.Serializable;

/**
 * Unread notices of one notice type.
 */
public class NoticeUnReadCount implements Serializable {
    private String noticeTypeCode;

    public String getNoticeTypeCode() {
        return noticeTypeCode;
    }
}
