/*
 * Exercises the settings screen. One test taps the about row by its text and reads the next
 * started activity. The other signs in, keeps the session token that signIn returns, and confirms
 * the logout dialog. After settle(), it checks the server session, the finishing activity's result
 * intent and the local member in turn.
 */
package com.gallalia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.GuestInfo;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Settings: the about row opens About us; logging out closes the server session and the screen with LogOutSuccess, and drops the member. */
public class SetInfoActivityTest extends AppTest {

    @Test
    public void aboutRowOpensAboutUs() {
        SetInfoActivity settings = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
        // tap finds the row by its visible label, so renaming that label breaks this test even if
        // the row's id stays the same.
        FMHtripBaseV2Test.tap(settings.getWindow().getDecorView(), "关于我们");
        assertEquals(AboutYiSuActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutReturnsLogOutSuccess() {
        String token = signIn("13800000001");
        SetInfoActivity settings = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
        settings.findViewById(R.id.btnLoginOut).performClick();
        // Logout is behind a confirmation dialog, and clicking its OK view is what starts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok_tv_id).performClick();
        settle();
        // The token returned by signIn is the key for the store's session lookup, and null means
        // that session was removed.
        assertNull(Backend.store().session(token));
        assertTrue(settings.isFinishing());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("LogOutSuccess", false));
        assertNull(GuestInfo.GetInstance());
    }
}
