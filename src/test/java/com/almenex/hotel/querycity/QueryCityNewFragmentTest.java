package com.almenex.hotel.querycity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.almenex.model.city.CityInfo;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QueryCityNewFragmentTest extends AppTest {

    private CityInfo picked;

    @Test
    public void typingFiltersTheCitiesAndPicksOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QueryCityNewFragment fragment = QueryCityNewFragment.GetInstance(new QueryCityNewFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(CityInfo cityInfo) {
                picked = cityInfo;
            }

            @Override
            public void onCancel() {
            }
        }, 1, "001", null);
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        settle();

        ((EditText) fragment.getView().findViewById(R.id.searchET)).setText("杭");
        ListView results = fragment.getView().findViewById(R.id.search_city_list);
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        assertEquals("杭州", picked.getCityName());
    }
}
