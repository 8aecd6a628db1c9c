/*
 * Drives the share flow through a real activity under Robolectric. Share data is set on a
 * ShareApiUtils, its popup is shown over the activity's decor view, and the popup's mail button is
 * clicked. The test then checks that the activity started a chooser Intent wrapping a mail Intent
 * whose text is the content's title.
 */
package com.gallalia.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing a page: the platform popup's mail button opens the chooser with the page's text. */
@RunWith(RobolectricTestRunner.class)
public class ShareApiUtilsTest {

    @Test
    public void mailShareOpensTheChooserWithTheLink() {
        AbstractBaseActivity page = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        // The second content argument is null, so only the title and the link carry content; the
        // "hotel" and "800" arguments are passed as they stand and nothing here asserts on them.
        new ShareApiUtils().setShareData(page, new ShareApiUtils.ShareContent("好店推荐", (String) null, "http://example.com/h/1"), "hotel", "800")
                .showSharePopup(page.getWindow().getDecorView());
        // getLatestPopupWindow returns the popup most recently shown, so this lookup must come
        // after showSharePopup.
        PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.email_btn).performClick();

        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail Intent is read from the chooser's EXTRA_INTENT rather than from the started
        // activity itself.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("好店推荐", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }
}
