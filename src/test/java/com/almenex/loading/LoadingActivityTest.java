/*
 * Tests the launch screen. On a first start it loads the app config into preferences, shows the
 * marketing text and a two-page guide, and the guide's last page leads to MainActivity. With the
 * guide marked as shown, an incoming link opens CaptureActivity and then MainActivity.
 */
package com.almenex.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.main.MainActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.R;
import com.gallalia.testing.AppTest;
import com.gallalia.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoadingActivityTest extends AppTest {

    @Test
    public void firstStartLoadsTheConfigAndPagesThroughTheGuideToTheMainScreen() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        settle();
        assertEquals("今日已有 2,386 位会员预订", ((TextView) activity.findViewById(R.id.loading_market_text)).getText().toString());
        // The config is stored as a JSON string under APPCONFIG, so the check looks for the ApiUrl
        // key inside it.
        assertTrue(AppPreferences.getString2("APPCONFIG", "").contains("ApiUrl"));
        ViewPager guide = activity.findViewById(R.id.loading_guide_pager);
        assertEquals(View.VISIBLE, guide.getVisibility());

        ((ViewGroup) guide.getChildAt(0)).findViewById(R.id.item_loadingact_next).performClick();
        // The next button only turns the page; no activity may be started until the second page's
        // image is clicked.
        assertEquals(1, guide.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((ViewGroup) guide.getChildAt(1)).findViewById(R.id.item_loadingact_img).performClick();

        // Clicking the last guide page starts MainActivity and finishes the launch screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIncomingLinkOpensItsPageOverTheMainScreen() {
        // Marking the guide as shown skips it, so the link is handled on this start.
        AppPreferences.putBoolean2("loadingGuideShown", true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yisuapp://home/scanview"));
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, link).setup().get();
        settle();
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity returns the started intents earliest first, so this order shows
        // that CaptureActivity was started before MainActivity.
        assertEquals(CaptureActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
