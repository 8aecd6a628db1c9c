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
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.AppConfigResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.testing.AppTest;
import com.norsabex.umesdk.helper.PreferenceData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class PushNotificationTest extends AppTest {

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

    @Test
    public void appStartInstallsThePushClientWhichLogsInAndShowsThePushedNotification() throws Exception {
        PushServer.start(6168);
        Application app = RuntimeEnvironment.getApplication();
        ApiClient.sendRequest(app, new RequestInfo(2, "/client/app/start/", new JSONObject(), true,
                new AppConfigResponse(), new RequestCallback2() {
                    public boolean onBeforeRequest(int id) { return false; }
                    public boolean onResponseSuccess(BaseResponse r, int id) { return false; }
                    public boolean onResponseError(Throwable e, String s, int id) { return false; }
                    public boolean onFinishRequest(int id) { return false; }
                    public boolean onResponseAuthChange(BaseResponse r, int id) { return false; }
                }, false, false));
        settle();

        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);

        String uuid = PreferenceData.getMQCString("client_uuid", null);
        await(() -> PushServer.isOnline(uuid));
        String id = PushServer.send(uuid, "{\"title\":\"入住提醒\",\"content\":\"您的房间已准备好\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> PushServer.acked(id) && !shadowOf(nm).getAllNotifications().isEmpty());

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("入住提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.contentIntent);
    }
}
