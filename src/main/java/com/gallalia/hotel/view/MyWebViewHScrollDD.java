/*
 * A WebView that claims horizontal drags from its parents. On each move step whose horizontal
 * change exceeds the vertical one, it asks the parent chain not to intercept. It releases that
 * request when the gesture ends, and the event is then dispatched as usual.
 */
package com.gallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebViewHScrollDD extends WebView{

    boolean mScroll = false;
    float touchDownX=0,touchDownY=0;

    public MyWebViewHScrollDD(Context context) {
        super(context);
    }

    public MyWebViewHScrollDD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebViewHScrollDD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyWebViewHScrollDD(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public MyWebViewHScrollDD(Context context, AttributeSet attrs, int defStyle,
                            boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares only the step since the previous event, because the reference point is
                // overwritten on each move; a step of (12, 4) claims the gesture.
                if (Math.abs(touchDownX - event.getX()) > Math.abs(touchDownY - event.getY())) {
                    // Once claimed, the parents' onInterceptTouchEvent is skipped for the rest of
                    // the gesture, and a later vertical step does not undo it.
                    this.requestDisallowInterceptTouchEvent(true);
                    mScroll = true;
                }
                else
                {
                    mScroll = false;
                }
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                this.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
