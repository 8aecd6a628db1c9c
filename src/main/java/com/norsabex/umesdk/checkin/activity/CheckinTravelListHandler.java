/*
 * Handler for the trip list screen that shows a fixed toast for each message with what 2 and
 * ignores every other message.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Error replies on the trip list screen. */
class CheckinTravelListHandler extends Handler {
    private final CheckinfoListActvity activity;

    CheckinTravelListHandler(CheckinfoListActvity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            Toast.makeText(activity.getApplicationContext(), "获取值机行程失败", Toast.LENGTH_SHORT).show();
        }
    }
}
