/*
 * Tests MainActivity for guests and members: the bottom tabs, the session data stored for guests,
 * the first-use guide, the home feed and search bar, the scan button and the bottom bubble. Each
 * test opens the screen with open(), which builds the activity, calls settle(), advances the main
 * looper two seconds and calls settle() again. started() reads the next started activity's class
 * name or null, and bubble() asserts the bubble is visible before returning it. Several tests
 * change preferences or the backend store before open(), so those changes are in place when the
 * screen first loads.
 */
package com.almenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.profile_yisu.FMProfileYisuFragment;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.almenex.utils.PrefKeys;
import com.gallalia.Common.AppPreferences;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.gallalia.zxing.CaptureActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    @Before
    public void noPopupShowing() {
        // privacyPopupShowing is static, so a value left by another test would carry into this
        // one.
        MainActivity.privacyPopupShowing = false;
    }

    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        return activity;
    }

    private static String started(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null instead of throwing when nothing was started, so assertions can compare the
        // result directly.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void walletTabAsksAGuestToLogInAndTheProfileTabOpensTheProfile() {
        MainActivity activity = open();
        activity.findViewById(R.id.fragment_navi_wallet_id).performClick();
        // A guest tapping the wallet tab is sent to LoginActivity, and the home tab stays
        // selected.
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertTrue(activity.isHomeTabSelected());

        activity.findViewById(R.id.fragment_navi_profile_id).performClick();
        settle();
        assertFalse(activity.isHomeTabSelected());
        // The profile tab must hold an FMProfileYisuFragment that is also attached.
        assertTrue(activity.bottomBar.getProfileBtn().getFragment() instanceof FMProfileYisuFragment);
        assertTrue(activity.bottomBar.getProfileBtn().getFragment().isAdded());
    }

    @Test
    public void sessionStartStoresTheBenefitsForGuestsNotLoggedIn() {
        open();
        assertTrue(AppPreferences.getString2(PrefKeys.notLoginMemberKey, "").contains("登录享会员价"));
    }

    @Test
    public void firstUseGuideCanBeSkipped() {
        MainActivity activity = open();
        View guide = activity.findViewById(R.id.main_home_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.findViewById(R.id.guideSkipTV).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // Skipping stores homeGuideShown as true; the bubble tests set the same key beforehand so
        // the guide stays away.
        assertTrue(AppPreferences.getBoolean2("homeGuideShown", false));
    }

    @Test
    public void homeFeedShowsTheServersCardsTabsAndIcons() throws InterruptedException {
        MainActivity activity = open();
        RecyclerView feed = activity.findViewById(R.id.recycle);
        assertEquals(3, feed.getAdapter().getItemCount());
        assertEquals("登录 / 注册", ((TextView) activity.findViewById(R.id.homeTopLoginTV)).getText().toString());
        assertEquals("搜索城市、酒店、品牌", ((TextView) activity.findViewById(R.id.homeSearchTV)).getText().toString());
        ImageView scan = activity.findViewById(R.id.homeHeaderScanQrcodeView);
        ImageView search = activity.findViewById(R.id.homeSearchIV);
        // Real time passes in Thread.sleep, while idle() runs whatever was posted to the main
        // looper meanwhile. Polling stops once both icons have drawables or after 500 tries, about
        // five seconds of sleep.
        for (int i = 0; (scan.getDrawable() == null || search.getDrawable() == null) && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(scan.getDrawable());
        assertNotNull(search.getDrawable());
    }

    @Test
    public void searchBarShowsItsShortcutsWhenTheShadowRadiusIsNotWhole() {
        // Edits the first home block's Search object in the backend store before the screen opens,
        // so the served data carries a shadow with the non-whole radius "1.5".
        JsonObject search = Backend.store().object("homeData").getAsJsonArray("DataList").get(0).getAsJsonObject().getAsJsonObject("Search");
        search.addProperty("Shadow", true);
        search.addProperty("ShadowRadius", "1.5");
        search.addProperty("ShadowOffsetX", "0");
        search.addProperty("ShadowOffsetY", "1");
        search.addProperty("ShadowColor", "#33000000");
        MainActivity activity = open();
        assertEquals("搜索城市、酒店、品牌", ((TextView) activity.findViewById(R.id.homeSearchTV)).getText().toString());
        // Both shortcut labels must still be shown under the shadowed search bar.
        assertEquals("附近酒店|我的订单|", texts(activity.findViewById(R.id.flayout)));
    }

    @Test
    public void scanButtonOpensTheScannerWithTheWebLoginRules() {
        // The stored needlogin rules are expected to reach the scanner intent unchanged as its
        // needlogin extra.
        AppPreferences.putString2("needlogin", "member|order");
        MainActivity activity = open();
        activity.findViewById(R.id.homeTopScanLL).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("member|order", next.getStringExtra("needlogin"));
    }

    private static View bubble(MainActivity activity) {
        View bubble = activity.findViewById(R.id.main_bottom_bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        return bubble;
    }

    private static String bubbleTitle(View bubble) {
        return ((TextView) bubble.findViewById(R.id.home_bottom_bubble_tv)).getText().toString();
    }

    @Test
    public void qualifiedMemberSeesTheRedEnvelopeBubbleThatOpensTheActivity() throws InterruptedException {
        signIn("13800000001");
        AppPreferences.putBoolean2("homeGuideShown", true);
        MainActivity activity = open();
        View bubble = bubble(activity);
        assertEquals("入住红包等你领", bubbleTitle(bubble));
        // The click happens 550 ms of real time after opening; the test relies on that wait before
        // clicking.
        Thread.sleep(550);
        bubble.performClick();
        settle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberCenterWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").endsWith("/h5/redenvelope"));
    }

    @Test
    public void memberOfALevelTheActivityLeavesOutSeesTheNextBubble() {
        signIn("13800000001");
        // The member's level is changed in the store after signIn but before open(), so the home
        // screen loads the changed level; with level B the bubble must show the next offer.
        Backend.store().find("guests", "Mobile", "13800000001").addProperty("MemberLevelID", "B");
        AppPreferences.putBoolean2("homeGuideShown", true);
        assertEquals("新人专享礼包", bubbleTitle(bubble(open())));
    }
}
