package com.almenex.hotel;

import android.view.View;


class RecentCheckInListActivity$3 implements View.OnClickListener {
    final /* synthetic */ RecentCheckInListActivity this$0;

    RecentCheckInListActivity$3(RecentCheckInListActivity recentCheckInListActivity) {
        this.this$0 = recentCheckInListActivity;
    }

    @Override
    public void onClick(View v) {
        // Closing the page is the whole action. The trace enter and exit calls around it must stay
        // paired.
        this.this$0.finish();
    }
}
