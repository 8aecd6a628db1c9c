/*
 * ListView that, on every touch event it handles, reports to a listener how far the finger has
 * moved up since the first MOVE after a DOWN, and whether that distance exceeds 100 px. The flag
 * is also kept in the public directionScorll field. Scrolling itself is left to ListView.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DirectionListView extends ListView {
	private ScrollDirectionListener listener;
	boolean localScorll;
	public boolean directionScorll;
	private boolean downBoolean;
	private float x = -1;
	private float y;

	public DirectionListView(Context context) {
		super(context);

	}

	public DirectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DirectionListView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public DirectionListView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public interface ScrollDirectionListener {
		public void onScorllDeirectionChange(boolean isScorllDown, float value);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//小于0 下滑
		//大于0 上滑
		float moveY = y;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Marks that the next MOVE must capture a fresh starting y.
			downBoolean = true;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A starting y of exactly 0 also triggers capture, so a gesture anchored at the top
			// edge is re-anchored on each MOVE and reports a distance of 0.
			if (downBoolean || y == 0) {
				y = ev.getY();
				downBoolean = false;
			}
			// Current finger position; y - moveY is positive when the finger has moved up.
			moveY = ev.getY();

		}
		// True only when the finger has moved more than 100 px up from y; for example, 500 - 350 =
		// 150. Non-MOVE events keep moveY at y, so the listener receives 0 as the distance.
		directionScorll = y - moveY > 100 ? true : false;
		if (listener != null) {
			listener.onScorllDeirectionChange(directionScorll, y - moveY);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public void setOnScorllDeirectionChangeListener(
			ScrollDirectionListener listener) {
		this.listener = listener;
	}
}
