package com.almenex.hotel;

import android.content.Intent;

import com.almenex.hotel.callback.HotelItemListener;
import com.gallalia.Common.CommonUtils;
import com.gallalia.UI.BaseActivity;

class RecentCheckInListActivity$1 implements HotelItemListener {
    final /* synthetic */ RecentCheckInListActivity this$0;

    RecentCheckInListActivity$1(RecentCheckInListActivity recentCheckInListActivity) {
        this.this$0 = recentCheckInListActivity;
    }

    /**
     * Row clicks and long clicks are left empty here and handled by the list view's own listeners.
     */
    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemLongClick(int position) {
    }

    @Override
    public void onUrlClick(String url) {
        // A null or empty url opens nothing.
        if (!CommonUtils.isEmpty((CharSequence) url)) {
            Intent intent = new Intent(this.this$0.context, BaseActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("TITLE", "360全景");
            intent.putExtra("isShowFlash", true);
            // These four extras are identical to the ones in the HotelListLastScanActV2 listener,
            // so both pages open the 360 view the same way.
            intent.putExtra("TYPE", 7);
            this.this$0.startActivity(intent);
        }
    }
}
