package com.almenex.webview;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HotelFormWebActivity$2 implements View.OnClickListener {
    final HotelFormWebActivity activity;

    HotelFormWebActivity$2(HotelFormWebActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.handleSecondClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
