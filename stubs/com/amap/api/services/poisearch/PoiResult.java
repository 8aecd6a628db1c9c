// Stand-in for the AMap search SDK (geocoding and POI search): it has no place data, so every search reports an empty result (code 1000) to its listener.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    public ArrayList<PoiItem> getPois() {
        return new ArrayList<>();
    }
}
