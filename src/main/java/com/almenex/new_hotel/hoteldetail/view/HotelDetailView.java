/*
 * Callbacks a hotel detail screen implements to receive start, status changes, loaded basic info
 * and messages.
 */
package com.almenex.new_hotel.hoteldetail.view;

import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;

public interface HotelDetailView {

    void onStart();

    void onStatusChanged(int statusId);

    void onBasicInfoLoaded(HotelBasicInfo basicInfo);

    void onMessage(String msg);

}
