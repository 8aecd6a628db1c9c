/*
 * Drives push delivery end to end. A local PushServer starts, the app's main screen comes up and
 * asks for NotificationService, and the test starts that service itself. The test then waits for
 * the client to come online before pushing a message and checking the notification that appears.
 * startPushClient fixes this order for both tests, and await polls while running the main looper
 * so work posted there can move on between checks.
 */
package com.norsabex.android.msky.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.almenex.main.MainActivity;

import com.gallalia.backend.PushServer;
import com.gallalia.testing.AppTest;
import com.norsabex.umesdk.helper.PreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class PushNotificationTest extends AppTest {

    /**
     * Polls every 10 ms for at most 10 seconds of wall-clock time and idles the main looper before
     * each retry; past the deadline it fails with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the app to its main screen and the push service it asks for; returns the client id once online. */
    private static String startPushClient(Application app) throws Exception {
        // Started first so the server is listening before any client tries to reach it.
        PushServer.start(6168);
        loadStartConfig();

        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Moves the main looper's clock on two seconds so delayed posts on the way to the service
        // start can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records startService, so the recorded intent is replayed here: building
        // the service runs onCreate and then onStartCommand.
        Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);

        // Read back from preferences under client_uuid; with nothing stored the default is null
        // and isOnline is asked about null.
        String uuid = PreferenceData.getMQCString("client_uuid", null);
        await(() -> PushServer.isOnline(uuid));
        return uuid;
    }

    @Test
    public void appStartInstallsThePushClientWhichLogsInAndShowsThePushedNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uuid = startPushClient(app);
        String id = PushServer.send(uuid, "{\"title\":\"入住提醒\",\"content\":\"您的房间已准备好\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both must hold: the server has the client's acknowledgement of this message id and a
        // notification has been posted.
        await(() -> PushServer.acked(id) && !shadowOf(nm).getAllNotifications().isEmpty());

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("入住提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.contentIntent);
    }

    @Test
    public void pushedNotificationIsShownWhenTheUserHasNotificationsEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written before startPushClient so the setting is already there when the app and service
        // start.
        app.getSharedPreferences("push_preferences", 0).edit().putBoolean("SETTINGS_NOTIFICATION_ENABLED", true).commit();
        String uuid = startPushClient(app);
        PushServer.send(uuid, "{\"title\":\"退房提醒\",\"content\":\"请于中午前退房\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("退房提醒", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
