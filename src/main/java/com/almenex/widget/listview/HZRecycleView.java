/*
 * A RecyclerView that reports touch-down and vertical drag direction to an optional listener, and
 * can stop claiming touch events from its children. On ACTION_DOWN, onTouchEvent stores the raw Y
 * and calls onTouchDown. Each ACTION_MOVE compares the finger's Y with startY against thresholds
 * from CommonUtils.dp2pxWithContext, calling onSwipeDown or onSwipeUp, and may repeat on every
 * move. All events still reach RecyclerView. setIntercept controls whether onInterceptTouchEvent
 * defers to RecyclerView.
 */
package com.almenex.widget.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.gallalia.Common.CommonUtils;

public class HZRecycleView  extends RecyclerView {

    /**
     * Reset to 0 on up or cancel, and moved forward during a drag whenever the finger is above the
     * down point.
     */
    private float startY;  //滑动起始的Y坐标
    private float currentY; //滑动停止的Y坐标
    private HZRecycleViewListener listener;
    private Context context;
    public interface HZRecycleViewListener{
        void onSwipeUp();
        void onSwipeDown();
        void onTouchDown();
    }

    public void setHzListViewListener(HZRecycleViewListener listener) {
        this.listener = listener;
    }

    public HZRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HZRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                currentY = event.getRawY();
                if(listener != null) listener.onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentY = event.getRawY();
                startY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY() - startY;
                float z = event.getRawY() - currentY;
                // During a drag currentY is the down position. Once the finger is above it, startY
                // follows each move, so y becomes the step since the previous move. Below it, y is
                // the distance from the down point.
                if(currentY > 0 && z < 0 || currentY < 0 && z > 0) {
                    startY = event.getRawY();
                }
                // 通知调用者
                if(listener != null){
                    if(y > CommonUtils.dp2pxWithContext(context,3)) listener.onSwipeDown();
                    else if(y < CommonUtils.dp2pxWithContext(context,-8)) listener.onSwipeUp();
                }
                break;
        }
        // RecyclerView still gets every event, so its own scrolling stays active.
        return super.onTouchEvent(event);
    }

    /**
     * False by default. While true, the view never intercepts, so child views keep the touch
     * stream.
     */
    boolean intercept;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false here lets children handle the gesture instead of the list taking it over
        // for scrolling.
        if(intercept) return false;
        return super.onInterceptTouchEvent(e);
    }

    public void setIntercept(boolean val){
        this.intercept = val;
    }


}
