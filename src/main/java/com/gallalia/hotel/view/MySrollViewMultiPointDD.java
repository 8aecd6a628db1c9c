/*
 * A ScrollView that also lets a drag pull a content panel down to uncover a grid, then either
 * animates the panel off screen or snaps it back. The owner hands in the grid, panel, header
 * layout and reference positions through the setters before enabling grid mode. onTouchEvent
 * routes each event to moveContent, which moves the panel by changing its top margin and clears
 * isScroll so the ScrollView does not scroll at the same time. scrollIsEnable gates everything:
 * when it is false, every touch is intercepted and swallowed.
 */
package com.gallalia.hotel.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class MySrollViewMultiPointDD extends ScrollView {

	private OnScrollListener scrollViewListener = null;
	/**
	 * Cleared while a drag is moving the panel, so the ScrollView does not scroll at the same
	 * time; reset when the finger lifts.
	 */
	boolean isScroll=true;
	GridViewInScollViewLDD gridview=null;
	LinearLayout movecontent_ll=null;
	int moveLeft_init,moveRight_init,moveTop_init,moveBottom_init;
	boolean changeMoveContentHeight=false;
	RelativeLayout headImgRL=null;
	int headImgRLBottomInit=0;
	boolean gridViewIsEnable=false;
	boolean scrollIsEnable=false;
	int screenHeight;
	float animationPosition;
	float moveY;
	float offset;
	int myMoveTop;
	/**
	 * Minimum vertical travel in pixels from the down point before a drag is taken as a scroll.
	 */
	static final int MYMOVEOFFSET=10;
	float touchDownX=0,touchDownY=0;
	boolean mScroll = false;
	
	public MySrollViewMultiPointDD(Context context) {
		super(context);
	}

	public MySrollViewMultiPointDD(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySrollViewMultiPointDD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(OnScrollListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			// Positive when content scrolls back toward the top: oldt 100 and t 80 give 20. An old
			// offset of zero always reports 0.
			int scrollY = (oldt == 0) ? 0 : oldt - t;
			scrollViewListener.onScrolled(scrollY, l, t, oldl, oldt);
		}
	}

	public boolean isChangeMoveContentHeight() {
		return changeMoveContentHeight;
	}
	public void setChangeMoveContentHeight(boolean changeMoveContentHeight) {
		this.changeMoveContentHeight = changeMoveContentHeight;
	}
	public boolean isScrollIsEnable() {
		return scrollIsEnable;
	}
	public void setScrollIsEnable(boolean scrollIsEnable) {
		this.scrollIsEnable = scrollIsEnable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends every event to onTouchEvent, which ignores it while scrolling is
		// disabled, so children get no touches.
		if (!scrollIsEnable) {
			return true;
		} else {
			try {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchDownX = ev.getX();
						touchDownY = ev.getY();
						moveY =touchDownY;
						mScroll = false;
						break;
					case MotionEvent.ACTION_MOVE:
						// Measured from the down point, not the last move: a down at (50,100) and
						// a move to (53,115) give 15 vertical and 3 horizontal, so the gesture is
						// intercepted.
						if (Math.abs(touchDownY - ev.getY()) >= MYMOVEOFFSET && Math.abs(touchDownX - ev.getX()) < Math.abs(touchDownY - ev.getY())) {
							mScroll = true;
						} else {
							mScroll = false;
						}
						break;
					case MotionEvent.ACTION_UP:
						mScroll = false;
						break;
				}
			} catch (IllegalArgumentException e) {
				return super.onInterceptTouchEvent(ev) || mScroll;
			} catch (Throwable e) {
				return super.onInterceptTouchEvent(ev) || mScroll;
			}
			return super.onInterceptTouchEvent(ev) || mScroll;
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			try {
				// Panel dragging needs grid mode and a visible panel; movecontent_ll, gridview and
				// headImgRL must be set, or the resulting exception is swallowed below.
				if (scrollIsEnable) {
					if (gridViewIsEnable) {
						if(movecontent_ll.getVisibility()==View.VISIBLE){
							moveContent(ev);
						}
					}
					if(isScroll){
						super.onTouchEvent(ev);
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}catch (Throwable e) {
		}
		// Always consumes the event, so the gesture keeps arriving here even when nothing acted on
		// it.
		return true;
	}
	
	void moveContent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// offset is the step since the previous event, so the panel follows the finger in
			// small increments.
			offset=event.getY()-moveY;
			moveY=event.getY();
			int headRLY = getLayoutBottomY(headImgRL);
			// The panel moves only while it sits below its starting top or the finger goes down,
			// and while the header's bottom in the window has not risen above its recorded initial
			// bottom.
			if ((movecontent_ll.getTop() > moveTop_init||offset>0)&&(headRLY>=headImgRLBottomInit)) {
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) movecontent_ll.getLayoutParams();
				myMoveTop=layoutParams.topMargin+(int)offset;
				// Clamps at zero: a margin of 40 with an offset of -60 gives -20, which is stored
				// as 0.
				myMoveTop=myMoveTop<0?0:myMoveTop;
				layoutParams.topMargin=myMoveTop;
				movecontent_ll.setLayoutParams(layoutParams);
				// Once the panel is more than 5 px below the grid's top during a downward drag,
				// the grid is shown and the scroll is reset to the top.
				if (movecontent_ll.getTop()-gridview.getTop()>5&&offset>0){
					if (gridview.getVisibility()!=View.VISIBLE) {
						gridview.setVisibility(View.VISIBLE);
						scrollTo(0, 0);
					}
				}
				isScroll=false;
			}else {
				if (gridview.getVisibility()==View.VISIBLE) {
					gridview.setVisibility(View.GONE);
				}
				isScroll=true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			moveY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			isScroll=true;
			if (movecontent_ll.getTop()!=moveTop_init) {
				// If the panel is released below animationPosition, it animates away; otherwise
				// its margin snaps to 0 and the grid is hidden.
				if (movecontent_ll.getTop()>animationPosition) {
					setMyAnimation(false);
				}else {
					RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) movecontent_ll.getLayoutParams();
					layoutParams.topMargin=0;
					movecontent_ll.setLayoutParams(layoutParams);
					gridview.setVisibility(View.GONE);
				}
			}
			break;
		}
	}


	// Never scroll automatically to bring a focused child on screen
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}

	public void setMyAnimation(boolean isVisible){
		// Scrolling is disabled for the animation, so touches are swallowed until something calls
		// setScrollIsEnable(true).
		setScrollIsEnable(false);
		int endTop=getLayoutTopY(movecontent_ll);
		TranslateAnimation animation;
		if (isVisible) {
			// Starts screenHeight - headImgRLBottomInit below the laid-out position and settles
			// there.
			animation=new TranslateAnimation(0, 0, screenHeight-headImgRLBottomInit, 0);
			animation.setAnimationListener(moveVisibleListener);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setDuration(200);
		}else {
			// Slides the panel down until its top reaches screenHeight: with screenHeight 1920 and
			// endTop 600, it moves 1320 px.
			animation=new TranslateAnimation(0, 0, 0, screenHeight-(endTop));
			animation.setAnimationListener(moveGoneListener);
			animation.setDuration(300);
			animation.setInterpolator(new AccelerateInterpolator());
		}
		movecontent_ll.startAnimation(animation);
	}
	
	Animation.AnimationListener moveGoneListener,moveVisibleListener;
	public void setMoveGoneListener(Animation.AnimationListener moveGoneListener) {
		this.moveGoneListener = moveGoneListener;
	}

	public void setMoveVisibleListener(Animation.AnimationListener moveVisibleListener) {
		this.moveVisibleListener = moveVisibleListener;
	}


	public int getLayoutBottomY(View layout){
		int coords[] = new int[2];
		layout.getLocationInWindow(coords);
		int y = coords[1]+layout.getHeight();
		return y;
	}
	
	public int getLayoutTopY(View layout){
		int coords[] = new int[2];
		layout.getLocationInWindow(coords);
		return coords[1];
	}
	

	public int getMoveContentTop(View layout){
		int coords[] = new int[2];
		layout.getLocationInWindow(coords);
		return coords[1];
	}

	public void setGridview(GridViewInScollViewLDD gridview) {
		this.gridview = gridview;
	}

	public void setMovecontent_ll(LinearLayout movecontent_ll) {
		this.movecontent_ll = movecontent_ll;
	}

	public void setMoveLeft_init(int moveLeft_init) {
		this.moveLeft_init = moveLeft_init;
	}

	public void setMoveRight_init(int moveRight_init) {
		this.moveRight_init = moveRight_init;
	}

	public void setMoveTop_init(int moveTop_init) {
		this.moveTop_init = moveTop_init;
	}

	public void setMoveBottom_init(int moveBottom_init) {
		this.moveBottom_init = moveBottom_init;
	}

	public void setGridViewIsEnable(boolean gridViewIsEnable) {
		this.gridViewIsEnable = gridViewIsEnable;
	}

	public void setHeadImgRL(RelativeLayout headImgRL) {
		this.headImgRL = headImgRL;
	}

	public void setHeadImgRLBottomInit(int headImgRLBottomInit) {
		this.headImgRLBottomInit = headImgRLBottomInit;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setAnimationPosition(float animationPosition) {
		this.animationPosition = animationPosition;
	}



}
