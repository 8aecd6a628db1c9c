package com.almenex.hotel.map;

import android.text.Editable;
import android.text.TextWatcher;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.poisearch.PoiSearch;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;

/**
 * Runs a geocode search and a POI search after every edit of the search text.
 */
class MapHotelGaodeSearch$3 implements TextWatcher {
    final MapHotelGaodeSearch outer;

    MapHotelGaodeSearch$3(MapHotelGaodeSearch search) {
        this.outer = search;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        // Blank or whitespace-only text starts no search and leaves the current results on screen.
        if (!CommonUtils.isEmpty(keyword)) {
            // City order: the screen's cityCode, then fallbackCityCode, then the global cityInfo,
            // and "3101" only when all of these are empty.
            String cityCode = "3101";
            if (!CommonUtils.isEmpty(this.outer.cityCode)) {
                cityCode = this.outer.cityCode;
            } else if (!CommonUtils.isEmpty(this.outer.fallbackCityCode)) {
                cityCode = this.outer.fallbackCityCode;
            } else if (DisplayUtils.cityInfo != null && !CommonUtils.isEmpty(DisplayUtils.cityInfo.cityCode)) {
                cityCode = DisplayUtils.cityInfo.cityCode;
            }

            // The client is created once and reused. Its listener is attached only at creation.
            if (this.outer.geocodeSearch == null) {
                this.outer.geocodeSearch = new GeocodeSearch(this.outer.context);
                this.outer.geocodeSearch.setOnGeocodeSearchListener(new MapHotelGaodeSearch$3$1(this));
            }

            GeocodeQuery geocodeQuery = new GeocodeQuery(keyword, cityCode);
            this.outer.geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
            PoiSearch.Query poiQuery = new PoiSearch.Query(keyword, "", cityCode);
            // Always requests the first page, with at most 50 POIs.
            poiQuery.setPageSize(50);
            poiQuery.setPageNum(1);
            if (this.outer.poiSearch == null) {
                this.outer.poiSearch = new PoiSearch(this.outer.context, poiQuery);
                this.outer.poiSearch.setOnPoiSearchListener(new MapHotelGaodeSearch$3$2(this));
            }

            // Needed on every edit, because the constructor only receives the query from the first
            // edit.
            this.outer.poiSearch.setQuery(poiQuery);
            this.outer.poiSearch.searchPOIAsyn();
        }

    }
}
