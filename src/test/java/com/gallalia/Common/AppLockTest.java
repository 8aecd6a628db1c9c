/*
 * Checks when the gesture lock comes back, using a signed-in guest with a saved gesture password.
 * The test moves the screen through the background lifecycle and backdates the recorded background
 * time by whole minutes. It then reads AppStateManager.canShowPopup. Guest and check state are
 * static, so setUp and tearDown set and restore them around each test.
 */
package com.gallalia.Common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almenex.common.AppStateManager;
import com.gallalia.entity.GuestInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The gesture lock comes back only after the app has spent three minutes in the background. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * The controller is kept, rather than the activity, so pause, stop, restart, start and resume
     * can be replayed.
     */
    private ActivityController<AbstractBaseActivity> screen;

    @Before
    public void signedInWithGesturePassword() {
        GuestInfo guest = new GuestInfo();
        // A non-empty MemberID stands for a signed-in guest; the signed-out test swaps in a
        // GuestInfo without one.
        guest.MemberID = "100001";
        GuestInfo.setInstance(guest);
        AppPreferences.saveGuesterPassword("14789");
        screen = Robolectric.buildActivity(AbstractBaseActivity.class).setup();
        // Turned off only after setup, and turned back on in tearDown so later tests start with it
        // enabled.
        AppStateManager.setCheckEnabled(false);
    }

    @After
    public void tearDown() {
        AppStateManager.setCheckEnabled(true);
        GuestInfo.setInstance(null);
    }

    private void pressHomeAndReturn(long minutesAway) {
        screen.pause().stop();
        // Backdating the stored timestamp simulates time away without waiting. For example, 3
        // minutes subtracts 180000 ms.
        AppStateManager.backgroundTimeMillis -= minutesAway * 60 * 1000;
        screen.restart().start().resume();
    }

    @Test
    public void shortAbsenceKeepsTheAppOpen() {
        pressHomeAndReturn(1);
        assertFalse(AppStateManager.canShowPopup());
    }

    @Test
    public void threeMinutesAwayAsksForThePasswordAgain() {
        pressHomeAndReturn(3);
        assertTrue(AppStateManager.canShowPopup());
    }

    @Test
    public void signedOutGuestIsNeverLocked() {
        // Replaces the signed-in guest with one lacking a MemberID, so even 5 minutes away must
        // not lock.
        GuestInfo.setInstance(new GuestInfo());
        pressHomeAndReturn(5);
        assertFalse(AppStateManager.canShowPopup());
    }
}
