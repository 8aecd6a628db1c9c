/*
 * Tests the hudata tracker from app start, through records stored in the local database, to their
 * upload into the backend's traces table. Each test restarts tracking as a new process would, then
 * drives pages, events, lifecycle changes and time, and checks RecordDao and traces. The tracker
 * keeps process-wide static state: its instance, the database, the active flag, the session id and
 * the TrackConfig values. endProcess clears that state, and stopTracking resets it after every
 * test. await polls while running the main looper, and drain waits for the tracker's serial and
 * upload threads.
 */
package com.quabelio.hudata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.almenex.common.TalkingDataTracker;
import com.almenex.location.LocationHelper;
import com.amap.api.location.AMapLocation;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.BaseFragment;
import com.gallalia.backend.Backend;
import com.gallalia.entity.GuestInfo;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonArray;
import com.quabelio.hudata.config.TrackConfig;
import com.quabelio.hudata.model.database.DatabaseManager;
import com.quabelio.hudata.model.database.RecordDao;
import com.quabelio.hudata.thread.ThreadPool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class HudTrackerTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The tracker, its database and counters live as long as the process: start them as a new process does. */
    private void startApp() {
        endProcess();
        // Reset to 0 so rejectedUploadKeepsEventsForTheNextRound can watch the tracker change it
        // after a refused upload.
        TrackConfig.retryDelayMs = 0;
        // Calling onCreate again on the same Application repeats the app's start-up, which builds
        // the tracker afresh now that its statics are cleared.
        app.onCreate();
    }

    private static void endProcess() {
        // instance is private, hence reflection; the other two are written directly.
        ReflectionHelpers.setStaticField(HudTracker.class, "instance", null);
        DatabaseManager.instance = null;
        HudTracker.active = false;
    }

    /** Afterwards the next Application that Robolectric creates starts tracking as a new process does, on a seeded backend. */
    @After
    public void stopTracking() {
        // Restores the level that the two upload tests lower to 1.
        TrackConfig.minLogLevel = 100;
        endProcess();
        // Undoes store changes made by tests, such as disabling the app in trackingApps.
        Backend.reset();
    }

    /** A screen of the app with a page number, as HotelDetailFragmentV3 sets one. */
    public static class PageFragment extends BaseFragment {
        static PageFragment of(String page) {
            PageFragment fragment = new PageFragment();
            // This value becomes the stored record's page id.
            fragment.pageNum = page;
            return fragment;
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Five-second wall-clock limit; the looper is idled before the deadline check, so a
        // condition met by that idle is seen on the next pass.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits until the tracker's serial and upload threads have run what is queued on them. */
    private static void drain() throws InterruptedException {
        // One count per thread; each count-down task is queued behind earlier work, so reaching
        // zero means the work queued before it has run, given each queue runs in order.
        CountDownLatch done = new CountDownLatch(2);
        ThreadPool.getInstance().executeSerial(done::countDown);
        ThreadPool.getInstance().executeUpload(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private void startTracking() throws InterruptedException {
        startApp();
        await(() -> HudTracker.active);
    }

    private static JsonArray received() {
        return Backend.store().table("traces");
    }

    @Test
    public void appStartSwitchesTrackingOnAndCountsLaunches() throws Exception {
        // Tracking was already started by the Application Robolectric created for this test.
        await(() -> HudTracker.active);
        assertTrue(HudTracker.getInstance().isEnabled());
        // The session id ends in the launch count: _1 for this first start, _2 after startTracking
        // restarts the app.
        assertTrue(TrackConfig.sessionId, TrackConfig.sessionId.matches("\\d+_1"));
        startTracking();
        assertTrue(TrackConfig.sessionId, TrackConfig.sessionId.matches("\\d+_2"));
    }

    @Test
    public void switchedOffAppRecordsNothing() throws Exception {
        // Disabled before start-up, so the tracker never becomes active.
        Backend.store().find("trackingApps", "appid", "gallalia-android").addProperty("enabled", false);
        startApp();
        // Drained before the event so start-up work is done, and after it so a late record would
        // still be counted.
        drain();
        TalkingDataTracker.trackCustomEvent("2002", "003", null);
        drain();
        assertFalse(HudTracker.active);
        assertEquals(0, RecordDao.count());
    }

    @Test
    public void shownPageIsStoredWithThePreviousPage() throws Exception {
        startTracking();
        FragmentActivity screen = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PageFragment.of("001")).commitNow();
        // Showing a fragment stores one PageView record.
        await(() -> RecordDao.count() == 1);
        screen.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, PageFragment.of("002")).commitNow();
        await(() -> RecordDao.count() == 2);

        JSONObject record = new JSONObject(RecordDao.loadAll().get(1));
        assertEquals("PageView", record.getJSONObject("track").getString("type"));
        assertEquals("002", record.getJSONObject("page").getString("pid"));
        // prepid keeps the page shown before, 001.
        assertEquals("001", record.getJSONObject("page").getString("prepid"));
    }

    @Test
    public void customEventIsStoredWithPageUserAndLocation() throws Exception {
        // Robolectric's device has no Android ID; the payload's device part is built from it.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        startTracking();
        signIn("13800000001");
        // Created after signIn so it holds the signed-in user, whose member id is checked as
        // user.mid below.
        GuestInfo.GetInstance();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        fix.setCity("上海市");
        // The fix is handed straight to the helper's listener method; its city becomes
        // env.geo.cityn.
        new LocationHelper(app).onLocationChanged(fix);
        TalkingDataTracker.trackCustomEvent("2002", "003", Collections.singletonMap("roomType", "大床房"));
        await(() -> RecordDao.count() == 1);

        JSONObject record = new JSONObject(RecordDao.loadAll().get(0));
        JSONObject track = record.getJSONObject("track");
        assertEquals("Event", track.getString("type"));
        assertEquals("003", track.getString("tkid"));
        assertEquals("大床房", track.getJSONObject("props").getString("roomType"));
        // Events carry the session id current when they were made.
        assertEquals(TrackConfig.sessionId, track.getString("sid"));
        // The event's first argument becomes the page id.
        assertEquals("2002", record.getJSONObject("page").getString("pid"));
        assertEquals("80000001", record.getJSONObject("user").getString("mid"));
        assertEquals("上海市", record.getJSONObject("env").getJSONObject("geo").getString("cityn"));
    }

    @Test
    public void storedEventsAreUploadedInOneBatch() throws Exception {
        startTracking();
        // Set to 1 in both upload tests; stopTracking restores it.
        TrackConfig.minLogLevel = 1;
        TalkingDataTracker.trackPageWithParams("001", null);
        TalkingDataTracker.trackPageWithParams("002", null);
        await(() -> RecordDao.count() == 2);
        // Moving the main looper's clock on by requestTimeoutMs lets the upload run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackConfig.requestTimeoutMs));
        await(() -> received().size() == 2);

        // A successful upload deletes the sent records, and both arrive in traces in the order
        // made.
        assertEquals(0, RecordDao.count());
        assertEquals("002", received().get(1).getAsJsonObject().getAsJsonObject("track").get("tkid").getAsString());
    }

    @Test
    public void rejectedUploadKeepsEventsForTheNextRound() throws Exception {
        startTracking();
        TrackConfig.minLogLevel = 1;
        // Disabled only after start, so tracking is on but the backend refuses the upload.
        Backend.store().find("trackingApps", "appid", "gallalia-android").addProperty("enabled", false);
        TalkingDataTracker.trackPageWithParams("001", null);
        TalkingDataTracker.trackPageWithParams("002", null);
        await(() -> RecordDao.count() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackConfig.requestTimeoutMs));
        // The tracker changes retryDelayMs after the refusal; this test waits for the value 3.
        await(() -> TrackConfig.retryDelayMs == 3);
        drain();

        // Refused records stay in the database for the next attempt.
        assertEquals(2, RecordDao.count());
        assertEquals(0, received().size());
    }

    @Test
    public void sessionRenewsOnlyAfterHalfAnHourInTheBackground() throws Exception {
        startTracking();
        String first = TrackConfig.sessionId;
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Ten minutes in the background and back again keeps the same session.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        screen.restart().resume();
        // Thirty more minutes in the foreground do not renew it either; the sleep gives any
        // background thread time to act.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Thread.sleep(200);
        assertEquals(first, TrackConfig.sessionId);

        screen.pause().stop();
        // A background stay of sessionTimeoutMs renews the session, possibly from another thread,
        // so the change is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackConfig.sessionTimeoutMs));
        await(() -> !first.equals(TrackConfig.sessionId));
        assertNotEquals(first, TrackConfig.sessionId);
    }
}
