/*
 * Tests Main2Activity's hotel search with no city set beforehand. The search button must open
 * HotelListActivity79 for 上海, the marketing blocks must show the city's hotels and offers, and a
 * keyword search in the FMHomeSearchV2 dialog must find one hotel and open its detail. open()
 * builds the activity, calls settle(), advances the main looper by two seconds and calls settle()
 * again.
 */
package com.almenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.almenex.home.search.FMHomeSearchV2;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class Main2ActivityTest extends AppTest {

    @Before
    public void noCityLocatedYet() {
        // Both city fields are static and persist across tests in the same process, so each test
        // starts with no city.
        UserSession.currentCity = null;
        UserSession.locationCity = null;
    }

    private static Main2Activity open() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        return activity;
    }

    @Test
    public void searchButtonOpensTheHotelListOfTheCity() {
        Main2Activity activity = open();
        activity.findViewById(R.id.cvHotelSearchPageOneStartSearchTv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelListActivity79.class.getName(), next.getComponent().getClassName());
        // Even with both city fields cleared beforehand, the list is expected to open for 上海.
        assertEquals("上海", next.getStringExtra("cityName"));
    }

    @Test
    public void marketingBlocksShowTheCitysHotelsAndOffers() {
        Main2Activity activity = open();
        String shown = texts(activity.findViewById(R.id.actHotelSearchscroll));
        // The shown text is passed as the failure message, so a failing run prints what the blocks
        // actually contained.
        assertTrue(shown, shown.contains("悦途酒店(上海人民广场店)"));
        assertTrue(shown, shown.contains("钟点房"));
    }

    @Test
    public void keywordSearchFindsAHotelAndOpensIt() {
        Main2Activity activity = open();
        activity.findViewById(R.id.cvHotelSearchPageOneKeyword).performClick();
        settle();
        // The dialog is found by position: the first fragment of the activity, then the first
        // fragment of its child manager; the type check below guards that order.
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        DialogFragment search = (DialogFragment) home.getChildFragmentManager().getFragments().get(0);
        assertTrue(search instanceof FMHomeSearchV2);
        View panel = search.getDialog().getWindow().getDecorView();
        ((EditText) panel.findViewById(R.id.search_input_et)).setText("西湖");
        // Gives any search posted with a delay of up to one second time to run after the text
        // changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        RecyclerView results = panel.findViewById(R.id.search_result_list_rv);
        assertEquals(1, results.getAdapter().getItemCount());
        // A RecyclerView creates child views only after measure and layout, so without these calls
        // getChildAt(0) would return null.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseNewHotelDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000301", next.getStringExtra("hotelID"));
    }
}
