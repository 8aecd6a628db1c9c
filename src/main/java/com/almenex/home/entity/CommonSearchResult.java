package com.almenex.home.entity;

import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;

import java.io.Serializable;
import java.util.List;

/**
 * A "surprise search" pick handed back from the hotel list: its name and the filters it stands
 * for.
 */
public class CommonSearchResult implements Serializable {
    public String Name;
    public List<FilterItemData> HotelListFilterItem;
}
