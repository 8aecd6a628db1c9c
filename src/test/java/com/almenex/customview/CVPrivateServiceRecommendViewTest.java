/*
 * Checks that tapping the first tile of the private service grid starts
 * MemberCenterWebViewActivity with that tile's Linkurl as the URL extra.
 */
package com.almenex.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.almenex.customview.model.CustomService;
import com.almenex.customview.model.CustomServiceItem;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CVPrivateServiceRecommendViewTest {

    @Test
    public void tappingAServiceTileOpensItsPage() {
        // The view sits in a real activity so that its startActivity call is recorded by the
        // Robolectric shadow.
        Activity activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        CVPrivateServiceRecommendView tiles = new CVPrivateServiceRecommendView(activity);
        activity.setContentView(tiles);
        CustomService service = new CustomService();
        CustomServiceItem laundry = new CustomServiceItem();
        laundry.Linkurl = "https://m.example.com/service/laundry";
        service.List = Collections.singletonList(laundry);
        tiles.setData(service, "e1", "p1");

        GridView grid = (GridView) tiles.findViewById(R.id.fm_htrip_private_service_gv_id);
        // performItemClick with a null view at position 0 fires the grid's item click listener as
        // a tap on the first tile would.
        grid.performItemClick(null, 0, 0);

        // Robolectric launches nothing, so the started intent is read back here to check its
        // target and extra.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberCenterWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example.com/service/laundry", page.getStringExtra("URL"));
    }
}
