/*
 * Lists the hotels the user has stayed in, using the page and list helpers of
 * HotelRecordListActivity. It asks queryHotels for them with the flag "onlyLivedHotel" set to "1"
 * and this activity as the callback. Unlike the browsing-history page, it adds no long-press
 * deletion and reads no stored ids.
 */
package com.almenex.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.main.callback.HotelListCallback;
import com.gallalia.Common.CommonUtils;
import com.gallalia.UI.BaseActivity;

/**
 * 最近入住过的酒店
 */
public class RecentCheckInListActivity extends HotelRecordListActivity implements HotelListCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage("最近入住", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the page is the whole action.
                finish();
            }
        });
        // The empty view is given its own click handler here, so a tap on it still does something
        // when the list has no records.
        emptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's handleViewClick does the work for whatever view was clicked.
                handleViewClick();
            }
        });
        initRecords(new HotelItemListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemLongClick(int position) {
            }

            // Opens a non-empty url in BaseActivity under the title "360全景"; an empty url is
            // ignored.
            @Override
            public void onUrlClick(String url) {
                if (!CommonUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, BaseActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("TITLE", "360全景");
                    intent.putExtra("isShowFlash", true);
                    intent.putExtra("TYPE", 7);
                    startActivity(intent);
                }
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Forwards the clicked position to onListItemClick.
                onListItemClick(position);
            }
        });
        // The query takes a fixed flag rather than stored ids, so unlike the history page it runs
        // on every start.
        queryHotels("onlyLivedHotel", "1", this);
    }
}
