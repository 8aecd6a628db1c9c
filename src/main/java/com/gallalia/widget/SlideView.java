/*
 * A list row that holds caller content in a screen-wide frame followed by an 80dp red delete
 * holder, and reveals the holder by scrolling itself left. The owning list must forward touch
 * events to onRequireTouchEvent. That method drags the scroll, snaps it fully open or closed on
 * release, and reports each state through the slide listener. shrink closes the row from outside,
 * and isItemClickable tells the list whether a tap should count as an item click.
 */
package com.gallalia.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

/**
 * List row that slides left to show its delete holder (R.id.holder).
 */
public class SlideView extends LinearLayout {
    /**
     * Status codes passed to OnSlideListener: closed, being dragged, and fully open.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private final FrameLayout viewContent;
    private final int holderWidth;
    private OnSlideListener onSlideListener;
    private float lastX;
    private float downX;

    public interface OnSlideListener {
        void onSlide(View view, int status, int position);
    }

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        viewContent = new FrameLayout(context);
        // Content is exactly the screen width, so the holder starts just off screen and a scrollX
        // of holderWidth shows all of it.
        addView(viewContent, new LayoutParams(context.getResources().getDisplayMetrics().widthPixels, LayoutParams.MATCH_PARENT));
        holderWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        FrameLayout holder = new FrameLayout(context);
        holder.setId(R.id.holder);
        holder.setBackgroundColor(Color.RED);
        TextView deleteText = new TextView(context);
        deleteText.setGravity(Gravity.CENTER);
        deleteText.setTextColor(Color.WHITE);
        deleteText.setText(R.string.ww_delete);
        holder.addView(deleteText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(holder, new LayoutParams(holderWidth, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view) {
        viewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    public void shrink() {
        if (getScrollX() != 0) {
            scrollTo(0, 0);
            notifySlide(SLIDE_STATUS_OFF);
        }
    }

    /**
     * A row is clickable while it is closed.
     */
    public boolean isItemClickable() {
        return getScrollX() == 0;
    }

    private void notifySlide(int status) {
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, status, 0);
        }
    }

    /**
     * Follows a horizontal drag; returns true once the row has been slid, so the list gives no item click.
     */
    public boolean onRequireTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Dragging left makes lastX - x positive and raises scrollX. The result is clamped
                // to 0..holderWidth, so the row never scrolls past either end.
                int newScroll = (int) Math.max(0, Math.min(holderWidth, getScrollX() + (lastX - x)));
                scrollTo(newScroll, 0);
                lastX = x;
                // Moves within 10 px of the down point still count as a tap. Past that, each move
                // event reports START_SCROLL and is consumed.
                if (Math.abs(x - downX) > 10) {
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean moved = Math.abs(x - downX) > 10;
                // Snaps to the nearer end. At density 2 the holder is 160 px, so releasing at
                // scrollX 90 opens it and releasing at 70 closes it.
                if (getScrollX() > holderWidth / 2) {
                    scrollTo(holderWidth, 0);
                    notifySlide(SLIDE_STATUS_ON);
                } else {
                    scrollTo(0, 0);
                    notifySlide(SLIDE_STATUS_OFF);
                }
                return moved;
        }
        return false;
    }
}
