package com.almenex.hotel;

import com.gallalia.Common.AbstractBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.hotel.view.CVHotelListItemV3;
import com.almenex.main.callback.HotelListCallback;
import com.almenex.main.persenter.HotelListRequestCallback;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.almenex.hotel.model.HotelListHotels;
import com.gallalia.entity.HotelInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史：最近浏览过的酒店，长按删除
 */
public class HotelListLastScanActV2 extends AbstractBaseActivity implements HotelListCallback {

    Context context;
    List<HotelInfo> records = new ArrayList<>();
    private RecordAdapter adapter;
    private TextView emptyTv;
    private String pageNumStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        pageNumStr = getIntent().getStringExtra("prePageNumStr");
        setContentView(R.layout.act_hotel_record_list);
        ((TextView) findViewById(R.id.hotelRecordTitleTv)).setText("浏览历史");
        findViewById(R.id.hotelRecordBackIv).setOnClickListener(new HotelListLastScanActV2$1(this));
        emptyTv = findViewById(R.id.hotelRecordEmptyTv);
        ListView listView = findViewById(R.id.hotelRecordLv);
        adapter = new RecordAdapter(this, records, new HotelListLastScanActV2$2(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HotelListLastScanActV2$3(this));
        listView.setOnItemLongClickListener(new HotelListLastScanActV2$4(this));
        loadRecords();
    }

    private void loadRecords() {
        String ids = AppPreferences.getString2("lastScanHotelIds", "");
        if (ids == null || ids.isEmpty()) {
            onHotelsLoaded(null, 0);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("hotelIdList", ids);
            json.put("searchListType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.sendRequest(this, new RequestInfo(1, "/local/hotel/QueryHotelList/", json, new BaseResponse(),
                new HotelListRequestCallback(this, null, this)), HotelListHotels.class);
    }

    void handleViewClick() {
        finish();
    }

    void onListItemClick(int position) {
        if (position < 0 || position >= records.size()) return;
        HotelInfo hotel = records.get(position);
        Intent intent = new Intent(context, BaseNewHotelDetailActivity.class);
        intent.putExtra("hotelID", hotel.hotelID);
        intent.putExtra("hotelInfoExt", hotel.HotelInfoExt);
        intent.putExtra("prePageNumStr", pageNumStr);
        startActivity(intent);
    }

    void deleteRecord(int position) {
        AppPreferences.removeLastScanHotelId(records.get(position).hotelID);
        records.remove(position);
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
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

    /**
     * 酒店行列表，浏览历史与最近入住共用
     */
    static class RecordAdapter extends BaseAdapter {
        private final Context context;
        private final List<HotelInfo> hotels;
        private final HotelItemListener listener;

        RecordAdapter(Context context, List<HotelInfo> hotels, HotelItemListener listener) {
            this.context = context;
            this.hotels = hotels;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return hotels.size();
        }

        @Override
        public Object getItem(int position) {
            return hotels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CVHotelListItemV3 item = convertView instanceof CVHotelListItemV3 ? (CVHotelListItemV3) convertView : new CVHotelListItemV3(context);
            item.setItemV3Listener(listener::onUrlClick);
            item.setData(hotels.get(position), null);
            return item;
        }
    }
}
