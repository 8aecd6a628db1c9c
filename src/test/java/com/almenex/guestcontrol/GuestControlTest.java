/*
 * Tests the room device control screen against the test backend. open builds the screen for a
 * device given as JSON, with the reservation and receive order ids, and lets pending work finish.
 * toast and power read back the last toast text and a device's stored power state. The tests cover
 * switching all lights on, a switch refused after the guest's team record is removed, and two
 * failed door openings that reveal the call-the-hotel row.
 */
package com.almenex.guestcontrol;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.almenex.guestcontrol.model.RoomDevItem;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class GuestControlTest extends AppTest {

    /**
     * Reads the text from the app's own toast layout, or returns null when no toast has been
     * shown.
     */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.showtosttext)).getText().toString();
    }

    /**
     * Scans each device type row and its devices array for the id, and returns that device's Power
     * state or null if no device matches.
     */
    private static String power(String deviceId) {
        for (JsonObject type : Backend.store().select("roomDevices", t -> true)) {
            for (com.google.gson.JsonElement d : type.getAsJsonArray("devices")) {
                if (d.getAsJsonObject().get("deviceId").getAsString().equals(deviceId)) {
                    return d.getAsJsonObject().getAsJsonObject("state").get("Power").getAsString();
                }
            }
        }
        return null;
    }

    private static GuestControlActivity open(String device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestControlActivity.class)
                .putExtra("device", new Gson().fromJson(device, RoomDevItem.class))
                .putExtra("DEVICECONTRAL_resvOrderId", "R20002")
                .putExtra("DEVICECONTRAL_receiveOrderId", "RC30002");
        GuestControlActivity screen = Robolectric.buildActivity(GuestControlActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    @Test
    public void allOnSwitchesEveryLightOfTheRoom() {
        signIn("13800000001");
        GuestControlActivity screen = open("{deviceTypeCode:'Light',deviceTypeName:'灯光',deviceId:'L-1208',providerId:'P1'}");

        screen.findViewById(R.id.allOpenIV).performClick();
        settle();

        // The screen was opened for the group id L-1208, yet both stored lights under it must
        // switch on after one tap.
        assertEquals("操作成功", toast());
        assertEquals("TurnOn", power("L-1208-1"));
        assertEquals("TurnOn", power("L-1208-2"));
    }

    @Test
    public void switchingTheHotelRefusesIsReportedAsFailed() {
        signIn("13800000001");
        GuestControlActivity screen = open("{deviceTypeCode:'Light',deviceTypeName:'灯光',deviceId:'L-1208',providerId:'P1'}");
        Backend.store().table("imTeams").remove(0); // the guest checks out while the screen is open

        screen.findViewById(R.id.allOpenIV).performClick();
        settle();

        // With the team record gone, the backend refuses the switch and the screen shows the
        // failure toast.
        assertEquals("操作失败", toast());
    }

    @Test
    public void secondFailedOpeningOffersToCallTheHotel() throws InterruptedException {
        signIn("13800000001");
        GuestControlActivity screen = open("{deviceTypeCode:'DoorLock',deviceTypeName:'门锁',deviceId:'D-1208',providerId:'P1'}");
        Backend.store().table("imTeams").remove(0); // the guest checks out while the screen is open
        View callRow = screen.findViewById(R.id.fragment_slidelock_calllin);
        View handle = screen.findViewById(R.id.view_slidelock_img);
        for (int i = 0; i < 2; i++) {
            // The call row is still hidden before each try, so one failure does not reveal it.
            assertEquals(View.GONE, callRow.getVisibility());
            long t = SystemClock.uptimeMillis();
            // Down, a move 2000 pixels right and up slide the handle to the end, which starts an
            // opening attempt.
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2000, 0, 0));
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2000, 0, 0));
            Thread.sleep(400); // the reply arrives before the ring runs out; the 300 ms rule reads the wall clock
            // One second of idling delivers the failed reply; the five seconds after the check let
            // the screen's pending timers run before the next slide.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("开锁失败,再试一次", ((TextView) screen.findViewById(R.id.view_slidelock_text)).getText().toString().trim());
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        // Only after the second failure does the call-the-hotel row appear.
        assertEquals(View.VISIBLE, callRow.getVisibility());
    }
}
