package com.almenex.hotel;

import android.os.Bundle;

import com.almenex.main.callback.HotelListCallback;

/**
 * 最近入住过的酒店
 */
public class RecentCheckInListActivity extends HotelRecordListActivity implements HotelListCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage("最近入住", new RecentCheckInListActivity$3(this));
        emptyTv.setOnClickListener(new RecentCheckInListActivity$4(this));
        initRecords(new RecentCheckInListActivity$1(this), new RecentCheckInListActivity$2(this));
        queryHotels("onlyLivedHotel", "1", this);
    }

    static void access$3300(RecentCheckInListActivity activity, int position) {
        activity.onListItemClick(position);
    }
}
