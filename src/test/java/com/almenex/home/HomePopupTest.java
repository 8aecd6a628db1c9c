package com.almenex.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.almenex.main.MainActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomePopupTest extends AppTest {

    @Test
    public void promotionPopupShowsOverTheHome() throws Exception {
        MainActivity.privacyPopupShowing = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        android.app.Dialog privacy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("PRIV " + privacy);
        ((android.widget.CheckBox) privacy.findViewById(com.gallalia.R.id.tv_privacy_popup_radiobutton)).setChecked(true);
        privacy.findViewById(com.gallalia.R.id.tv_privacy_popup_okbtn).performClick();
        settle();
        activity.findViewById(com.gallalia.R.id.guideSkipTV).performClick();
        settle();
        Fragment popup = null;
        for (int i = 0; i < 300 && popup == null; i++) {
            Thread.sleep(20);
            settle();
            popup = activity.getSupportFragmentManager().findFragmentByTag("HomeOneViewDialogFragment");
        }
        System.out.println("FRAGS " + activity.getSupportFragmentManager().getFragments());
        assertNotNull(popup);
    }
}
