/*
 * Puts the trips fragment into a signed-in FragmentActivity and taps buttons on the trip card by
 * their visible text. One tap must start the check-in edit screen for order R20002. The other must
 * open the web room-choice page, whose URL is then fetched from the backend to check its content.
 */
package com.almenex.hotel.onlinecheckin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.almenex.hotel.order.bookingsuccess.CheckInEditActivity;
import com.almenex.htrip.htripv2.FMHtripBaseV2;
import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.backend.Backend;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CVOnlineCheckinMainTest extends AppTest {

    /**
     * Signs in before the fragment is added, so the fragment loads the member's trips and not the
     * guest view.
     */
    private static FragmentActivity openTripsTab() {
        signIn("13800000001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment right away, so settle() can let its loads finish before
        // any tap.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FMHtripBaseV2()).commitNow();
        settle();
        return activity;
    }

    @Test
    public void tripCardOffersOnlineCheckInForTheStay() {
        FragmentActivity activity = openTripsTab();
        // layOut measures and lays out the activity so the tap helper can find the button by its
        // text.
        FMHtripBaseV2Test.tap(FMHtripBaseV2Test.layOut(activity), "在线入住，到店免排队");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckInEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R20002", next.getStringExtra("orderId"));
    }

    @Test
    public void choosingARoomOpensTheStaysRoomChoicePage() throws Exception {
        FragmentActivity activity = openTripsTab();
        FMHtripBaseV2Test.tap(FMHtripBaseV2Test.layOut(activity), "去选房");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberCenterWebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("URL");
        // The URL is the backend base followed by /h5/checkin, the order's resno R20002 and
        // frompg=3.
        assertEquals(Backend.baseUrl() + "/h5/checkin?resno=R20002&frompg=3", url);
        // Reads the page over a real URL connection. Passing page as the assertion message prints
        // the whole body if "618" is missing.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("618"));
    }
}
