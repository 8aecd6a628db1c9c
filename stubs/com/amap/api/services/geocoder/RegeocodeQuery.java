// Stand-in for the AMap search SDK (geocoding and POI search): it has no place data, so every search reports an empty result (code 1000) to its listener.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
    }
}
