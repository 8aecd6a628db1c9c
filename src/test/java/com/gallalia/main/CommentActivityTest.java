/*
 * Tests the hotel review form, opened with a HoteListComment passed under EXTRA_COMMENT. One test
 * taps a rating control and types a review; the other types a review and then recreates the
 * activity before sending. Both submit through the ActionBar by dispatching touches, and then read
 * the first row of the backend comments table.
 */
package com.gallalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.HoteListComment;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Reviewing a stay: the review with its ratings is posted and the form closes. */
public class CommentActivityTest extends AppTest {

    @Test
    public void postsTheReview() {
        signIn("13800000001");
        HoteListComment stay = new HoteListComment();
        stay.hotelID = "1000101";
        stay.hotelName = "悦途酒店";
        // Once the form is built, the rating row is found through the parent of the sanitation
        // label. Its child at index 3 is clicked, and the stored sanitation score must then be 3.
        CommentActivity form = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra(CommentActivity.EXTRA_COMMENT, stay)).setup().get();
        ((ViewGroup) FMHtripBaseV2Test.find(form.getWindow().getDecorView(), "卫生").getParent()).getChildAt(3).performClick();
        ((EditText) form.findViewById(R.id.editCommentContent)).setText("房间干净，早餐丰富，服务周到。");
        send(form);
        assertTrue(form.isFinishing());
        assertEquals(3, Backend.store().table("comments").get(0).getAsJsonObject().get("sanitation").getAsInt());
    }

    @Test
    public void keepsTheReviewWhenRecreated() {
        signIn("13800000001");
        HoteListComment stay = new HoteListComment();
        stay.hotelID = "1000101";
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra(CommentActivity.EXTRA_COMMENT, stay)).setup();
        ((EditText) screen.get().findViewById(R.id.editCommentContent)).setText("房间干净，早餐丰富，服务周到。");
        // recreate() replaces the activity, so the test shows that the typed text carries over
        // into the new instance.
        screen.recreate();
        // The new instance must be fetched from the controller again, since the one from before
        // recreate is gone.
        CommentActivity form = screen.get();
        send(form);
        assertTrue(form.isFinishing());
        assertEquals("房间干净，早餐丰富，服务周到。", Backend.store().table("comments").get(0).getAsJsonObject().get("content").getAsString());
    }

    /** The ActionBar's action takes touches, not clicks: touches the window where 提交 shows. */
    private static void send(CommentActivity form) {
        // Finds the submit view by its visible text, because the ActionBar's action has no id used
        // here.
        View send = FMHtripBaseV2Test.find(form.getWindow().getDecorView(), "提交");
        int[] at = new int[2];
        send.getLocationInWindow(at);
        // Touches the centre of the view in window coordinates, which is its location plus half
        // its size. A view at (600, 40) sized 120 by 80 gets (660, 80).
        float x = at[0] + send.getWidth() / 2f, y = at[1] + send.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        form.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down event and an up event at the same point and time make up one tap.
        form.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
