/*
 * Writes a blank 108×192 PNG into the activity's cache directory and gives its path to a
 * ShotDialogFragment. It then shows the dialog, taps its share target and checks the text of the
 * latest toast's custom view.
 */
package com.almenex.module.screenshot;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Sharing a screenshot to WeChat: without the WeChat app the user is told to install it. */
public class ShotDialogFragmentTest extends AppTest {

    @Test
    public void sharingAScreenshotNeedsWeChat() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File shot = new File(page.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // The image must exist on disk before show(), because the dialog is given only a path.
            // PNG compression is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShotDialogFragment dialog = new ShotDialogFragment();
        dialog.screenshotPath = shot.getAbsolutePath();
        dialog.show(page.getSupportFragmentManager(), "shot");
        // show() commits its fragment transaction asynchronously, so getDialog() is read only
        // after settle().
        settle();
        dialog.getDialog().findViewById(R.id.layout_screenshotfragment_wechat).performClick();
        // The text is read from the toast's R.id.showtosttext child, so the test needs the toast
        // built with that custom layout. A plain text toast would give a null here.
        assertEquals("你还没有安装微信", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.showtosttext)).getText().toString());
    }
}
