// Stand-in for the AMap search SDK (geocoding and POI search): it has no place data, so every search reports an empty result (code 1000) to its listener.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private String formatAddress, building, neighborhood, district, township, city, province;
    private LatLonPoint latLonPoint;

    public String getFormatAddress() { return formatAddress; }
    public String getBuilding() { return building; }
    public String getNeighborhood() { return neighborhood; }
    public String getDistrict() { return district; }
    public String getTownship() { return township; }
    public String getCity() { return city; }
    public String getProvince() { return province; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
}
