package com.almenex.hotel.map;

import android.view.View;


/**
 * Closes the outer search screen without setting a result here, so the caller gets any result set
 * earlier.
 */
class MapHotelGaodeSearch$1 implements View.OnClickListener {
    final MapHotelGaodeSearch outer;

    MapHotelGaodeSearch$1(MapHotelGaodeSearch search) {
        this.outer = search;
    }

    @Override
    public void onClick(View v) {
        this.outer.finish();
    }
}
