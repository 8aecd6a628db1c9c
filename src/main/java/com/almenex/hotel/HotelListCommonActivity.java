/*
 * Lists hotels of the city passed as cityNum for a one-night stay starting today, in the shared
 * record layout with a RecyclerView. It uses HotelListLoader rather than the shared hotel query.
 * The loader's results replace rows, which the adapter receives and onItemClick indexes, so both
 * see the same order.
 */
package com.almenex.hotel;

import android.os.Bundle;

import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.hotel.hotellistv3.list.HotelListLoader;
import com.almenex.hotel.hotellistv3.list.adapter.HotelListCommonItemAdapter;
import com.almenex.hotel.hotellistv3.list.model.HotelInfo79;
import com.almenex.hotel.hotellistv3.list.model.HotelListCommonItemData79;
import com.almenex.hotel.hotellistv3.list.model.HotelListRespone;
import com.almenex.hotel.hotellistv3.list.model.QuickFilterTagEntity79;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 行程页进入的酒店列表：城市 cityNum 下的酒店，hotelNum 为行程中的酒店
 */
public class HotelListCommonActivity extends HotelRecordListActivity implements HotelListLoader.HotelListCallback {

    private HotelListCommonItemAdapter adapter;
    private final List<HotelListCommonItemData79> rows = new ArrayList<>();
    private String checkInDate;
    private String checkOutDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage("酒店列表", v -> finish());
        adapter = new HotelListCommonItemAdapter(this);
        adapter.setListener(this);
        initRecycler(adapter);
        String cityNum = getIntent().getStringExtra("cityNum");
        String hotelNum = getIntent().getStringExtra("hotelNum");
        // Without hotelNum the filter is an empty JSON array. With it, the filter is one HotelId
        // entry whose value is hotelNum as given, spliced into the string.
        String searchDict = hotelNum == null ? "[]" : "[{\"key\":\"HotelId\",\"value\":\"" + hotelNum + "\"}]";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date today = new Date();
        checkInDate = format.format(today);
        // Check-out is one day's worth of milliseconds after now, formatted as a day, so it lands
        // on the following day. Both dates also go to the detail page on click.
        checkOutDate = format.format(new Date(today.getTime() + 24L * 3600 * 1000));
        new HotelListLoader(this, null, this).requestHotelList(null, cityNum, searchDict, checkInDate, checkOutDate, 1,
                getIntent().getIntExtra("sourceType", 1));
    }

    @Override
    public void onItemClick(int position) {
        // Ignores positions outside rows, for example a click that arrives after a reload shrank
        // the list. pageNumStr was already read from the intent in initPage.
        if (position >= 0 && position < rows.size()) {
            HotelListActivity79.openHotelDetail(this, rows.get(position).getHotelInfo().getHotelId(), null, pageNumStr,
                    checkInDate, checkOutDate);
        }
    }

    @Override
    public void onQuickFilterTagsLoaded(QuickFilterTagEntity79 quickFilterTagEntity79) {
    }

    @Override
    public void onHotelListLoaded(HotelListRespone respone) {
        rows.clear();
        if (respone != null && respone.getHotels() != null) {
            for (HotelInfo79 hotel : respone.getHotels()) {
                rows.add(new HotelListCommonItemData79(hotel, 0));
            }
        }
        adapter.replaceItems(rows);
        showEmpty(rows.isEmpty());
    }

    @Override
    public void onRequestFailed() {
        // A failed request shows the empty hint but leaves rows and the adapter as they were.
        showEmpty(true);
    }
}
