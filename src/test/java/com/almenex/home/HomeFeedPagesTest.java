package com.almenex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.main.MainActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomeFeedPagesTest extends AppTest {

    /** The main screen of a signed-in member, its feed paged to the given page. */
    private static MainActivity openPage(int page) {
        signIn("13800000001");
        AppPreferences.putBoolean2("homeGuideShown", true);
        MainActivity.privacyPopupShowing = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        ((RecyclerView) activity.findViewById(R.id.recycle)).scrollToPosition(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void foundPageListsArticlesAndCountsALike() {
        MainActivity activity = openPage(1);
        View found = activity.findViewById(R.id.test3_found);
        assertTrue(texts(found), texts(found).contains("上海周末去哪儿"));
        found.findViewById(R.id.foundTopImgPraiseNumTv).performClick();
        settle();
        assertEquals(4, Backend.store().find("foundArticles", "id", "F1").get("like").getAsInt());
        assertEquals("4", ((TextView) found.findViewById(R.id.foundTopImgPraiseNumTv)).getText().toString());
    }

    @Test
    public void wantToLivePageListsTheCitysHotelsAndKeepsAWish() {
        MainActivity activity = openPage(2);
        View like = activity.findViewById(R.id.homeLikeLiveView);
        assertTrue(texts(like), texts(like).contains("悦途酒店(上海人民广场店)"));
        like.findViewById(R.id.likeLiveBtnTV).performClick();
        settle();
        assertEquals(1, Backend.store().select("usualHotels", row -> row.get("MemberID").getAsString().equals("80000001")).size());
    }
}
