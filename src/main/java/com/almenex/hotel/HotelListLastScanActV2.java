/*
 * Shows the hotels the user recently viewed. It takes the viewed ids from AppPreferences under
 * "lastScanHotelIds" and passes them to queryHotels with this activity as the HotelListCallback. A
 * long press asks for confirmation, then drops the hotel from both the stored ids and the shown
 * list.
 */
package com.almenex.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.main.callback.HotelListCallback;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.UI.BaseActivity;

/**
 * 浏览历史：最近浏览过的酒店，长按删除
 */
public class HotelListLastScanActV2 extends HotelRecordListActivity implements HotelListCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 浏览历史页面的点击监听
        initPage("浏览历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's handleViewClick does the work for every view this listener is attached
                // to.
                handleViewClick();
            }
        });
        initRecords(new HotelItemListener() {
            @Override
            public void onItemLongClick(int position) {
            }

            @Override
            public void onItemClick(int position) {
            }

            // Opens a non-empty url in BaseActivity under the title "360全景"; nothing happens when
            // CommonUtils.isEmpty reports the url empty.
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
                onListItemClick(position);
            }
        })
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Skips the dialog when records is empty or the position lies past its
                        // end, so deleteRecord only ever gets an index inside records.
                        if (!(CommonUtils.isEmpty(records) || position >= records.size())) {
                            DialogHelper.getInstance().showTwoTextButtons(context, null, null, "确定要删除该条记录？", "取消", null, "删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteRecord(position);
                                }
                            }).show();
                        }
                        // Returns true even when no dialog is shown, so the long press is always
                        // consumed and the plain item click does not fire as well.
                        return true;
                    }
                });
        String ids = AppPreferences.getString2("lastScanHotelIds", "");
        // With no stored ids there is nothing to query, so an empty result goes straight to
        // onHotelsLoaded and the return keeps queryHotels from running.
        if (ids == null || ids.isEmpty()) {
            onHotelsLoaded(null, 0);
            return;
        }
        queryHotels("hotelIdList", ids, this);
    }

    /**
     * Works in a fixed order. It first removes the stored id, reading hotelID while the record
     * still exists, then removes the list entry. It then refreshes the adapter so the removed row
     * stops drawing, and last updates the empty view. position must be a valid index of records,
     * which the long-click guard checks.
     */
    void deleteRecord(int position) {
        AppPreferences.removeLastScanHotelId(records.get(position).hotelID);
        records.remove(position);
        recordAdapter.notifyDataSetChanged();
        showEmpty(records.isEmpty());
    }
}
