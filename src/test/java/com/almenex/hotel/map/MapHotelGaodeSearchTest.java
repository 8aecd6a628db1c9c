/*
 * Opens the map place search for a city code and checks two things. Typed text that has no matches
 * shows an empty result list. Cancel finishes the activity without a result.
 */
package com.almenex.hotel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapHotelGaodeSearchTest extends AppTest {

    @Test
    public void placeWithoutMatchesShowsNoRowsAndCancelReturnsNothing() {
        // cityCode is the only extra the search screen gets here.
        Intent intent = new Intent().putExtra("cityCode", "310100");
        MapHotelGaodeSearch activity = Robolectric.buildActivity(MapHotelGaodeSearch.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.mapGaodeSearchEt)).setText("人民广场");
        // Idling the main looper runs the work queued by the text change before the adapter's rows
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.mapGaodeSearchLv)).getAdapter().getCount());

        activity.findViewById(R.id.mapGaodeSearchCancelTv).performClick();
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED shows that cancel set no OK result before finishing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
