/*
 * Base for the hotel record pages that share one layout: a title bar with a back button, an empty
 * hint, a ListView and a RecyclerView. Subclasses call initPage first, since it sets the content
 * view and emptyTv. They then call either initRecords, which fills the ListView from the shared
 * records list, or initRecycler, which shows their own adapter instead. queryHotels sends one
 * hotel-list request whose results come back through the HotelListCallback, where onHotelsLoaded
 * replaces records and toggles the empty hint. A tap that reaches onListItemClick opens the hotel
 * detail page.
 */
package com.almenex.hotel;

import com.gallalia.Common.AbstractBaseActivity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.hotel.model.HotelListHotels;
import com.almenex.hotel.view.CVHotelListItemV3;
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
 * 酒店记录列表页（act_hotel_record_list）共用：标题栏、空提示、列表与酒店查询
 */
abstract class HotelRecordListActivity extends AbstractBaseActivity implements HotelItemListener {

    Context context = this;
    /**
     * Shared by reference with RecordAdapter, so changes made here show up after
     * notifyDataSetChanged. Subclasses also reuse it as their own row list.
     */
    final List<HotelInfo> records = new ArrayList<>();
    RecordAdapter recordAdapter;
    TextView emptyTv;
    /**
     * The intent's prePageNumStr, read in initPage and passed to each detail page opened from
     * here.
     */
    String pageNumStr;

    void initPage(String title, View.OnClickListener back) {
        pageNumStr = getIntent().getStringExtra("prePageNumStr");
        setContentView(R.layout.act_hotel_record_list);
        ((TextView) findViewById(R.id.hotelRecordTitleTv)).setText(title);
        findViewById(R.id.hotelRecordBackIv).setOnClickListener(back);
        emptyTv = findViewById(R.id.hotelRecordEmptyTv);
    }

    ListView initRecords(HotelItemListener listener, AdapterView.OnItemClickListener click) {
        ListView listView = findViewById(R.id.hotelRecordLv);
        recordAdapter = new RecordAdapter(this, records, listener);
        listView.setAdapter(recordAdapter);
        listView.setOnItemClickListener(click);
        return listView;
    }

    void initRecycler(RecyclerView.Adapter<?> adapter) {
        // The ListView is hidden so only the RecyclerView shows. recordAdapter stays unset on this
        // path.
        findViewById(R.id.hotelRecordLv).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.hotelRecordRv);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    void queryHotels(String key, String value, HotelListCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
            // searchListType is added next to the caller's key on every call. A JSONException is
            // only printed, and the request is still sent with whatever was put.
            json.put("searchListType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is read as HotelListHotels and handed through HotelListRequestCallback to the
        // given callback.
        ApiClient.sendRequest(this, new RequestInfo(1, "/local/hotel/QueryHotelList/", json, new BaseResponse(),
                new HotelListRequestCallback(this, null, callback)), HotelListHotels.class);
    }

    void showEmpty(boolean empty) {
        emptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    void handleViewClick() {
        finish();
    }

    void onListItemClick(int position) {
        // Positions out of range, such as a tap after the list shrank, are ignored.
        if (position < 0 || position >= records.size()) return;
        HotelInfo hotel = records.get(position);
        // No check-in or check-out dates are passed from these pages.
        HotelListActivity79.openHotelDetail(context, hotel.hotelID, hotel.HotelInfoExt, pageNumStr, null, null);
    }

    /** A RecyclerView row of records opens its hotel. */
    @Override
    public void onItemClick(int position) {
        onListItemClick(position);
    }

    @Override
    public void onItemLongClick(int position) {
    }

    @Override
    public void onUrlClick(String url) {
    }

    /**
     * Uses recordAdapter, so it needs initRecords to have run; subclasses that use initRecycler,
     * such as the favourites page, override it. A null list empties the page.
     */
    public void onHotelsLoaded(List<HotelInfo> hotels, int pageSize) {
        records.clear();
        if (hotels != null) records.addAll(hotels);
        recordAdapter.notifyDataSetChanged();
        showEmpty(records.isEmpty());
    }

    public void onHotelsRefreshed(List<HotelInfo> hotels, int pageSize) {
        // A refresh replaces the list just like the first load instead of appending to it.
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
            // Row ids are only positions, so they change whenever rows shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row only when it is a CVHotelListItemV3, then rebinds its URL
            // listener and its data for this position.
            CVHotelListItemV3 item = convertView instanceof CVHotelListItemV3 ? (CVHotelListItemV3) convertView : new CVHotelListItemV3(context);
            item.setItemV3Listener(listener::onUrlClick);
            item.setData(hotels.get(position), null);
            return item;
        }
    }
}
