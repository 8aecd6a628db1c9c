package com.almenex.hotel;

import com.gallalia.Common.AbstractBaseActivity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.almenex.hotel.adapter.HotelListFavourateAdapterV2;
import com.almenex.hotel.model.HotelListHotels;
import com.almenex.main.callback.HotelListCallback;
import com.almenex.main.persenter.HotelListRequestCallback;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.HotelInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏酒店列表，按城市分组
 */
public class CollectionListActivity extends AbstractBaseActivity implements HotelListCallback {

    private HotelListFavourateAdapterV2 adapter;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_record_list);
        ((TextView) findViewById(R.id.hotelRecordTitleTv)).setText("我的收藏");
        findViewById(R.id.hotelRecordBackIv).setOnClickListener(new CollectionListActivity$1(this));
        emptyTv = findViewById(R.id.hotelRecordEmptyTv);
        findViewById(R.id.hotelRecordLv).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.hotelRecordRv);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotelListFavourateAdapterV2(this);
        recyclerView.setAdapter(adapter);
        JSONObject json = new JSONObject();
        try {
            json.put("onlyFavoriteHotel", "1");
            json.put("searchListType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.sendRequest(this, new RequestInfo(1, "/local/hotel/QueryHotelList/", json, new BaseResponse(),
                new HotelListRequestCallback(this, null, this)), HotelListHotels.class);
    }

    @Override
    public void onHotelsLoaded(List<HotelInfo> hotels, int pageSize) {
        List<HotelInfo> rows = new ArrayList<>();
        if (hotels != null) {
            String city = null;
            for (HotelInfo hotel : hotels) {
                if (city == null || !city.equals(hotel.cityName)) {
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
        emptyTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHotelsRefreshed(List<HotelInfo> hotels, int pageSize) {
        onHotelsLoaded(hotels, pageSize);
    }
}
