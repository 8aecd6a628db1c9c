/*
 * Opens the city picker from the hotel search page and types one character into its search box.
 * Exactly one city must match, and picking it must set the search page's city name.
 */
package com.almenex.hotel.querycity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.search.HotelSearchActivityV3;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QueryCityNewFragmentTest extends AppTest {

    @Test
    public void typingFiltersTheCitiesAndPicksOne() {
        HotelSearchActivityV3 activity = Robolectric.buildActivity(HotelSearchActivityV3.class).setup().get();
        settle();
        TextView cityName = activity.findViewById(R.id.cvHotelSearchPageOneCityNamTv);
        // Tapping the city name adds the picker fragment, which is found below by its class's
        // simple name used as the tag.
        cityName.performClick();
        settle();
        QueryCityNewFragment fragment = (QueryCityNewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QueryCityNewFragment.class.getSimpleName());

        ((EditText) fragment.getView().findViewById(R.id.searchET)).setText("杭");
        ListView results = fragment.getView().findViewById(R.id.search_city_list);
        assertEquals(1, results.getAdapter().getCount());
        // performItemClick on row 0 goes through the list's item click path, as a tap on the row
        // would.
        shadowOf(results).performItemClick(0);
        settle();
        assertEquals("杭州", cityName.getText().toString());
    }
}
