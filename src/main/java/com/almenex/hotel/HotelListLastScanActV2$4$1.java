package com.almenex.hotel;

import android.content.DialogInterface;

class HotelListLastScanActV2$4$1 implements DialogInterface.OnClickListener {
    final /* synthetic */ HotelListLastScanActV2$4 this$1;
    final /* synthetic */ int val$position;

    HotelListLastScanActV2$4$1(HotelListLastScanActV2$4 this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the position captured at long-press time. The record is deleted only after the user
        // confirms.
        this.this$1.this$0.deleteRecord(this.val$position);
    }
}
