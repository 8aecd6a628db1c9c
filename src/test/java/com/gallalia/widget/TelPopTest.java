/*
 * Shows TelPop over a plain AbstractBaseActivity and taps the row holding the store number. It
 * then checks that an ACTION_CALL intent with a tel: URI is started and that the popup is no
 * longer showing afterwards.
 */
package com.gallalia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.Common.AbstractBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TelPopTest {

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; it returns null
     * if none is found, and the later performClick on null then fails the test.
     */
    private static TextView button(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingTheHotelNumberCallsIt() {
        // CALL_PHONE is granted before the popup is shown, so the tap can start a direct call
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        Activity activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();

        new TelPop().init(activity, "021-12345678", "p1").showPop(anchor);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The row text is "门店电话:" followed by the number passed to init, so the label and the tel:
        // URI share that one string.
        button(pop.getContentView(), "门店电话:021-12345678").performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-12345678", call.getDataString());
        // The main looper's clock is moved on one second before the check, so a dismissal posted
        // with a delay of up to that long has also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pop.isShowing());
    }
}
