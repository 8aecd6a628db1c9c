package com.almenex.webview;

import android.view.View;


class HotelFormWebActivity$1 implements View.OnClickListener {
    final HotelFormWebActivity activity;

    HotelFormWebActivity$1(HotelFormWebActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.handleFirstClick();
    }
}
