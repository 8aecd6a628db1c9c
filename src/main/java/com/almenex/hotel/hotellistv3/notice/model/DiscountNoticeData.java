/*
 * Serializable holder for discount notice data: the activity items that the discount pop toggles,
 * a list of notice items, and a showAmount count. The accessor names are singular while the fields
 * are plural.
 */
package com.almenex.hotel.hotellistv3.notice.model;

import java.io.Serializable;
import java.util.List;

public class DiscountNoticeData implements Serializable {
    private List<ActivityContentItem> activityContents;
    private List<NoticeContentItem> noticeContents;
    /**
     * A plain int, so it reads 0 if never set.
     */
    private int showAmount;

    public List<ActivityContentItem> getActivityContent() {
        return activityContents;
    }

    public void setActivityContent(List<ActivityContentItem> activityContent) {
        this.activityContents = activityContent;
    }

    public List<NoticeContentItem> getNoticeContent() {
        return noticeContents;
    }

    public void setNoticeContent(List<NoticeContentItem> noticeContent) {
        this.noticeContents = noticeContent;
    }

    public int getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(int showAmount) {
        this.showAmount = showAmount;
    }

}
