/*
 * Supports the hotel city picker in three ways: it picks hot cities out of a loaded city list,
 * keeps a per-source history of chosen cities as Gson JSON in AppPreferences, and resolves which
 * city to preselect. History entries are split by cityType, so each type keeps its own
 * most-recent-first list of at most 8 while entries of the other type are carried along unchanged.
 * Preselection reads the last searched city from preferences and keeps it only when the Room city
 * table has a row with that name for the source type. Otherwise it falls back to the located city
 * in DisplayUtils.currentCity or a generated default.
 */
package com.almenex.hotel.querycity;

import android.content.Context;
import android.text.TextUtils;

import com.almenex.RoomDataBase.database.RoomInfoDataBase;
import com.almenex.model.city.CityDataListInfo;
import com.almenex.model.city.CityInfo;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.R;
import com.gallalia.hotel.model.HZCityModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 酒店国内城市和国际城市
 */
@SuppressWarnings("ALL")
public class CityHistoryHelper {
    private Context context;

    public CityHistoryHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取热门城市信息(国内城市 顶部数据)
     *
     * @param appTypes    1：国际城市，其他：国内城市
     * @param dataListSrc
     */
    public List<CityInfo> getHotCities(int appTypes, CityDataListInfo dataListSrc) {
        // Returns null when dataListSrc is null and an empty list when the chosen list holds no
        // hot cities; an exception is swallowed and whatever was collected so far is returned.
        List<CityInfo> dataList = new ArrayList<>();
        try {
            if (dataListSrc == null) {
                dataList = null;
            } else {
                List<CityInfo> hotCitys;
                if (1 == appTypes) {
                    hotCitys=dataListSrc.getOversea();
                }else {
                    hotCitys=dataListSrc.getDomestic();
                }
                if (!CommonUtils.isEmpty(hotCitys)) {
                    for (CityInfo city : hotCitys) {
                        // Matches the group that CityListRequester assigns to the hot entries it
                        // appends to the domestic and oversea lists.
                        if ("热门".equals(city.getGroup())) {
                            dataList.add(city);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return dataList;
    }
    /**
     * 保存历史记录(异步)
     *
     * @param cityInfo
     * @param appTypes
     */
    public void saveHistoryAsync(final CityInfo cityInfo, final int appTypes) {
        // Each call starts a new thread, and any exception thrown by saveHistory is dropped.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    saveHistory(cityInfo, appTypes);
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

    /**
     * cityType  "0":国内，"1":海外
     *
     * @param newCity
     * @param appTypes
     */
    public void saveHistory(CityInfo newCity, int appTypes) {
        if (newCity != null) {
            // A fresh copy is stored rather than newCity itself; sortBy is cleared, showText is
            // set to the city name, and domestic is true only for cityType 0.
            CityInfo cityInfo = new CityInfo();
            cityInfo.cityName = newCity.cityName;
            cityInfo.setSortBy("");
            cityInfo.setShowText(newCity.cityName);
            cityInfo.setCityId(newCity.getCityId());
            cityInfo.setTimeZone(newCity.getTimeZone());
            cityInfo.setDomestic(newCity.getCityType() == 0);
            cityInfo.setGroup(newCity.getGroup());
            cityInfo.setCityNameEn(newCity.getCityNameEn());
            cityInfo.setCityNameZhLetterInitial(newCity.getCityNameZhLetterInitial());
            cityInfo.setCkeckCity(newCity.isCkeckCity());
            cityInfo.setGeoinfo(newCity.getGeoinfo());

            List<CityInfo> cityInfos = new ArrayList<CityInfo>();
            List<CityInfo> historyInfoOthers = new ArrayList<CityInfo>();
            String key = getHistoryKey(appTypes);
            if (!CommonUtils.isEmpty(key)) {
                String cache = AppPreferences.getString2(key, "");
                HZCityModel localCity = null;
                if (!TextUtils.isEmpty(cache))
                    localCity = JsonUtils.getGson().fromJson(cache, HZCityModel.class);
                List<CityInfo> localCityInfos = null;
                if (localCity != null) localCityInfos = localCity.getCityInfos();
                if (localCityInfos == null) localCityInfos = new ArrayList<CityInfo>();

                // Null entries are dropped here and never written back; same-type entries go to
                // cityInfos, and the rest are set aside unchanged.
                for (CityInfo city : localCityInfos) {
                    if (city != null && newCity != null) {
                        if (city.getCityType() == newCity.getCityType()) {
                            cityInfos.add(city);
                        } else {
                            historyInfoOthers.add(city);
                        }
                    }
                }
                // Removes earlier entries equal to the new city by showText or by cityName,
                // ignoring case, so a repeated pick moves to the front instead of appearing twice.
                Iterator<CityInfo> iterator = cityInfos.iterator();
                while (iterator.hasNext()) {
                    CityInfo city = iterator.next();
                    if (city != null) {
                        if (cityInfo.getShowText() != null && cityInfo.getShowText().equalsIgnoreCase(city.getShowText())) {
                            iterator.remove();
                        } else if (cityInfo.cityName != null && cityInfo.cityName.equalsIgnoreCase(city.cityName)) {
                            iterator.remove();
                        }
                    }
                }
                cityInfos.add(0, cityInfo);
                // Example: 8 stored same-type cities plus a new one gives 9, and the entry at the
                // end is removed, leaving 8.
                if (cityInfos.size() > 8) {
                    cityInfos.remove(cityInfos.size() - 1);
                }
                // Set after insertion on the same object, so the stored copy carries this history
                // group label.
                cityInfo.setGroup(MyApplication.getInstance().getResources().getString(R.string.str_470));
                if (localCity == null) localCity = new HZCityModel();
                // Same-type history is written first, followed by the other-type entries in their
                // stored order.
                localCityInfos.clear();
                localCityInfos.addAll(cityInfos);
                localCityInfos.addAll(historyInfoOthers);
                localCity.setCityInfos(localCityInfos);
                String saveData = JsonUtils.getGson().toJson(localCity);
                AppPreferences.putString2(getHistoryKey(appTypes), saveData);
            }
        }
    }

    /**
     * Never returns an empty string: appTypes 8 gives "historyCityForApartment_NEW", and an
     * unmapped value such as 2 gives "_NEW", a key shared by all unmapped values.
     */
    public String getHistoryKey(int appTypes) {
        String key = getHistoryPrefix(appTypes);
        if (key == null) key = "";
        key += "_NEW";
        return key;
    }

    /**
     * Returns null for any appTypes not listed, which getHistoryKey turns into the bare suffix.
     */
    public String getHistoryPrefix(int appTypes) {
        String key = null;
        switch (appTypes) {
            case 10: {
                key = "historyCityForLongApartment";
            }
            break;
            case 8: {
                key = "historyCityForApartment";
            }
            break;
            case 1: {
                key = "historyCityForHotels";
            }
            break;
            case 9: {
                key = "historyCityForInternational";
            }
            break;
            case 3: {
                key = "histroyCityForHourTime";
            }
            break;
            case 7:
            {
                key = "historyCityForSelected";
            }
            break;
            default: {
            }
            break;
        }
        return key;
    }

    /**
     * 加了城市有效性排查。
     *
     * @param cityInfo  需要判断的城市。
     * @param appTypes  当前城市是否在数据库里，如果不在需要取默认的城市
     * @return
     */
    public boolean isCityInHistory(CityInfo cityInfo, int appTypes) {
        // Checks the Room city table, not the saved history: the result is true only when a row
        // with this name exists for appTypes and that row's cityName is non-empty.
        boolean result = false;
        if (cityInfo != null && !CommonUtils.isEmpty(cityInfo.getCityName())) {
            CityInfo cityInfoOfDb = CityHistoryHelper.findCityInDatabase(appTypes, cityInfo.getCityName());
            if (cityInfoOfDb != null && !TextUtils.isEmpty(cityInfoOfDb.cityName)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Every path yields a city. A stored value that is missing, unparseable or unnamed, or one
     * with no matching database row, falls back to getDefaultCity.
     */
    public CityInfo getLastSearchCity(int appTypes) {
        String dataStr = AppPreferences.getString2("lastSearchNEWCity", null);
        CityInfo lastCity = null;
        if (!CommonUtils.isEmpty(dataStr)) {
            try {
                lastCity = JsonUtils.getGson().fromJson(dataStr, CityInfo.class);

                // A stored city with this sortBy is replaced by the located city when one is
                // known; otherwise its show text is blanked. The result is still checked against
                // the database below.
                if (lastCity != null && !TextUtils.isEmpty(lastCity.getSortBy()) && "transcity_distance".equals(lastCity.getSortBy())) {
                    if (DisplayUtils.currentCity != null && !TextUtils.isEmpty(DisplayUtils.currentCity.cityName)) {
                        lastCity = DisplayUtils.currentCity;
                    } else {
                        lastCity.setShowText("");
                    }
                }

                if (lastCity == null || TextUtils.isEmpty(lastCity.getCityName())) {
                    lastCity = getDefaultCity(appTypes);
                } else if (!isCityInHistory(lastCity, appTypes)) {
                    lastCity = getDefaultCity(appTypes);
                }
            } catch (Exception ex) {
                lastCity = getDefaultCity(appTypes);
            }
        } else {
            lastCity = getDefaultCity(appTypes);
        }
        return lastCity;
    }

    //默认取定位城市，如果没定位城市，取硬编码
    public CityInfo getDefaultCity(int appTypes) {
        // The located city is used only when its show text is non-empty.
        if (DisplayUtils.currentCity != null && !TextUtils.isEmpty(DisplayUtils.currentCity.getShowText())) {
            return DisplayUtils.currentCity;
        } else {
            return generateDefaultCity(appTypes);
        }
    }

    public CityInfo generateDefaultCity(int appTypes) {
        if (appTypes == 9) {
            return CityInfo.GenerateNewIntentCity();
        }
        return CityInfo.GenerateNewLastCity();
    }

    /**
     * Returns the first row for this name and source type, or null for an empty name or no match.
     */
    public static CityInfo findCityInDatabase(int appTypes, String cityName) {
        CityInfo city = null;
        if (!TextUtils.isEmpty(cityName)) {
            List<CityInfo> listCity = RoomInfoDataBase.getInstance(MyApplication.getInstance())
                    .cityDao().findByNameAndSourceType(cityName, appTypes);

            if (listCity != null && listCity.size() > 0) {
                city = listCity.get(0);
            }
        }
        return city;
    }
}
