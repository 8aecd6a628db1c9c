package com.almenex.webview;

import android.view.View;


class HotelFormWebActivity$2 implements View.OnClickListener {
    final HotelFormWebActivity activity;

    HotelFormWebActivity$2(HotelFormWebActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.handleSecondClick();
    }
}
