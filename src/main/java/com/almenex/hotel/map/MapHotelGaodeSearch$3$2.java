package com.almenex.hotel.map;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * POI search callback. Single-item lookups are ignored.
 */
class MapHotelGaodeSearch$3$2 implements PoiSearch.OnPoiSearchListener {
    final MapHotelGaodeSearch$3 owner;

    MapHotelGaodeSearch$3$2(MapHotelGaodeSearch$3 watcher) {
        this.owner = watcher;
    }

    @Override
    public void onPoiSearched(PoiResult result, int i) {
        // Only a non-null result with code 1000 replaces the POI rows. Otherwise the previous rows
        // stay.
        if (i == 1000 && result != null) {
            this.owner.outer.searchAdapter.setPoiSearchedData(result.getPois());
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }
}
