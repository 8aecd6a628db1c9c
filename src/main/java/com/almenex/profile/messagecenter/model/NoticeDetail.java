/*
 * Holds one notice's title, content and send time. MessageCenterActivity joins these into a single
 * list row.
 */
package com.almenex.profile.messagecenter.model;

import java.io.Serializable;

public class NoticeDetail implements Serializable {
    private String Title;
    private String Content;
    private String SendTime;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getSendTime() {
        return SendTime;
    }
}
