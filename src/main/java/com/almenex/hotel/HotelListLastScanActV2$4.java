package com.almenex.hotel;

import android.view.View;
import android.widget.AdapterView;

import com.almenex.common.dialog.DialogHelper;
import com.gallalia.Common.CommonUtils;

class HotelListLastScanActV2$4 implements AdapterView.OnItemLongClickListener {
    final /* synthetic */ HotelListLastScanActV2 this$0;

    HotelListLastScanActV2$4(HotelListLastScanActV2 hotelListLastScanActV2) {
        this.this$0 = hotelListLastScanActV2;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long position2) {
        // The dialog appears only when records is non-empty and the position is inside it, so a
        // stale index opens nothing.
        if (!(CommonUtils.isEmpty(this.this$0.records) || position >= this.this$0.records.size())) {
            DialogHelper.getInstance().showTwoTextButtons(this.this$0.context, null, null, "确定要删除该条记录？", "取消", null, "删除", new HotelListLastScanActV2$4$1(this, position)).show();
        }
        // Returns true even when no dialog appears, so the long press is always consumed.
        return true;
    }
}
