/*
 * Shows the favourite hotels in the shared record layout through a RecyclerView. It asks the hotel
 * query for favourites only, then rebuilds the shared records list with one extra row inserted
 * before each run of hotels from the same city.
 */
package com.almenex.hotel;

import android.os.Bundle;
import android.view.View;

import com.almenex.hotel.adapter.HotelListFavourateAdapterV2;
import com.almenex.main.callback.HotelListCallback;
import com.gallalia.entity.HotelInfo;

import java.util.List;

/**
 * 收藏酒店列表，按城市分组
 */
public class CollectionListActivity extends HotelRecordListActivity implements HotelListCallback {

    private HotelListFavourateAdapterV2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 点击后关闭收藏酒店列表页面
        initPage("我的收藏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the page is the whole action.
                finish();
            }
        });
        adapter = new HotelListFavourateAdapterV2(this);
        adapter.setListener(this);
        initRecycler(adapter);
        queryHotels("onlyFavoriteHotel", "1", this);
    }

    @Override
    public void onHotelsLoaded(List<HotelInfo> hotels, int pageSize) {
        List<HotelInfo> rows = records;
        rows.clear();
        if (hotels != null) {
            String city = null;
            for (HotelInfo hotel : hotels) {
                // Only consecutive hotels are grouped, and a null city counts as empty. Cities A,
                // A, B, A give the rows A-header, A, A, B-header, B, A-header, A.
                if (city == null || !city.equals(hotel.cityName == null ? "" : hotel.cityName)) {
                    city = hotel.cityName == null ? "" : hotel.cityName;
                    HotelInfo header = new HotelInfo();
                    header.cityCode = "-110";
                    header.cityName = hotel.cityName;
                    rows.add(header);
                }
                rows.add(hotel);
            }
        }
        adapter.setHotels(rows);
        // Rows include the inserted city rows, so the list is empty only when no hotels came back.
        showEmpty(rows.isEmpty());
    }
}
