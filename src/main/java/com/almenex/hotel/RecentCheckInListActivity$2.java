package com.almenex.hotel;

import android.view.View;
import android.widget.AdapterView;


class RecentCheckInListActivity$2 implements AdapterView.OnItemClickListener {
    final /* synthetic */ RecentCheckInListActivity this$0;

    RecentCheckInListActivity$2(RecentCheckInListActivity recentCheckInListActivity) {
        this.this$0 = recentCheckInListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long position2) {
        // Forwards the clicked position to RecentCheckInListActivity through access$3300. The
        // trace enter and exit calls stay paired around it.
        RecentCheckInListActivity.access$3300(this.this$0, position);
    }
}
