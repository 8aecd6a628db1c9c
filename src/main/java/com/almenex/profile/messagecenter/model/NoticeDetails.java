/*
 * Wraps the notice list. A null list leaves the message center list empty.
 */
package com.almenex.profile.messagecenter.model;

import java.io.Serializable;
import java.util.List;

public class NoticeDetails implements Serializable {
    private List<NoticeDetail> NoticeList;

    public List<NoticeDetail> getNoticeList() {
        return NoticeList;
    }
}
