/*
 * Models one selectable city: its ids, names, pinyin forms, domestic flag, coordinates, time zone
 * and display text. Picker lists get their section key from getPinyin, which returns the group.
 * Some getters derive their value: getGeoinfo builds it from lon and lat, getShowText falls back
 * to cityName, and getCityType maps the domestic flag to 0 or 1. Two factory methods build fixed
 * default cities, toString writes a compact JSON summary, and tranNewCity makes a partial
 * field-by-field copy.
 */
package com.almenex.model.city;

import android.text.TextUtils;

import com.gallalia.entity.BaseCityInfo;
import com.gallalia.widget.stickylistheader.HasPinyin;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CityInfo extends BaseCityInfo implements HasPinyin, Serializable {

    public long id;
    public String cityName;
    private String cityId;
    private String cityNameEn;
    private String cityNameZhLetterInitial;
    private String cityNameZhSpell;
    /**
     * New instances count as domestic unless setDomestic(false) is called, so getCityType returns
     * 0 by default.
     */
    private boolean domestic = true;
    private String group;
    private String lat;
    private String lon;
    private String NationName;
    private String NationNameEn;
    private String timeZone;
    private String geoinfo;
    private String showText;
    private String SortBy;
    private boolean ckeckCity;
    private int sourceType;
    public String longRentRedirectUrl;
    public String zoneCode;

    /**
     * Sticky-header lists group and sort by this value, so a city whose group is null or empty
     * gets no usable section key.
     */
    @Override
    public String getPinyin() {
        return getGroup();
    }

    /**
     * Builds a fixed Shanghai entry in the "热门" group with id 310100 and time zone +8. It sets no
     * lat or lon, so its getGeoinfo returns "".
     */
    public static CityInfo GenerateNewLastCity() {
        CityInfo newCity = new CityInfo();

        newCity.setGroup("热门");
        newCity.setCityNameEn("shanghaishi");
        newCity.setCityNameZhSpell("shanghaishi");
        newCity.setCityId("310100");
        newCity.setCityNameZhLetterInitial("shs");
        newCity.setDomestic(true);
        newCity.setTimeZone("+8");
        newCity.setCityName("上海");
        newCity.setSortBy("");

        return newCity;
    }

    /**
     * Builds a fixed overseas Paris entry (id V2996, time zone +1) with coordinates, so its
     * getGeoinfo returns "2|48".
     */
    public static CityInfo GenerateNewIntentCity() {
        CityInfo newCity = new CityInfo();

        newCity.setGroup("热门");
        newCity.setCityNameEn("Paris");
        newCity.setCityNameZhSpell("bali");
        newCity.setCityId("V2996");
        newCity.setCityNameZhLetterInitial("bl");
        newCity.setDomestic(false);
        newCity.setTimeZone("+1");
        newCity.setCityName("巴黎");
        newCity.setSortBy("");
        newCity.setLon("2");
        newCity.setLat("48");
        return newCity;
    }

    /**
     * The key cityCode carries cityId, and geoinfo comes from the derived getter rather than the
     * stored field.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsob = new JSONObject()
                    .put("cityCode", getCityId())
                    .put("cityGroup", getGroup())
                    .put("cityName", getCityName())
                    .put("cityNameEn", getCityNameEn())
                    .put("geoinfo", getGeoinfo());
            return jsob.toString();
        } catch (JSONException e) {
            // Returned in place of JSON when put throws JSONException.
            return "地图拼接失败";
        }

    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityNameEn() {
        return cityNameEn;
    }

    public void setCityNameEn(String cityNameEn) {
        this.cityNameEn = cityNameEn;
    }

    public String getCityNameZhLetterInitial() {
        return cityNameZhLetterInitial;
    }

    public void setCityNameZhLetterInitial(String cityNameZhLetterInitial) {
        this.cityNameZhLetterInitial = cityNameZhLetterInitial;
    }

    public String getCityNameZhSpell() {
        return cityNameZhSpell;
    }

    public void setCityNameZhSpell(String cityNameZhSpell) {
        this.cityNameZhSpell = cityNameZhSpell;
    }

    public boolean isDomestic() {
        return domestic;
    }

    public void setDomestic(boolean domestic) {
        this.domestic = domestic;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Ignores the geoinfo field that setGeoinfo stores and joins the coordinates lon first
     * instead; for example, lon "2" and lat "48" give "2|48". If either coordinate is null the
     * result is "".
     */
    public String getGeoinfo() {
        return (lon != null && lat != null) ? (lon + "|" + lat) : "";
    }

    public void setGeoinfo(String geoinfo) {
        this.geoinfo = geoinfo;
    }

    /**
     * A null or empty showText falls back to cityName, so a caller that never sets showText gets
     * the plain name.
     */
    public String getShowText() {
        return TextUtils.isEmpty(showText) ? getCityName() : showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    public boolean isCkeckCity() {
        return ckeckCity;
    }

    public void setCkeckCity(boolean ckeckCity) {
        this.ckeckCity = ckeckCity;
    }

    /**
     * Maps domestic to 0 and overseas to 1; tranNewCity relies on this mapping to restore the
     * flag.
     */
    public int getCityType() {
        return isDomestic() ? 0 : 1;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNationName() {
        return NationName;
    }

    public void setNationName(String nationName) {
        NationName = nationName;
    }

    public String getNationNameEn() {
        return NationNameEn;
    }

    public void setNationNameEn(String nationNameEn) {
        NationNameEn = nationNameEn;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * @return 新的cityinfo info
     */
    public CityInfo tranNewCity() {
        // The copy leaves id, NationName, NationNameEn, geoinfo, ckeckCity, longRentRedirectUrl
        // and zoneCode at their defaults.
        CityInfo ci = new CityInfo();
        ci.setCityName(getCityName());
        ci.setCityId(getCityId());
        ci.setCityNameEn(getCityNameEn());
        ci.setCityNameZhLetterInitial(getCityNameZhLetterInitial());
        ci.setCityNameZhSpell(getCityNameZhSpell());
        // Round-trips through getCityType, which gives the same result as copying isDomestic.
        ci.setDomestic(getCityType() == 0 ? true : false);
        ci.setGroup(getGroup());
        ci.setLat(getLat());
        ci.setLon(getLon());
        ci.setTimeZone(getTimeZone());
        ci.setSourceType(getSourceType());
        ci.setSortBy(getSortBy());
        // Stores the resolved display text, so a source with an empty showText yields a copy whose
        // showText is explicitly the city name.
        ci.setShowText(getShowText());

        return ci;
    }

    public String getLongRentRedirectUrl() {
        return longRentRedirectUrl;
    }

    public void setLongRentRedirectUrl(String longRentRedirectUrl) {
        this.longRentRedirectUrl = longRentRedirectUrl;
    }
}
