/*
 * Receives hotel lists with a page size, separately for appended loads and refreshes.
 */
package com.almenex.main.callback;

import com.gallalia.entity.HotelInfo;

import java.util.List;

public interface HotelListCallback {
    void onHotelsLoaded(List<HotelInfo> hotels, int pageSize);
    void onHotelsRefreshed(List<HotelInfo> hotels, int pageSize);
}
