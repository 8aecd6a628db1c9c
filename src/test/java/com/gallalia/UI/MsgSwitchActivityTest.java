/*
 * Opens the push-switch screen for a signed-in user, turns off the first group and opens the
 * screen again to confirm the switch stays off. Measuring and laying out the list by hand makes
 * its rows exist as child views.
 */
package com.gallalia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push switches: a switch turned off stays off when the screen is opened again. */
public class MsgSwitchActivityTest extends AppTest {

    private ListView open() {
        MsgSwitchActivity screen = Robolectric.buildActivity(MsgSwitchActivity.class).setup().get();
        // settle lets the switch list load before the rows are read.
        settle();
        ListView list = screen.findViewById(R.id.msg_switch_list);
        // Without a measure and layout pass the ListView has no children, and getChildAt(0) would
        // be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void switchedOffGroupStaysOff() {
        signIn("13800000001");
        ListView list = open();
        assertEquals("订单提醒", ((TextView) list.getChildAt(0).findViewById(R.id.notification_setting_item_title_tv_id)).getText().toString());
        ((CompoundButton) list.getChildAt(0).findViewById(R.id.notification_setting_item_switch_id)).setChecked(false);
        // Settling after the change lets it be saved before the screen is rebuilt.
        settle();

        list = open();
        assertFalse(((CompoundButton) list.getChildAt(0).findViewById(R.id.notification_setting_item_switch_id)).isChecked());
    }
}
