/*
 * Checks that opening a page starts the member-center web screen with the URL, and with the
 * signed-in guest's token in the "map" header extra. An empty address starts nothing.
 */
package com.gallalia.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.almenex.utils.WebPageLauncher;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebPageLauncherTest {

    /**
     * Each test instance gets its own set-up activity, whose started intents are read from its
     * shadow.
     */
    private final Activity activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();

    @After
    public void signOut() {
        // The guest is a static singleton, so it is cleared after every test to keep sign-in from
        // leaking into others.
        GuestInfo.setInstance(null);
    }

    @Test
    public void pageOpensInTheWebScreenWithTheSignedInHeaders() {
        GuestInfo guest = new GuestInfo();
        guest.MemberID = "100001";
        guest.TOKEN = "tok-1";
        GuestInfo.setInstance(guest);

        WebPageLauncher.openPage(activity, "https://m.example.com/help");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberCenterWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.example.com/help", intent.getStringExtra("URL"));
        // The headers travel as a serializable map, with the guest's TOKEN under the "Token" key.
        assertEquals("tok-1", ((Map<?, ?>) intent.getSerializableExtra("map")).get("Token"));
    }

    @Test
    public void emptyAddressOpensNothing() {
        WebPageLauncher.openPage(activity, "");
        // With an empty address no intent is queued, so the shadow returns null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
