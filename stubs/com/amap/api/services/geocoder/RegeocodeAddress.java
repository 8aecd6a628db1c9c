// Stand-in for the AMap search SDK (geocoding and POI search): it has no place data, so every search reports an empty result (code 1000) to its listener.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String formatAddress, adCode, city, cityCode, district;

    public String getFormatAddress() { return formatAddress; }
    public String getAdCode() { return adCode; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
}
