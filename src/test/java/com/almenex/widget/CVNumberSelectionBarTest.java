/*
 * Drives the number-selection bar with touches on its centre and advances the main looper to run
 * its animations. It then records the shapes and text the bar draws on a stub Canvas. Round rects
 * are compared by height: the first drawn is the bar and the last is the raised thumb. One test
 * times a quick second tap against the collapse queued by the first release.
 */
package com.almenex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class CVNumberSelectionBarTest extends AppTest {

    @Test
    public void heldThumbRisesToOneAndEightTenthsOfTheBarHeight() {
        CVNumberSelectionBar bar = laidOutBar();
        // Down time and event time are the same instant, so the bar sees a fresh press with no
        // elapsed hold.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        // 400 ms of idle lets the rise animation finish before the drawing is sampled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertThumbRaised(bar);
    }

    /** The thumb, drawn last, stands at 1.8 times the height of the bar, drawn first. */
    private static void assertThumbRaised(CVNumberSelectionBar bar) {
        // Records every rounded rectangle in drawing order; the other drawing calls are ignored by
        // the stub.
        final List<RectF> roundRects = new ArrayList<>();
        bar.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // A copy is stored, so later changes to the passed object do not alter what was
                // recorded.
                roundRects.add(new RectF(rect));
            }
        });
        float barHeight = roundRects.get(0).height();
        float thumbHeight = roundRects.get(roundRects.size() - 1).height();
        // Both sides are truncated to int, which absorbs fractions. For example, a bar 20.0 high
        // expects 36, and a thumb 36.4 high also gives 36.
        assertEquals((int) (barHeight * 1.8), (int) thumbHeight);
    }

    /**
     * The bar fills the width and wraps its height, and layOut gives it a real size. Without that
     * size, getWidth and getHeight would be 0 and every touch would land at the corner.
     */
    private static CVNumberSelectionBar laidOutBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        CVNumberSelectionBar bar = new CVNumberSelectionBar(activity);
        frame.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame);
        FMHtripBaseV2Test.layOut(frame);
        return bar;
    }

    /** Touches the middle of the bar with the action, then lets ms pass in 50 ms steps. */
    private static void touch(CVNumberSelectionBar bar, int action, long ms) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        // one long idle would run a whole animation and what it queues at its end in one go
        for (long passed = 0; passed < ms; passed += 50) {
            // With 50 ms steps, an idle of 100 runs two steps and an idle of 0 runs none.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void valueOverTheThumbIsDrawnAsFilledText() {
        CVNumberSelectionBar bar = laidOutBar();
        touch(bar, MotionEvent.ACTION_DOWN, 400);

        final List<Paint.Style> textStyles = new ArrayList<>();
        bar.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only the style of each text paint is kept; the last text drawn is taken to be
                // the value over the thumb.
                textStyles.add(paint.getStyle());
            }
        });
        assertEquals(Paint.Style.FILL, textStyles.get(textStyles.size() - 1));
    }

    @Test
    public void quickSecondTapKeepsTheThumbRaisedUntilItsOwnCollapse() {
        CVNumberSelectionBar bar = laidOutBar();
        // Timeline: the first down is held to 500 ms and released at 500. The second down and
        // release come at 600, and the check runs at 800. The first collapse falls due at 750 and
        // the second's at 850, so the thumb must still be raised.
        touch(bar, MotionEvent.ACTION_DOWN, 500);
        touch(bar, MotionEvent.ACTION_UP, 100);
        // a quick tap: the first release's collapse falls due during its rise, its own comes 250 ms after it
        touch(bar, MotionEvent.ACTION_DOWN, 0);
        touch(bar, MotionEvent.ACTION_UP, 200);

        assertThumbRaised(bar);
    }
}
