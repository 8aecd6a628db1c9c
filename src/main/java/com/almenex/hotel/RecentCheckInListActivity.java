package com.almenex.hotel;

import com.gallalia.Common.AbstractBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.model.HotelListHotels;
import com.almenex.main.callback.HotelListCallback;
import com.almenex.main.persenter.HotelListRequestCallback;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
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
 * 最近入住过的酒店
 */
public class RecentCheckInListActivity extends AbstractBaseActivity implements HotelListCallback {

    Context context;
    private final List<HotelInfo> records = new ArrayList<>();
    private HotelListLastScanActV2.RecordAdapter adapter;
    private TextView emptyTv;
    private String pageNumStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        pageNumStr = getIntent().getStringExtra("prePageNumStr");
        setContentView(R.layout.act_hotel_record_list);
        ((TextView) findViewById(R.id.hotelRecordTitleTv)).setText("最近入住");
        findViewById(R.id.hotelRecordBackIv).setOnClickListener(new RecentCheckInListActivity$3(this));
        emptyTv = findViewById(R.id.hotelRecordEmptyTv);
        emptyTv.setOnClickListener(new RecentCheckInListActivity$4(this));
        ListView listView = findViewById(R.id.hotelRecordLv);
        adapter = new HotelListLastScanActV2.RecordAdapter(this, records, new RecentCheckInListActivity$1(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecentCheckInListActivity$2(this));
        JSONObject json = new JSONObject();
        try {
            json.put("onlyLivedHotel", "1");
            json.put("searchListType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.sendRequest(this, new RequestInfo(1, "/local/hotel/QueryHotelList/", json, new BaseResponse(),
                new HotelListRequestCallback(this, null, this)), HotelListHotels.class);
    }

    static void access$3300(RecentCheckInListActivity activity, int position) {
        if (position < 0 || position >= activity.records.size()) return;
        HotelInfo hotel = activity.records.get(position);
        Intent intent = new Intent(activity.context, BaseNewHotelDetailActivity.class);
        intent.putExtra("hotelID", hotel.hotelID);
        intent.putExtra("hotelInfoExt", hotel.HotelInfoExt);
        intent.putExtra("prePageNumStr", activity.pageNumStr);
        activity.startActivity(intent);
    }

    void handleViewClick() {
        finish();
    }

    @Override
    public void onHotelsLoaded(List<HotelInfo> hotels, int pageSize) {
        records.clear();
        if (hotels != null) records.addAll(hotels);
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHotelsRefreshed(List<HotelInfo> hotels, int pageSize) {
        onHotelsLoaded(hotels, pageSize);
    }
}
