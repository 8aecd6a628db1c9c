/*
 * Pairs a notice type code with the highest notice serial read for it. After construction only the
 * serial can change, so the type code identifies the record. The serial is a long, which matches
 * the getter and setter.
 */
package com.almenex.notice.model;

import java.io.Serializable;

/**
 * The highest notice serial read so far for one notice type.
 */
public class NoticeLastRead implements Serializable {
    private String noticeTypeCode;
    private long lastMaxNoticeSerial;

    public NoticeLastRead(String noticeTypeCode, long lastMaxNoticeSerial) {
        this.noticeTypeCode = noticeTypeCode;
        this.lastMaxNoticeSerial = lastMaxNoticeSerial;
    }

    public String getNoticeTypeCode() {
        return noticeTypeCode;
    }

    public long getLastMaxNoticeSerial() {
        return lastMaxNoticeSerial;
    }

    public void setLastMaxNoticeSerial(long lastMaxNoticeSerial) {
        this.lastMaxNoticeSerial = lastMaxNoticeSerial;
    }
}
