/*
 * A GridView for use inside a scroll view: it measures to its full content height and swallows
 * move events, leaving scrolling to the enclosing view while taps still reach the grid.
 */
package com.gallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewInScollViewLDD extends GridView {

	public GridViewInScollViewLDD(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewInScollViewLDD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewInScollViewLDD(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}


}
