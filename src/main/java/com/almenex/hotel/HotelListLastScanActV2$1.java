package com.almenex.hotel;

import android.view.View;


/**
 * 浏览历史页面的点击监听
 */
class HotelListLastScanActV2$1 implements View.OnClickListener {
    final /* synthetic */ HotelListLastScanActV2 this$0;

    HotelListLastScanActV2$1(HotelListLastScanActV2 hotelListLastScanActV2) {
        this.this$0 = hotelListLastScanActV2;
    }

    @Override
    public void onClick(View v) {
        // The activity's handleViewClick does the work for every view this listener is attached
        // to. The trace enter and exit calls bracket it.
        this.this$0.handleViewClick();
    }
}
