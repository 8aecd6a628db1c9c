/*
 * Serializable bean read by field: select-room flag, room-map URL, no-room text and room list.
 */
package com.almenex.new_hotel.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店推荐的钟点房（可选房号）
 */
public class HotelTimeRooms implements Serializable {
    public boolean GoSelectRoom;
    public String RoomMapSelectRoomUrl;
    public String NoRoomText;
    public List<HotelTimeRoom> Rooms;
}
