package com.netease.nim.uikit.model;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Contract for a conversation target whose kind is reported by getTypeInt as TypeTeam, TypeP2P or
 * TypeH5. TeamAccidAllJsonEntity copies its getters into fields, and HzRecentContact reads its id,
 * name and type.
 */
public  interface TeamAccidAll {
    public static final int TypeTeam=1;
    public static final int TypeP2P=2;
    public static final int TypeH5=3;

    public RecentContact getRecentContact();

    public void setRecentContact(RecentContact contact);


    public String getIdStr() ;

    public String getNameStr();

    public int getTeamHeadIconRes();

    public int getTypeInt();


    public String getIconStr() ;

    public String getHoltelIdStr() ;

    public String getH5Url();

    public int getReplyTypeInt() ;

    public String getHotelNameStr();

    public String getHotelTelStr();


	public String getRsvnOrderId();

    public String getReceiveOrderID();

    public int getOrderType() ;

    public String getRoomNo() ;
}
