/*
 * Takes the main screen through a first launch: the privacy dialog is accepted, the guide is
 * skipped, then the test waits for the promotion dialog fragment and taps it to check which page
 * it starts.
 */
package com.almenex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.almenex.main.MainActivity;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home promotion pop-up shows once its picture has loaded; tapping the picture opens its page. */
public class HomePopupTest extends AppTest {

    @Test
    public void promotionPopupOpensItsPage() throws Exception {
        // The flag is static, so it is cleared before the activity is built. The newest dialog
        // after start-up is then taken to be the privacy one.
        MainActivity.privacyPopupShowing = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        ((CheckBox) privacy.findViewById(R.id.tv_privacy_popup_radiobutton)).setChecked(true);
        // The agreement box is checked before OK is tapped, then the guide is skipped so the home
        // screen can go on to its pop-up.
        privacy.findViewById(R.id.tv_privacy_popup_okbtn).performClick();
        settle();
        activity.findViewById(R.id.guideSkipTV).performClick();
        DialogFragment popup = null;
        // Polls for the fragment by its tag for up to 250 rounds of 20 ms of wall time, about five
        // seconds, settling each round. The loop stops as soon as the fragment is found.
        for (int i = 0; i < 250 && popup == null; i++) {
            Thread.sleep(20);
            settle();
            popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeOneViewDialogFragment");
        }
        assertNotNull(popup);
        // An ACTION_UP at x 100 and half the screen height lands inside the pop-up's picture. Only
        // the path of the started screen's URL extra is compared, so query parameters do not
        // matter.
        float y = DisplayUtils.getScreenHeight(activity) / 2f;
        popup.getDialog().findViewById(R.id.dialog_homeoneview).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, y, 0));
        settle();
        assertEquals("/h5/winter", android.net.Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("URL")).getPath());
    }
}
