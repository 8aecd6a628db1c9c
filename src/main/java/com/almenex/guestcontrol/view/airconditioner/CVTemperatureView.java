package com.almenex.guestcontrol.view.airconditioner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A temperature slider: dragging across its width picks a value between the low and high limits.
 */
public class CVTemperatureView extends View {

    public interface TemperatureChangeListener {
        void onTemperatureChanging(int temperature);

        void onTemperatureChanged(int temperature);

        void onTouchStart();
    }

    private TemperatureChangeListener listener;
    private int high = 30;
    private int lower = 16;
    private int current = 26;

    public CVTemperatureView(Context context) {
        super(context);
    }

    public CVTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTemperatureViewListener(TemperatureChangeListener listener) {
        this.listener = listener;
    }

    public void refreshData(int high, int lower, int current) {
        this.high = high;
        this.lower = lower;
        this.current = current;
        if (listener != null) {
            listener.onTemperatureChanged(current);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        int temperature = lower + Math.round((high - lower) * Math.max(0f, Math.min(1f, event.getX() / getWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchStart();
                break;
            case MotionEvent.ACTION_MOVE:
                current = temperature;
                listener.onTemperatureChanged(current);
                break;
            case MotionEvent.ACTION_UP:
                current = temperature;
                listener.onTemperatureChanging(current);
                break;
        }
        return true;
    }
}
