/*
 * Hosts the registration-success fragment in a bare activity for a signed-in user, taps the button
 * showing the start label, and checks that the activity finishes with a result intent whose
 * RegisterStatus extra is true.
 */
package com.almenex.profile.register;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 注册成功: the start button reads its word and closes registration as registered. */
public class RegisterSuccessFragmentTest extends AppTest {

    @Test
    public void startButtonClosesTheRegistration() {
        signIn("13800000001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the tap looks
        // the button up by its text.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RegisterSuccessFragment()).commitNow();
        FMHtripBaseV2Test.tap(FMHtripBaseV2Test.layOut(activity), "开始体验");
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("RegisterStatus", false));
    }
}
