package com.almenex.hotel.map;

import com.gallalia.Common.AbstractBaseActivity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.almenex.hotel.map.adapter.GaodeSearchAdapter;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.poisearch.PoiSearch;
import com.gallalia.R;

/**
 * 按地名搜索地点，选中后返回 lat、lng、name
 */
public class MapHotelGaodeSearch extends AbstractBaseActivity {

    Context context;
    String cityCode;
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
        findViewById(R.id.mapGaodeSearchCancelTv).setOnClickListener(new MapHotelGaodeSearch$1(this));
        searchAdapter = new GaodeSearchAdapter(this);
        ListView listView = findViewById(R.id.mapGaodeSearchLv);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new MapHotelGaodeSearch$2(this));
        ((EditText) findViewById(R.id.mapGaodeSearchEt)).addTextChangedListener(new MapHotelGaodeSearch$3(this));
    }
}
