package com.almenex.webview;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HotelFormWebActivity$1 implements View.OnClickListener {
    final HotelFormWebActivity activity;

    HotelFormWebActivity$1(HotelFormWebActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.handleFirstClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
