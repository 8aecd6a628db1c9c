/*
 * List view that never scrolls by touch. It swallows move events and lets a release through only
 * when it lands on the same item as the press, so taps still select items.
 */
package com.gallalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * @description 不滚动的ListView
 */
public class ScrollDisabledListView extends ListView {

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Item position under the finger at the last press, or INVALID_POSITION when the press was not
     * over an item.
     */
    private int mPosition;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        boolean res = true;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPosition = this.pointToPosition((int) ev.getX(), (int) ev.getY());
                res = super.dispatchTouchEvent(ev);
                return res;
            case MotionEvent.ACTION_MOVE:
                // 移动事件不分发，从而禁止滚动
                return res;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mMovePosition = this.pointToPosition((int) ev.getX(), (int) ev.getY());
                // If the press and release are over different items, for example rows 2 and 4, the
                // release is consumed without reaching the list, so no click fires, and the
                // pressed highlight is cleared. A press and release that are both off every item
                // compare equal and are dispatched.
                if (mMovePosition == mPosition) {
                    return super.dispatchTouchEvent(ev);
                } else {
                    setPressed(false);
                    invalidate();
                    return res;
                }
        }
        // Any other action, such as an extra pointer going down, is dispatched normally.
        res = super.dispatchTouchEvent(ev);
        return res;
    }
}
