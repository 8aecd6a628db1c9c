/*
 * Groups the RoomInfo list of a room section with its currency choices, guest-per-room options,
 * display flags and member-rights block, all as public serializable fields.
 */
package com.almenex.hotel.model;

import java.io.Serializable;
import java.util.List;

public class RoomModuleInfo implements Serializable {
    public RoomModuleInfo() {
    }

    public List<RoomInfo> Rooms;
    public String DefaultCurrency;
    public List<CurrencySelectionObj> CurrencySelections;
    public boolean IsOneSelf;
    public boolean IsShowBigPic;
    public String NewChannels;
    public boolean IsNewAddOrder;
    public List<Integer> GuestPerRoomSelections;
    public int ShowCount;
    public boolean MemberRightVisible;
    public String MemberRightTitle;
    public String MemberRightSubTitle;
    public List<MemberRight> MemberRights;
}
