/*
 * A home-screen H5 service entry that presents itself through TeamAccidAll with only a name, an H5
 * url and an icon url. Id, hotel and order getters return null or 0, getReplyTypeInt always
 * returns 1, and getTypeInt returns 3, setting it apart from team (1) and service (2) entries.
 * recentC holds the recent contact set through the interface.
 */
package com.almenex.home.model;

import com.netease.nim.uikit.model.SelectedMsgContact;
import com.netease.nim.uikit.model.TeamAccidAll;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;

public class H5ServiceResp implements TeamAccidAll, Serializable {

    public String H5Url;// h5url
    public String ServiceName;// h5对应的显示名称
    public String TeamIcon;// 服务icon
    public RecentContact recentC;
    public SelectedMsgContact smContact;

    @Override
    public String getIdStr() {
        // Returns null, so an H5 entry carries no id of its own.
        return null;
    }

    @Override
    public String getNameStr() {
        return this.ServiceName;
    }

    @Override
    public String getHoltelIdStr() {
        return null;
    }

    @Override
    public String getHotelNameStr() {
        return null;
    }

    @Override
    public String getHotelTelStr() {
        return null;
    }

    @Override
    public int getReplyTypeInt() {
        // Fixed at 1, so ChatMessageItem.isReply is true for any row backed by a non-null
        // H5ServiceResp.
        return 1;
    }

    @Override
    public String getH5Url() {
        return this.H5Url;
    }

    @Override
    public String getIconStr() {
        return this.TeamIcon;
    }

    @Override
    public int getTypeInt() {
        return 3;
    }

    @Override
    public RecentContact getRecentContact() {
        return this.recentC;
    }

    @Override
    public void setRecentContact(RecentContact recentContact) {
        this.recentC = recentContact;
    }

    @Override
    public String getRsvnOrderId() {
        return null;
    }

    @Override
    public String getReceiveOrderID() {
        return null;
    }

    @Override
    public int getOrderType() {
        return 0;
    }

    @Override
    public String getRoomNo() {
        return null;
    }

    @Override
    public int getTeamHeadIconRes() {
        // Returns 0, so there is no local icon resource; the icon comes from the TeamIcon url.
        return 0;
    }
}
