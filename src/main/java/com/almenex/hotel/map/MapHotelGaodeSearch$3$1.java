package com.almenex.hotel.map;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Geocode callback for the typed keyword. Reverse-geocode results are ignored.
 */
class MapHotelGaodeSearch$3$1 implements GeocodeSearch.OnGeocodeSearchListener {
    final MapHotelGaodeSearch$3 owner;

    MapHotelGaodeSearch$3$1(MapHotelGaodeSearch$3 watcher) {
        this.owner = watcher;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Only a non-null result with code 1000 replaces the adapter's geocode rows. Any other
        // outcome leaves the earlier rows showing.
        if (i == 1000 && geocodeResult != null) {
            this.owner.outer.searchAdapter.setGeocodeResultData(geocodeResult.getGeocodeAddressList());
        }

    }
}
