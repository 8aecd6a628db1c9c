package com.almenex.hotel;

import android.view.View;
import android.widget.AdapterView;


class HotelListLastScanActV2$3 implements AdapterView.OnItemClickListener {
    final /* synthetic */ HotelListLastScanActV2 this$0;

    HotelListLastScanActV2$3(HotelListLastScanActV2 hotelListLastScanActV2) {
        this.this$0 = hotelListLastScanActV2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long position2) {
        // The AdapterView position is passed on as is, and the row id argument is ignored.
        this.this$0.onListItemClick(position);
    }
}
