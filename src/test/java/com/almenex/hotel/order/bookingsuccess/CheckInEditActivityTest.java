/*
 * Opens the online check-in form for order R20001 as a signed-in member. It checks the title and
 * that a submit with no occupant ID number is refused. A refused submit leaves the backend order
 * unchanged, keeps the form open and toasts the error.
 */
package com.almenex.hotel.order.bookingsuccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CheckInEditActivityTest extends AppTest {

    /**
     * Tests call signIn before open, so the form loads the member's order.
     */
    private CheckInEditActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInEditActivity.class).putExtra("orderId", "R20001");
        CheckInEditActivity activity = Robolectric.buildActivity(CheckInEditActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void checkInFormShowsTheOrder() {
        signIn("13800000001");
        CheckInEditActivity activity = open();
        assertEquals("办理在线入住", ((TextView) activity.findViewById(R.id.act_check_in_edit_title)).getText().toString());
    }

    @Test
    public void occupantsWithoutIdNumberAreRefused() {
        signIn("13800000001");
        CheckInEditActivity activity = open();
        activity.findViewById(R.id.act_check_in_edit_submit).performClick();
        settle();
        // The order row in the backend store has no checkInGuests property, so nothing was saved.
        assertFalse(Backend.store().find("orders", "resno", "R20001").has("checkInGuests"));
        assertFalse(activity.isFinishing());
        // The toast uses a custom view, so its text is read from the showtosttext view and not
        // from the toast's own text.
        assertEquals("张三的身份证号码有误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.showtosttext)).getText().toString());
    }
}
