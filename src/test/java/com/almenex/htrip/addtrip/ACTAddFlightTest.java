/*
 * Tests adding a flight through ACTAddFlight. After loading the start config and signing in, the
 * test picks departure and arrival cities and a day five days from today in picker fragments. It
 * then selects the first of the two flights found and submits. Success is shown by the toast, by
 * the screen finishing with TripAddedFlag set, and by a "travels" row for that date at 08:00 with
 * flight MU5101.
 */
package com.almenex.htrip.addtrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.htrip.TripAddedFlag;
import com.almenex.traval.entity.FlightBase_CityAirport;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Adding a flight to my trips: pick cities and a day, tap a found flight, submit. */
public class ACTAddFlightTest extends AppTest {

    /**
     * Clicks the field, settles so the picker fragment is attached, and returns the last fragment
     * in the manager's list as the one just opened.
     */
    private static Fragment openPicker(ACTAddFlight activity, int field) {
        activity.findViewById(field).performClick();
        settle();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /**
     * Clicks the first row whose item is a FlightBase_CityAirport with exactly this CityName. Rows
     * of other item types are skipped. If no city matches, nothing is clicked and the pick is left
     * unset.
     */
    private static void pickCity(ACTAddFlight activity, int field, String city) {
        ListView cities = openPicker(activity, field).getView().findViewById(R.id.listCity);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            Object item = cities.getAdapter().getItem(i);
            if (item instanceof FlightBase_CityAirport && city.equals(((FlightBase_CityAirport) item).CityName)) {
                cities.performItemClick(null, i, i);
                return;
            }
        }
    }

    /**
     * Depth-first search, in child order, for an enabled TextView whose whole text equals the
     * given text; the first match wins. Disabled cells with the same text are passed over. Returns
     * null when none is found, and the caller then fails on performClick.
     */
    private static View day(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isEnabled()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = day(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void foundFlightIsAddedToTrips() throws Exception {
        loadStartConfig();
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACTAddFlight.class).putExtra("prePageNumStr", "300");
        ACTAddFlight activity = Robolectric.buildActivity(ACTAddFlight.class, intent).setup().get();
        pickCity(activity, R.id.act_htrip_start_city_tv_id, "上海");
        pickCity(activity, R.id.act_htrip_arrive_city_tv_id, "北京");
        // The date is taken relative to today, so it stays in the future. The expected
        // PlanDepartTime is built from the same date plus " 08:00:00".
        LocalDate date = LocalDate.now().plusDays(5);
        day(openPicker(activity, R.id.act_htrip_start_time_tv_id).getView(), String.valueOf(date.getDayOfMonth())).performClick();
        settle();

        ListView flights = activity.findViewById(R.id.act_htrip_add_flight_list_id);
        // Two flights are offered for this route and day, and the first one is the one stored.
        assertEquals(2, flights.getAdapter().getCount());
        flights.performItemClick(null, 0, 0);
        activity.findViewById(R.id.act_htrip_add_flight_submit_id).performClick();
        settle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.showtosttext);
        assertEquals("添加行程成功", toast.getText().toString());
        assertTrue(activity.isFinishing() && TripAddedFlag.getTripAdded());
        JsonObject added = Backend.store().find("travels", "PlanDepartTime", date + " 08:00:00");
        assertEquals("MU5101", added.get("TrainFlightNumber").getAsString());
    }
}
