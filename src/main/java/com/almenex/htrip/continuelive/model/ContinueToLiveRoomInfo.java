/*
 * Groups the data for one continued stay: hotel room data, the booking and order results, whether
 * every room is fully booked together with its prompt text, and two float values. It is a
 * Serializable holder whose accessors only read and write the fields.
 */
package com.almenex.htrip.continuelive.model;

import com.gallalia.entity.CreateOrderResult;
import com.gallalia.entity.HotelRooms;

import java.io.Serializable;

public class ContinueToLiveRoomInfo implements Serializable {

    private HotelRooms RoomInfo;// 入住酒店信息

    /**
     * ResvInfo and OrderInfo share the CreateOrderResult type but are separate fields with
     * separate accessors, so setting one leaves the other unchanged.
     */
    private CreateOrderResult ResvInfo;// 入住单信息

    private boolean IsAllOverBooked;//是否全部满房

    private String OverBookedText;//续住提示语
    
    private CreateOrderResult OrderInfo;//订单信息

    private float GuestExpoint;

    private float MemberDiscount;

    public HotelRooms getRoomInfo() {
        return RoomInfo;
    }

    public void setRoomInfo(HotelRooms roomInfo) {
        RoomInfo = roomInfo;
    }

    public CreateOrderResult getResvInfo() {
        return ResvInfo;
    }

    public void setResvInfo(CreateOrderResult resvInfo) {
        ResvInfo = resvInfo;
    }

    public boolean isAllOverBooked() {
        return IsAllOverBooked;
    }

    public void setAllOverBooked(boolean allOverBooked) {
        IsAllOverBooked = allOverBooked;
    }

    public String getOverBookedText() {
        return OverBookedText;
    }

    public void setOverBookedText(String overBookedText) {
        OverBookedText = overBookedText;
    }
    
    public CreateOrderResult getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(CreateOrderResult orderInfo) {
        OrderInfo = orderInfo;
    }


	public float getGuestExpoint() {
		return GuestExpoint;
	}

	public void setGuestExpoint(float guestExpoint) {
		GuestExpoint = guestExpoint;
	}

	public float getMemberDiscount() {
		return MemberDiscount;
	}

	public void setMemberDiscount(float memberDiscount) {
		MemberDiscount = memberDiscount;
	}

	/**
	 * Prints only RoomInfo and ResvInfo, each through its own toString; the other five fields do
	 * not appear in the output.
	 */
	@Override
	public String toString() {
		return "ContinueToLiveRoomInfo{" +
				"RoomInfo=" + RoomInfo +
				", ResvInfo=" + ResvInfo +
				'}';
	}
}
