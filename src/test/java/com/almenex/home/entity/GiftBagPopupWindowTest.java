/*
 * Shows the gift-bag pop-up for a hotel over a bare activity and checks the title and content text
 * it loads.
 */
package com.almenex.home.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GiftBagPopupWindowTest extends AppTest {

    @Test
    public void showsTheHotelsGiftBags() {
        Activity host = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        GiftBagPopupWindow window = new GiftBagPopupWindow(host);
        ImageView anchor = new ImageView(host);
        // The anchor is made the activity's content so that it is attached to a window before the
        // pop-up is shown against it.
        host.setContentView(anchor);
        window.setGiftBagPopWindow("1000101", "A1", anchor);
        // settle lets the gift-bag data for that hotel and code arrive before the pop-up's texts
        // are read.
        settle();
        assertEquals("荣誉礼包", ((TextView) window.getContentView().findViewById(R.id.gbagPPtitleTV)).getText().toString());
        assertTrue(((TextView) window.getContentView().findViewById(R.id.gbagPPcontentTV)).getText().toString().contains("每间夜可选一份"));
    }
}
