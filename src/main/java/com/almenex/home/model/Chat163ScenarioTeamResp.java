/*
 * A group chat tied to a hotel or activity order, carrying team, hotel, room and order fields and
 * exposing them through TeamAccidAll. Each getter returns its matching field; the H5 url and icon
 * url are null, so the team icon comes from teamHeadIconRes, and getTypeInt returns 1 to mark a
 * team entry. recentC holds the latest recent contact and is the only field the interface can
 * change.
 */
package com.almenex.home.model;

import com.netease.nim.uikit.model.SelectedMsgContact;
import com.netease.nim.uikit.model.TeamAccidAll;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;

/**
 * 悦住会话 群
 *
 */
public class Chat163ScenarioTeamResp implements TeamAccidAll, Serializable {

    public String HotelName;// 酒店名
    public String TeamId;// 团队ID
    public String TeamName;// 团队名
    public String RsvnOrderId;// 订单号 Order_No
    public String HotelId;// 酒店ID
    public String RoomNo;// 房号
    public String ReceiveOrderID;// 收的订单号 CSResID
    public String HotelTel;// 酒店联系电话
    public int OrderType; // 1：酒店订单 3：活动订单
    public int ReplyType; // 0 不可回复，1可回复
    public RecentContact recentC;
    /**
     * Stored on the object but not read by any method of this class.
     */
    public SelectedMsgContact smContact;

    public int teamHeadIconRes; // 团队icon

    @Override
    public String getIdStr() {
        return TeamId;
    }

    @Override
    public String getNameStr() {
        return TeamName;
    }

    @Override
    public String getHoltelIdStr() {
        return HotelId;
    }

    @Override
    public String getHotelNameStr() {
        return HotelName;
    }

    @Override
    public String getHotelTelStr() {
        return HotelTel;
    }

    @Override
    public int getReplyTypeInt() {
        // Read as 1 for replyable and 0 for not, per the field's own comment.
        return ReplyType;
    }

    @Override
    public String getH5Url() {
        return null;
    }

    @Override
    public String getIconStr() {
        return null;
    }

    @Override
    public int getTypeInt() {
        return 1;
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
        return RsvnOrderId;
    }

    @Override
    public String getReceiveOrderID() {
        return ReceiveOrderID;
    }

    @Override
    public int getOrderType() {
        return OrderType;
    }

    @Override
    public String getRoomNo() {
        return RoomNo;
    }

    @Override
    public int getTeamHeadIconRes() {
        return this.teamHeadIconRes;
    }

}
