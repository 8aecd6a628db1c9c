/*
 * A ListView that reports touch-down and vertical drag direction to an optional listener, while
 * ListView still handles the touch. On ACTION_DOWN, onTouchEvent records the raw screen Y and
 * calls onTouchDown. On each ACTION_MOVE it compares the finger's Y with startY against thresholds
 * from CommonUtils.dp2pxWithContext with 3 and -8. Past the first it calls onSwipeDown, past the
 * second onSwipeUp, and this can repeat on every move event. Every event is then passed on to
 * ListView.
 */
package com.almenex.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import com.gallalia.Common.CommonUtils;

public class HZListView extends ListView{
    /**
     * Set to 0 on up or cancel. During a move it is moved forward whenever the finger is above the
     * down point.
     */
    private float startY;  //滑动起始的Y坐标
    private float currentY; //滑动停止的Y坐标
    /**
     * Kept only for the threshold conversions in onTouchEvent.
     */
    private Context mContext;
    private HZListViewListener hzListViewListener;
    public interface HZListViewListener{
        void onSwipeUp();
        void onSwipeDown();
        void onTouchDown();
    }

    public void setHzListViewListener(HZListViewListener hzListViewListener) {
        this.hzListViewListener = hzListViewListener;
    }

    public HZListView(Context context) {
        super(context);
        mContext = context;
    }

    public HZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HZListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                currentY = event.getRawY();
                if(hzListViewListener != null) hzListViewListener.onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentY = event.getRawY();
                startY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY() - startY;
                float z = event.getRawY() - currentY;
                // currentY is written only on down, up and cancel, so during a drag it holds the
                // down position. Above that point startY follows each move, after y has been
                // computed. With a down at 500 and moves to 480 then 470, the first move compares
                // -20 and the second only -10.
                if(currentY > 0 && z < 0 || currentY < 0 && z > 0) {
                    startY = event.getRawY();
                }

                if(hzListViewListener != null){
                    if(y > CommonUtils.dp2pxWithContext(mContext,3)) hzListViewListener.onSwipeDown();
                    else if(y < CommonUtils.dp2pxWithContext(mContext,-8)) hzListViewListener.onSwipeUp();
                }

                break;
        }
        // super always runs, so ListView scrolling and clicks behave as usual.
        return super.onTouchEvent(event);
    }
}
