package com.almenex.hotel.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.almenex.home.model.SearchItem;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.hotellistv3.fliter.model.SelectFilterItemData;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.hotel.search.view.CVHotelSearchPageOne;
import com.almenex.model.city.CityInfo;
import com.almenex.utils.HotelSearchUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelQueryEntity;

import java.util.List;

/**
 * 酒店搜索页（首页酒店入口）：城市、日期、品牌价格、关键字，搜索后进入酒店列表
 */
public class HotelSearchActivityV3 extends FragmentActivity implements CVHotelSearchPageOne.PageOneListener {

    private String pageNumStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_search_v3);
        pageNumStr = getIntent().getStringExtra("prePageNumStr");
        CVHotelSearchPageOne pageOne = findViewById(R.id.hotelSearchV3PageOne);
        pageOne.setPageOneListener(this);
        pageOne.initData(getSupportFragmentManager(), pageNumStr, HotelSearchUtils.createDefaultSearchData());
    }

    @Override
    public void onPriceBrandSelect(HotelQueryEntity defaultChooseData, int selectedType) {
    }

    @Override
    public void onDateChanged() {
    }

    @Override
    public void onCityMessage(String cityInfo) {
    }

    @Override
    public void onSearchHotelList(CityInfo cityInfo, List<FilterItemData> brandFilterItems, FilterItemData selecMinPrice, FilterItemData selectMaxPrice, SearchItem commonSearchData, boolean isSupportDawnRoom, int sourceType) {
        Intent intent = new Intent(this, HotelListActivity79.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("brandFilterItems", new SelectFilterItemData(brandFilterItems));
        intent.putExtra("bundle", bundle);
        if (commonSearchData != null) intent.putExtra("commonSearchData", commonSearchData);
        if (selecMinPrice != null) intent.putExtra("selecMinPrice", selecMinPrice);
        if (selectMaxPrice != null) intent.putExtra("selectMaxPrice", selectMaxPrice);
        if (cityInfo != null) {
            intent.putExtra("cityType", cityInfo.getCityType());
            intent.putExtra("cityName", cityInfo.getCityName());
            intent.putExtra("cityId", cityInfo.getCityId());
            intent.putExtra("timeZone", cityInfo.getTimeZone());
        }
        intent.putExtra("prePageNumStr", pageNumStr);
        intent.putExtra("isSupportDawnRoom", isSupportDawnRoom);
        intent.putExtra("sourceType", sourceType);
        startActivity(intent);
    }

    @Override
    public void onCommonSearch(CityInfo currentCity, int selectedSourceType) {
    }

    @Override
    public void onCommonSearchCleared() {
    }
}
