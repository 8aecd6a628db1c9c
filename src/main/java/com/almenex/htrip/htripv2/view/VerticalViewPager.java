/*
 * Turns ViewPager into a vertical pager. swapXY maps each touch's vertical position onto the
 * horizontal axis before the parent class sees it, and the page transformer turns horizontal
 * slides into vertical ones. It also takes over vertical drags beyond the touch slop when the
 * child reports being at its top (drag down) or bottom (drag up). It learns this from flags the
 * host sets or from a ChildScrollStatusListener.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class VerticalViewPager extends ViewPager {

	private boolean childScrolledToTop = true;
	private boolean childScrolledToBottom = false;
	float lastTouchY;
	private int touchSlop;
	private boolean pagingEnabled = true;


	public VerticalViewPager (Context context) {
		super(context);
		init(context);
	}

	public VerticalViewPager (Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	public void setChildScrolledToTop(boolean childScrolledToTop) {
		this.childScrolledToTop = childScrolledToTop;
	}

	public void setChildScrolledToBottom(boolean childScrolledToBottom) {
		this.childScrolledToBottom = childScrolledToBottom;
	}

	public void setOnChildScrollStatusListener(ChildScrollStatusListener listener)
	{
		this.listener = listener;
	}


	private void init(android.content.Context context) {
		setPageTransformer(true, new TranslatePageTransformer());
		setOverScrollMode(OVER_SCROLL_NEVER);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	private class TranslatePageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View page, float position) {
			if (position < -1) {
				page.setAlpha(0);

			} else if (position <= 1) {
				page.setAlpha(1);
				// For position 1 (the next page), an X shift of minus one width cancels the page's
				// horizontal layout offset, and a Y shift of one height places it directly below.
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(page.getHeight() * position);

			} else {
				page.setAlpha(0);
			}
		}
	}

	private MotionEvent swapXY(MotionEvent event) {
		float width = getWidth();
		float height = getHeight();
		// Scales each axis to the other's length: on a 1080x1920 view, a touch at y=960 becomes
		// x=960/1920*1080=540.
		float newX = (event.getY() / height) * width;
		float newY = (event.getX() / width) * height;
		event.setLocation(newX, newY);
		return event;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pagingEnabled) return false;
		try{
			boolean intercept = super.onInterceptTouchEvent(swapXY(event));
			// Applying swapXY twice restores the original coordinates, so the checks below measure
			// the real vertical finger position.
			swapXY(event);
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					lastTouchY = event.getY();
					return intercept;
				}
				case MotionEvent.ACTION_MOVE: {
					// Downward moves past the slop are intercepted when the child is at its top,
					// and upward moves past the slop when it is at its bottom. lastTouchY is reset
					// after each interception, so the next move is measured from there.
					if((event.getY() - lastTouchY > touchSlop) &&( childScrolledToTop || ((listener !=null) && listener.isChildScrolledToTop()))){
						lastTouchY = event.getY();
						return true;
					}else if( (event.getY()- lastTouchY < 0) && ( Math.abs(event.getY()- lastTouchY) > touchSlop) && (childScrolledToBottom || ((listener !=null) && listener.isChildScrolledToBottom()))){
						lastTouchY = event.getY();
						return true;
					}
					return false;
				}
			}
			return intercept;
		}catch(IllegalArgumentException e) {
		}catch(Exception e) {
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pagingEnabled) return false;
		try{
			return super.onTouchEvent(swapXY(event));
		}catch(IllegalArgumentException e){
		}catch(Exception e){
		}
		return false;
	}


	public interface ChildScrollStatusListener{
		boolean isChildScrolledToTop();
		boolean isChildScrolledToBottom();
	}

	ChildScrollStatusListener listener;
}
