package com.almenex.hotel;

import android.view.View;


class RecentCheckInListActivity$4 implements View.OnClickListener {
    final /* synthetic */ RecentCheckInListActivity this$0;

    RecentCheckInListActivity$4(RecentCheckInListActivity recentCheckInListActivity) {
        this.this$0 = recentCheckInListActivity;
    }

    @Override
    public void onClick(View v) {
        // The activity's handleViewClick does the work for whatever view was clicked. The trace
        // enter and exit calls bracket it.
        this.this$0.handleViewClick();
    }
}
