/*
 * Opens the hotel detail screen for one hotel. Tapping the parent of the check-in date text brings
 * up SelectRoomDateFragment as a child fragment of the detail fragment. In its calendar the test
 * picks a check-in day 20 days ahead and a check-out two days later. It checks the tips text the
 * fragment shows, that the fragment goes away once both days are picked, and that the detail
 * fragment's queryCondition holds both dates in ISO form.
 */
package com.gallalia.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.hotel.detail.HotelDetailFragmentV3;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

public class SelectRoomDateFragmentTest extends AppTest {

    /**
     * Depth-first search of the view tree for the first enabled TextView whose text equals the
     * given string. Disabled cells with the same number are skipped. Returns null if nothing
     * matches, which makes the later performClick throw.
     */
    private static TextView day(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isEnabled()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = day(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pickingTwoDaysReloadsRoomsForTheRange() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseNewHotelDetailActivity.class).putExtra("hotelID", "1000101");
        FragmentActivity activity = Robolectric.buildActivity(BaseNewHotelDetailActivity.class, intent).setup().get();
        settle();
        ((View) activity.findViewById(R.id.hotelDetailCheckinDateTV).getParent()).performClick();
        settle();
        // The detail fragment is assumed to be the first fragment of the activity, and the date
        // picker is found among that fragment's child fragments by type.
        HotelDetailFragmentV3 detail = (HotelDetailFragmentV3) activity.getSupportFragmentManager().getFragments().get(0);
        SelectRoomDateFragment dates = (SelectRoomDateFragment) detail.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectRoomDateFragment).findFirst().get();
        assertEquals("12月31日跨年夜房量紧张，请尽早预订", ((TextView) dates.getView().findViewById(R.id.select_room_date_tips)).getText().toString());
        LocalDate in = LocalDate.now().plusDays(20);
        View calendar = dates.getView().findViewById(R.id.select_room_date_calendar);
        // Cells are matched by day-of-month only. If today is the 15th, the 5th of the next month
        // is searched as "5", and the first enabled cell showing 5 is clicked.
        day(calendar, String.valueOf(in.getDayOfMonth())).performClick();
        // A real 1.1-second pause separates the two taps in wall-clock time.
        Thread.sleep(1100);
        day(calendar, String.valueOf(in.plusDays(2).getDayOfMonth())).performClick();
        settle();
        // Advances the main looper by two seconds so that delayed work posted after the second
        // pick runs before the checks.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        // Either state counts as closed, since the removal may still be under way.
        assertTrue(dates.isRemoving() || !dates.isAdded());
        assertEquals(in.toString(), detail.queryCondition.checkInDate);
        assertEquals(in.plusDays(2).toString(), detail.queryCondition.checkOutDate);
    }
}
