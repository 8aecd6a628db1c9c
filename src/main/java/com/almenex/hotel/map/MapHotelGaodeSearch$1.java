package com.almenex.hotel.map;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the outer search screen without setting a result here, so the caller gets any result set
 * earlier.
 */
@NBSInstrumented
class MapHotelGaodeSearch$1 implements View.OnClickListener {
    final MapHotelGaodeSearch outer;

    MapHotelGaodeSearch$1(MapHotelGaodeSearch search) {
        this.outer = search;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.outer.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
