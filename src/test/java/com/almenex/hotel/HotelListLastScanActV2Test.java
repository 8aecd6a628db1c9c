/*
 * Seeds two recently viewed hotel ids in preferences and opens the viewed-hotels list. It then
 * deletes one row through its long-press dialog and checks both the adapter count and the stored
 * id list.
 */
package com.almenex.hotel;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.Common.AppPreferences;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HotelListLastScanActV2Test extends AppTest {

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly, ignoring
     * visibility. Returns null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void showsViewedHotelsAndDeletesOnLongPress() {
        AppPreferences.addLastScanHotelId("1000101");
        AppPreferences.addLastScanHotelId("1000201");
        HotelListLastScanActV2 activity = Robolectric.buildActivity(HotelListLastScanActV2.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.hotelRecordLv);
        assertEquals(2, list.getAdapter().getCount());

        // The long-press listener is called directly on the first row with position 0, which is
        // what brings up the delete dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The delete entry is found by its text anywhere in the newest dialog's decor view.
        find(dialog.getWindow().getDecorView(), "删除").performClick();

        assertEquals(1, list.getAdapter().getCount());
        // The stored ids form one comma-separated string, so a single remaining id gives one part
        // after the split.
        assertEquals(1, AppPreferences.getString2("lastScanHotelIds", "").split(",").length);
    }
}
