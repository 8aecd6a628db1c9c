/*
 * Layout that dismisses a dialog on a rightward swipe and reports other taps. onTouchEvent records
 * the x at touch-down and updates it on each move. On release it compares the two: if the finger
 * ended to the right of where it started, it dismisses the set Dialog, otherwise it calls the
 * DialogClickListener.
 */
package com.almenex.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * @describe：专用于显示短暂Dialog、滑动手势时，dialog栏消失的布局
 */

public class ShotDialogLinearlayout extends LinearLayout {

    public ShotDialogLinearlayout(Context context) {
        super(context);
    }

    public ShotDialogLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShotDialogLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Optional; with none set a rightward swipe only ends the gesture.
     */
    private Dialog dialog = null;
    public void setDialog(Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Asks ancestors not to intercept, so this view keeps receiving the rest of the gesture.
        requestDisallowInterceptTouchEvent(true);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = e.getX();
                mCurPosX = mPosX;
                // Returning true for the down event is what makes this view receive the following
                // move and up events.
                mScrolling = true;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Any rightward distance counts: a down at 100 and an up at 101 dismiss. An up at
                // 100 or less, including a plain tap, counts as a click.
                if (mPosX < mCurPosX) {
                    mScrolling = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    mScrolling = false;
                    if (onDialogClickListener != null) {
                        onDialogClickListener.onDialogClick();
                    }
                }
                break;
        }
        return mScrolling;
    }

    private float mPosX;
    private float mCurPosX;
    // 是否正在滑动
    private boolean mScrolling = false;

    private DialogClickListener onDialogClickListener = null;
    public interface DialogClickListener{
        void onDialogClick();
    }

    public void setOnDialogClickListener(DialogClickListener listener){
        this.onDialogClickListener = listener;
    }

}
