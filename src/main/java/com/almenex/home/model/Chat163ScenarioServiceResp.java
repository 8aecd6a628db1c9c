/*
 * A customer-service contact from the home screen that fills the shared TeamAccidAll contract: id
 * and name come from Accid and ServiceName, the icon url from HeadUrl and reply permission from
 * ReplyType. Hotel id and phone return empty strings, H5 and order getters return null or 0, and
 * getTypeInt always returns 2, which separates it from team entries (1) and H5 entries (3).
 */
package com.almenex.home.model;

import com.netease.nim.uikit.model.CustomMessage;
import com.netease.nim.uikit.model.TeamAccidAll;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 163 客服
 *
 */
public class Chat163ScenarioServiceResp implements TeamAccidAll, Serializable {

    public String Accid;// 用户id
    public String ServiceName;// 用户名
    public String HeadUrl;// image
    public int ReplyType;// 0不可回复，1可回复
    /**
     * Default messages for this service, held as received; no method of this class reads them.
     */
    public List<CustomMessage> DefaultMsgs;
    public RecentContact recentC;

    public int headIconRes; // 团队icon

    @Override
    public String getIdStr() {
        return this.Accid;
    }

    @Override
    public String getNameStr() {
        return this.ServiceName;
    }

    @Override
    public String getHoltelIdStr() {
        return "";
    }

    @Override
    public String getHotelNameStr() {
        // Returns ServiceName, the same as getNameStr, so a view showing either text displays the
        // service name.
        return this.ServiceName;
    }

    @Override
    public String getHotelTelStr() {
        return "";
    }

    @Override
    public int getReplyTypeInt() {
        return this.ReplyType;
    }

    @Override
    public String getH5Url() {
        return null;
    }

    @Override
    public String getIconStr() {
        return this.HeadUrl;
    }

    @Override
    public int getTypeInt() {
        return 2;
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
        return this.headIconRes;
    }
}
