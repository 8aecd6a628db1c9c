package com.gallalia.hotel.fragment;

import android.view.View;

import com.almenex.common.dialog.DialogHelper;

/**
 * Info button. The dialog shows the booking limits for the current mode; only the message text
 * differs between flight and room.
 */
class SelectRoomDateFragment$3 implements View.OnClickListener {
    final SelectRoomDateFragment this$0;

    SelectRoomDateFragment$3(SelectRoomDateFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View view) {
        String str;
        if (this.this$0.isFlight) {
            str = "支持预订180日之内的机票";
        } else {
            str = "仅支持预订90日之内的房间；一张订单最多连续预订60晚";
        }
        DialogHelper.showConfirm(this.this$0.context, null, str, "知道了", null).show();
    }
}
