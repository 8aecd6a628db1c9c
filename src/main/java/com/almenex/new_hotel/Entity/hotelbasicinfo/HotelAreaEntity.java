/*
 * Public-field Serializable bean: landmark name, distance in metres and rank.
 */
package com.almenex.new_hotel.Entity.hotelbasicinfo;

import java.io.Serializable;

/**
 * 酒店周边地标及距离（米）
 */
public class HotelAreaEntity implements Serializable {
    public String Name;
    public int Distance;
    public int Rank;
}
