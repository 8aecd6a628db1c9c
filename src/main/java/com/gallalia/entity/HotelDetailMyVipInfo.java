/*
 * Wrapper around a list of RoomPrice; unlike its neighbours it is not Serializable.
 */
package com.gallalia.entity;

import java.util.List;

public class HotelDetailMyVipInfo {

    public List<RoomPrice> list;
}
