package com.almenex.hotel.onlinecheckin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.almenex.hotel.order.bookingsuccess.CheckInEditActivity;
import com.almenex.htrip.htripv2.FMHtripBaseV2;
import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CVOnlineCheckinMainTest extends AppTest {

    @Test
    public void tripCardOffersOnlineCheckInForTheStay() {
        signIn("13800000001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FMHtripBaseV2()).commitNow();
        settle();
        FMHtripBaseV2Test.tap(FMHtripBaseV2Test.layOut(activity), "在线入住，到店免排队");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckInEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R20002", next.getStringExtra("orderId"));
    }
}
