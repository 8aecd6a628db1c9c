package com.almenex.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HotelSearchActivityV3Test extends AppTest {

    @Test
    public void searchOpensTheHotelListForTheCity() {
        HotelSearchActivityV3 activity = Robolectric.buildActivity(HotelSearchActivityV3.class).setup().get();
        settle();
        activity.findViewById(R.id.cvHotelSearchPageOneStartSearchTv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelListActivity79.class.getName(), next.getComponent().getClassName());
        assertEquals("上海", next.getStringExtra("cityName"));
    }
}
