package com.netease.nim.uikit.model;

import java.io.Serializable;

/**
 * Flat Serializable snapshot of a TeamAccidAll. CreateEntity copies each getter into a public
 * field, and chainable setters then adjust the same instance and return it. HzRecentContact
 * serializes the result with fastjson into a contact's extension map.
 */
public class TeamAccidAllJsonEntity implements Serializable
{
    public int hzTypeInt;
    public int hzReplyTypeInt;
    public String nameStr;
    public String hzH5Url;
    public String  headIconUrl;
    public int     teamHeadIconRes;
    public String HotelId;
    public String RsvnOrderId;
    public String ReceiveOrderID;
    public int    OrderType;
    public String RoomNo ;
    public String idStr;
    /**
     * Stays 5 unless setUnreadCounts is called; the wrapping HzRecentContact constructor never
     * calls it.
     */
    public int unreadCounts =5;
    public String noticeContent ;
    public String noticeTime ;

    /**
     * rContact must be non-null; unreadCounts and the notice fields are left at their defaults
     * here.
     */
    public static TeamAccidAllJsonEntity CreateEntity(TeamAccidAll rContact)
    {
        TeamAccidAllJsonEntity en = new TeamAccidAllJsonEntity();
        en.hzTypeInt = rContact.getTypeInt();
        en.hzReplyTypeInt = rContact.getReplyTypeInt();
        en.nameStr = rContact.getNameStr();
        en.hzH5Url = rContact.getH5Url();
        en.RsvnOrderId = rContact.getRsvnOrderId();
        en.ReceiveOrderID = rContact.getReceiveOrderID();
        en.OrderType = rContact.getOrderType();
        en.RoomNo = rContact.getRoomNo();
        en.HotelId = rContact.getHoltelIdStr();
        en.teamHeadIconRes = rContact.getTeamHeadIconRes();
        en.headIconUrl = rContact.getIconStr();
        en.idStr = rContact.getIdStr();
        return en;
    }
    public TeamAccidAllJsonEntity setUnreadCounts(int unreadcounts)
    {
        this.unreadCounts = unreadcounts;
        return  this;
    }

    public TeamAccidAllJsonEntity setNoticeInfo(String noticeContent,String noticeTime)
    {
        this.noticeContent = noticeContent;
        this.noticeTime = noticeTime;
        return  this;
    }
}
