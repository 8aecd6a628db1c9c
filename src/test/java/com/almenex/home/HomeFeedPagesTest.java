/*
 * Drives the signed-in home feed under Robolectric. openPage builds the main screen for a test
 * member, clears the first-run guide, the privacy pop-up flag and the remembered cities, then
 * scrolls the feed's RecyclerView to one page and lets layout and the main looper run. Each test
 * then works on the views of that page. It checks both the screen text and the rows the Backend
 * store holds afterwards.
 */
package com.almenex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.almenex.main.MainActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class HomeFeedPagesTest extends AppTest {

    /** The main screen of a signed-in member, its feed paged to the given page. */
    private static MainActivity openPage(int page) {
        signIn("13800000001");
        // The guide flag and the privacy flag keep first-run overlays off the feed. The city
        // fields are static on UserSession, so clearing them keeps a city left by an earlier test
        // out of this one.
        AppPreferences.putBoolean2("homeGuideShown", true);
        MainActivity.privacyPopupShowing = false;
        UserSession.currentCity = null;
        UserSession.locationCity = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Two seconds of main-looper time let posted work from the first load run before the feed
        // is scrolled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        ((RecyclerView) activity.findViewById(R.id.recycle)).scrollToPosition(page);
        // Three rounds of layout, one second of looper time and settle give views that appear
        // after one pass, and the loads they post, a later pass to be laid out and answered.
        for (int i = 0; i < 3; i++) {
            FMHtripBaseV2Test.layOut(activity.findViewById(R.id.recycle));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
        return activity;
    }

    @Test
    public void wantToLivePageListsTheCitysHotelsAndKeepsAWish() {
        MainActivity activity = openPage(2);
        View like = activity.findViewById(R.id.homeLikeLiveView);
        FMHtripBaseV2Test.layOut(like);
        // On failure the assertion message is the whole text of the section, so a missing hotel
        // name shows what was there instead.
        assertTrue(texts(like), texts(like).contains("悦途酒店(上海人民广场店)"));
        like.findViewById(R.id.likeLiveBtnTV).performClick();
        settle();
        // The wish is checked in the store, not on screen: exactly one usualHotels row must exist
        // for the signed-in member's id.
        assertEquals(1, Backend.store().select("usualHotels", row -> row.get("MemberID").getAsString().equals("80000001")).size());

        DisplayUtils.resetState();
        like.findViewById(R.id.likeLiveTopCityTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest shown dialog is taken to be the city picker. The city is found by its text
        // and clicked through its parent ListView, so the adapter's item listener fires rather
        // than a plain view click.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        View hangzhou = FMHtripBaseV2Test.find(shown.get(shown.size() - 1).getWindow().getDecorView(), "杭州");
        ListView cities = (ListView) hangzhou.getParent();
        cities.performItemClick(hangzhou, cities.getPositionForView(hangzhou), 0);
        settle();
        FMHtripBaseV2Test.layOut(like);
        // After the other city is picked, its hotel must be listed, the first city's hotel must be
        // gone, and the top label must name the new city.
        assertTrue(texts(like), texts(like).contains("悦途酒店(杭州西湖店)"));
        assertFalse(texts(like), texts(like).contains("悦途酒店(上海人民广场店)"));
        assertEquals("杭州", ((TextView) like.findViewById(R.id.likeLiveTopCityTV)).getText().toString());
    }

    @Test
    public void styleArrowShowsAgainOnPickingACityWithSeveralStyles() {
        MainActivity activity = openPage(2);
        View like = activity.findViewById(R.id.homeLikeLiveView);
        FMHtripBaseV2Test.layOut(like);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must be set beside the
        // city label on first load.
        assertTrue(((TextView) like.findViewById(R.id.likeLiveTopCityTV)).getCompoundDrawables()[2] != null);
        // One city is picked and then the other, so the check below sees the state after a second
        // switch rather than after the first load.
        for (String city : new String[]{"杭州", "上海"}) {
            DisplayUtils.resetState();
            like.findViewById(R.id.likeLiveTopCityTV).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            View item = FMHtripBaseV2Test.find(shown.get(shown.size() - 1).getWindow().getDecorView(), city);
            ListView cities = (ListView) item.getParent();
            cities.performItemClick(item, cities.getPositionForView(item), 0);
            settle();
        }
        FMHtripBaseV2Test.layOut(like);
        Drawable arrow = ((TextView) like.findViewById(R.id.likeLiveTopCategoryTV)).getCompoundDrawables()[2];
        // Being set is not enough, because a drawable with empty bounds draws nothing, so its
        // width and height must both be positive. The message prints the bounds, or null.
        assertTrue(String.valueOf(arrow == null ? null : arrow.getBounds()), arrow != null && arrow.getBounds().width() > 0 && arrow.getBounds().height() > 0);
    }

    @Test
    public void foundPageListsTheArticlesAndKeepsALike() {
        // Page 1 of the feed holds the found tab. Its own list is scrolled to position 2 and the
        // enclosing view is laid out so the article row exists before its text is read.
        MainActivity activity = openPage(1);
        RecyclerView list = activity.findViewById(R.id.tabFoundRv);
        list.scrollToPosition(2);
        FMHtripBaseV2Test.layOut(activity.findViewById(R.id.test3_found));
        assertTrue(texts(list), texts(list).contains("上海周末去哪儿|外滩边的三家精选酒店|"));
        // findViewById returns the first matching descendant, so the tap goes to the praise count
        // of the first article row. The stored article F1 must then count 4 likes.
        list.findViewById(R.id.foundTopImgPraiseNumTv).performClick();
        settle();
        assertEquals(4, Backend.store().find("foundArticles", "id", "F1").get("like").getAsInt());
    }
}
