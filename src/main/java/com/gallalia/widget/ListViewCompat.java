/*
 * A ListView whose rows can slide sideways. On each touch-down it finds the adapter item under the
 * finger, which must implement SlideViewProvider, and keeps that item's SlideView. Every event of
 * the gesture is then offered to that SlideView first, and any event it claims reaches the list as
 * a cancel.
 */
package com.gallalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.almenex.utils.LogUtils;

/** 
 * @description 支持item左右滑动的ListView
 * @file ListViewCompat.java 
 * @package com.gallalia.widget 
 */
public class ListViewCompat extends ListView {
	
	private static final String TAG="ListViewCompat";
	
	/**
	 * Set on ACTION_DOWN and kept for the rest of the gesture; null when the touch starts outside
	 * any row.
	 */
	private SlideView mFocusedItemView;
	
	/**
	 * 需要滑动控件实现的Item对象
	 *
	 */
	public static interface SlideViewProvider{
		public SlideView getSlideView();
	}

	public ListViewCompat(Context context) {
		super(context);
	}
	
	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// 收起指定位置的滑动item
    public void shrinkListItem(int position) {
        // position indexes attached child views from the first visible row, not adapter positions;
        // a child that is not a SlideView only prints the cast failure.
        View item = getChildAt(position);
        if (item != null) {
            try {
            	SlideView s = (SlideView)item;
                s.shrink();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// A non-null adapter item here must implement SlideViewProvider, or this cast
				// throws.
				SlideViewProvider mFocusedItem = (SlideViewProvider)this.getItemAtPosition(position);
				mFocusedItemView = mFocusedItem!=null?mFocusedItem.getSlideView():null;
			}else{
				mFocusedItemView = null;
			}
			break;
		}
		
		if (mFocusedItemView!=null && mFocusedItemView.onRequireTouchEvent(ev)) {
			LogUtils.log(TAG,"强制停止事件传递，阻止onItemClick事件触发");
			// Turning the event into a cancel stops the list's press and click handling, so a
			// slide does not trigger onItemClick.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}

		return super.onTouchEvent(ev);
	}

}
