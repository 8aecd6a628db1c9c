package com.almenex.hotel.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.almenex.hotel.map.mode.GaodeSearchAddress;

/**
 * Choosing a row returns that place to the caller and closes the screen.
 */
class MapHotelGaodeSearch$2 implements AdapterView.OnItemClickListener {
    final MapHotelGaodeSearch outer;

    MapHotelGaodeSearch$2(MapHotelGaodeSearch search) {
        this.outer = search;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the adapter to return a GaodeSearchAddress for every position.
        GaodeSearchAddress item = (GaodeSearchAddress) this.outer.searchAdapter.getItem(position);
        Intent intent = new Intent();
        // The caller reads the extras "lat", "lng" and "name".
        intent.putExtra("lat", item.getLatLng().getLatitude());
        intent.putExtra("lng", item.getLatLng().getLongitude());
        intent.putExtra("name", item.getName());
        // -1 is Activity.RESULT_OK.
        this.outer.setResult(-1, intent);
        this.outer.finish();
    }
}
