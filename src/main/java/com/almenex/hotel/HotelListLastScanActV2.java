package com.almenex.hotel;

import android.os.Bundle;

import com.almenex.main.callback.HotelListCallback;
import com.gallalia.Common.AppPreferences;

/**
 * 浏览历史：最近浏览过的酒店，长按删除
 */
public class HotelListLastScanActV2 extends HotelRecordListActivity implements HotelListCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage("浏览历史", new HotelListLastScanActV2$1(this));
        initRecords(new HotelListLastScanActV2$2(this), new HotelListLastScanActV2$3(this))
                .setOnItemLongClickListener(new HotelListLastScanActV2$4(this));
        String ids = AppPreferences.getString2("lastScanHotelIds", "");
        if (ids == null || ids.isEmpty()) {
            onHotelsLoaded(null, 0);
            return;
        }
        queryHotels("hotelIdList", ids, this);
    }

    void deleteRecord(int position) {
        AppPreferences.removeLastScanHotelId(records.get(position).hotelID);
        records.remove(position);
        recordAdapter.notifyDataSetChanged();
        showEmpty(records.isEmpty());
    }
}
