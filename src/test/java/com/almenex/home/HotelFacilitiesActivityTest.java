/*
 * Opens the facilities screen for one hotel id and checks the hotel name, the facility rows and
 * the icon grid it fills after its data has loaded.
 */
package com.almenex.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.home.activity.HotelFacilitiesActivity;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HotelFacilitiesActivityTest extends AppTest {

    @Test
    public void showsTheHotelsDescriptionAndFacilities() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelFacilitiesActivity.class)
                .putExtra("hotelId", "1000101");
        HotelFacilitiesActivity activity = Robolectric.buildActivity(HotelFacilitiesActivity.class, intent).setup().get();
        // settle lets the screen's requests answer before any view is read.
        settle();
        assertEquals("悦途酒店(上海人民广场店)", ((TextView) activity.findViewById(R.id.hotel_facilities_name)).getText().toString());
        LinearLayout rows = activity.findViewById(R.id.cv_hotel_facilities_view_facilities_layout_id);
        // Two facility rows are expected, the first titled with the check-in and check-out
        // heading, and the grid adapter must hold three items.
        assertEquals(2, rows.getChildCount());
        assertEquals("入离时间", ((TextView) rows.getChildAt(0).findViewById(R.id.cv_hotel_facilities_item_title_tv_id)).getText().toString());
        assertEquals(3, ((android.widget.GridView) activity.findViewById(R.id.cv_hotel_facilities_view_facilities_nv_id)).getAdapter().getCount());
    }
}
