/*
 * Handler for the card list screen. A successful reply (what 1) with a non-null S2cFfpList and
 * list stores that list on the activity, gives the same list to the adapter and refreshes it.
 * Every other message is ignored.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Handler;
import android.os.Message;

import com.norsabex.umesdk.checkin.data.s2c.S2cFfpList;

/** Fills the card type list from the S2cFfpList reply. */
class FfpListHandler extends Handler {
    private final CheckinfoFrequentFlyerCardListActivity activity;

    FfpListHandler(CheckinfoFrequentFlyerCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            S2cFfpList list = (S2cFfpList) msg.getData().getSerializable("data");
            if (list != null && list.getFfpList() != null) {
                activity.ffpList = list.getFfpList();
                activity.adapter.setData(activity.ffpList);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
