/*
 * Searches places by name with the AMap SDK and returns the one the user taps. Each edit that
 * leaves non-blank text sends the same keyword to a geocode search and a POI search in one city.
 * Each successful reply replaces that kind of data in GaodeSearchAdapter. Tapping a row returns
 * its latitude, longitude and name and closes the page. Both searchers are built on first use and
 * reused for later keystrokes.
 */
package com.almenex.hotel.map;

import com.gallalia.Common.AbstractBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.almenex.hotel.map.adapter.GaodeSearchAdapter;
import com.almenex.hotel.map.mode.GaodeSearchAddress;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * 按地名搜索地点，选中后返回 lat、lng、name
 */
public class MapHotelGaodeSearch extends AbstractBaseActivity {

    Context context;
    String cityCode;
    /**
     * Read from the "cityId" extra, and used only when the "cityCode" extra is missing or empty.
     */
    String fallbackCityCode;
    GaodeSearchAdapter searchAdapter;
    GeocodeSearch geocodeSearch;
    PoiSearch poiSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        cityCode = getIntent().getStringExtra("cityCode");
        fallbackCityCode = getIntent().getStringExtra("cityId");
        setContentView(R.layout.act_hotel_map_gaode_search);
        findViewById(R.id.mapGaodeSearchCancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchAdapter = new GaodeSearchAdapter(this);
        ListView listView = findViewById(R.id.mapGaodeSearchLv);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GaodeSearchAddress item = (GaodeSearchAddress) searchAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("lat", item.getLatLng().getLatitude());
                intent.putExtra("lng", item.getLatLng().getLongitude());
                intent.putExtra("name", item.getName());
                // -1 is Activity.RESULT_OK, so the caller gets lat, lng and name as a chosen
                // place; the cancel button finishes without setting a result.
                setResult(-1, intent);
                finish();
            }
        });
        ((EditText) findViewById(R.id.mapGaodeSearchEt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // Blank or whitespace-only text starts no search, and the list keeps whatever the
                // last search put in it.
                if (!CommonUtils.isEmpty(keyword)) {
                    // This local hides the field of the same name, hence
                    // MapHotelGaodeSearch.this.cityCode below. The choice falls through the
                    // "cityCode" extra, then the "cityId" extra, then the app's current city, and
                    // keeps "3101" only when all three are empty.
                    String cityCode = "3101";
                    if (!CommonUtils.isEmpty(MapHotelGaodeSearch.this.cityCode)) {
                        cityCode = MapHotelGaodeSearch.this.cityCode;
                    } else if (!CommonUtils.isEmpty(fallbackCityCode)) {
                        cityCode = fallbackCityCode;
                    } else if (DisplayUtils.cityInfo != null && !CommonUtils.isEmpty(DisplayUtils.cityInfo.cityCode)) {
                        cityCode = DisplayUtils.cityInfo.cityCode;
                    }

                    // The geocoder and its listener are created only once; later keystrokes reuse
                    // them and just send a new query.
                    if (geocodeSearch == null) {
                        geocodeSearch = new GeocodeSearch(context);
                        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
                                // 1000 is the AMap SDK's success code; on any other code, or a
                                // null result, the adapter is left unchanged.
                                if (code == 1000 && geocodeResult != null) {
                                    searchAdapter.setGeocodeResultData(geocodeResult.getGeocodeAddressList());
                                }

                            }
                        });
                    }

                    GeocodeQuery geocodeQuery = new GeocodeQuery(keyword, cityCode);
                    geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
                    PoiSearch.Query poiQuery = new PoiSearch.Query(keyword, "", cityCode);
                    // Only the first page, of at most 50 POIs, is requested; no further pages are
                    // fetched.
                    poiQuery.setPageSize(50);
                    poiQuery.setPageNum(1);
                    // The PoiSearch is built with the first query, but setQuery below still runs
                    // every time. Later keystrokes reuse this instance and each needs its own
                    // keyword.
                    if (poiSearch == null) {
                        poiSearch = new PoiSearch(context, poiQuery);
                        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                            @Override
                            public void onPoiSearched(PoiResult result, int code) {
                                if (code == 1000 && result != null) {
                                    searchAdapter.setPoiSearchedData(result.getPois());
                                }

                            }

                            @Override
                            public void onPoiItemSearched(PoiItem poiItem, int code) {
                            }
                        });
                    }

                    poiSearch.setQuery(poiQuery);
                    poiSearch.searchPOIAsyn();
                }

            }
        });
    }
}
