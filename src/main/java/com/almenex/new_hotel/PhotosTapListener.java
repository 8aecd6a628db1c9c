package com.almenex.new_hotel;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The pager consumes touches and never performs a click, so a single tap on a photo is found here
 * and goes to the activity. Every touch is still passed on, so paging keeps working.
 */
class PhotosTapListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    final HotelDetailFooterViewPhotosActivity activity;
    final GestureDetector tapDetector;

    PhotosTapListener(HotelDetailFooterViewPhotosActivity activity)
    {
        this.activity = activity;
        this.tapDetector = new GestureDetector(activity, this);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        activity.handlePhotoClick();
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        tapDetector.onTouchEvent(event);
        return false;
    }
}
