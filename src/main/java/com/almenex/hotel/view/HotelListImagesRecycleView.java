package com.almenex.hotel.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Image strip of a hotel row; when intercept is on it keeps the touches from its parent.
 */
public class HotelListImagesRecycleView extends RecyclerView {

    private boolean intercept;

    public HotelListImagesRecycleView(Context context) {
        super(context);
    }

    public HotelListImagesRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (intercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
