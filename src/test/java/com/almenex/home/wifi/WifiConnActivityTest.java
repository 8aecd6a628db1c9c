/*
 * Runs the hotel Wi-Fi screen with Wi-Fi turned off. It checks that the connect button shows the
 * failure view with its messages, and that the failure view's button opens the system Wi-Fi
 * settings.
 */
package com.almenex.home.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WifiConnActivityTest extends AppTest {

    @Test
    public void withWifiOffTheGuestIsSentToTurnItOnAndOfferedTheHotelTeam() {
        Context app = RuntimeEnvironment.getApplication();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        Intent intent = new Intent(app, WifiConnActivity.class).putExtra("hotelId", "1000101");
        WifiConnActivity activity = Robolectric.buildActivity(WifiConnActivity.class, intent).setup().get();
        settle();

        activity.findViewById(R.id.layout_wificonnbtn).performClick();
        settle();
        View failure = activity.findViewById(R.id.wifi_failure_view);
        // The failure view must become visible with the Wi-Fi-off message and the offer of help
        // from the front desk.
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals("哎呦，您还未开启无线网络哦~", ((TextView) failure.findViewById(R.id.layout_wificonnfail_result)).getText().toString());
        assertEquals("连不上网？前台小伙伴在线帮您", ((TextView) failure.findViewById(R.id.layout_wififail_adulttxt)).getText().toString());

        failure.findViewById(R.id.layout_wififail_btn).performClick();
        // The intent the button started must carry the system Wi-Fi settings action.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
