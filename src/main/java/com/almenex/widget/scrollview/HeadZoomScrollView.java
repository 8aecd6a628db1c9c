/*
 * A ScrollView that enlarges a header view by raising its height while the user pulls down at the
 * top of the content. The header is either set with setZoomView or, after inflation, taken as the
 * first child of the first child. Its measured size is captured on the first touch where it is
 * non-zero and serves as the baseline for every scale step. Moves at the top turn the pull into
 * delta through mScaleRatio, and setZoom sets height = baseHeight * (baseWidth + delta) /
 * baseWidth, up to the mScaleTimes cap. On release the header animates back through the same
 * setZoom path, unless the listener reports the zoom is locked.
 */
package com.almenex.widget.scrollview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * <p>  滑动缩放到顶部恢复问题，支持回弹，支持快慢，自定义距离
 *      1、本模板适用于，向下滑动时，里面所有view跟着一起移动的功能(和ScrollView区别，本ScrollView里面如果绑定其他的ViewGroup的时候，不支持放缩)
 *      2、缩放的感应点只针对HeaderView,即如果在点击子控件的时候，事件被这些控件消耗，将不响应ScrollView的放缩。
 *      3、某个放缩点的感应可以通过重写方法，在点击的时候返回true来屏蔽。
 */
public class HeadZoomScrollView extends ScrollView {

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Header whose height is changed; it must be set before inflation finishes for onFinishInflate
     * to leave it as given.
     */
    private View zoomView; //设置缩放view
    public void setZoomView(final View zoomView) { this.zoomView = zoomView; }

    /**
     * Finger Y where the pull began, reset on each move at scroll position 0 while not yet
     * scaling.
     */
    private float y = 0;
    //控件记录长宽
    private int zoomViewWidth = 0;
    private int zoomViewHeight = 0;
    private boolean mScaling = false;
    private float mScaleRatio = 0.4f; //下滑放缩系数
    private float mScaleTimes = 2.0f; //放大限制的比例（宽，长），在此情况下不做改变
    private float mReplyRatio = 0.5f; //回弹的比率

    public void setmScaleRatio(final float mScaleRatio) { this.mScaleRatio = mScaleRatio; }
    /**
     * Takes an int, so the cap can only be set to whole multiples.
     */
    public void setmScaleTimes(final int mScaleTimes) { this.mScaleTimes = mScaleTimes; }
    public void setmReplyRatio(final float mReplyRatio) {this.mReplyRatio = mReplyRatio; }


    public void setOnScrollListener(final HeadZoomScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Falls back to the first child of the single content ViewGroup when no header was set.
        if(getChildAt(0)!=null && getChildAt(0) instanceof ViewGroup){
            if(zoomView==null){
               ViewGroup rootView = (ViewGroup)getChildAt(0);
               if(rootView.getChildCount()>0){
                   zoomView = rootView.getChildAt(0);
               }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rsValue = true;
        // Baseline size is read once, from the first touch where both measured values are
        // positive; before layout they are 0, so this retries on later touches.
        if(zoomView!=null && (zoomViewWidth<=0 || zoomViewHeight<=0)){
            zoomViewWidth  = zoomView.getMeasuredWidth();
            zoomViewHeight = zoomView.getMeasuredHeight();
        }
        // Without a header or a measured size the view scrolls normally.
        if(zoomView==null ||zoomViewWidth<=0 || zoomViewHeight<=0 ){
            return super.onTouchEvent(event);
        }

        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                if (!mScaling) {
                    if (getScrollY() == 0)
                        y = event.getY();
                    else
                        break;
                }
                int distance = (int) ((event.getY() - y) * mScaleRatio);
                // Any non-negative pull counts as zoom, with no lower threshold; the size cap is
                // applied later in setZoom. A negative pull falls through to normal scrolling.
                if (distance >= 0) {
                    mScaling = true;
                    setZoom(distance);
                    return true;
                }
                break;
            // With no listener, or a listener whose isZoomLocked returns false, the header springs
            // back; otherwise onZoomRelease runs and the header keeps its size.
            case MotionEvent.ACTION_UP:
                if(onScrollListener==null){
                    replyView();
                }else{
                    //回弹并锁定方法
                    if (onScrollListener.isZoomLocked()) {
                        onScrollListener.onZoomRelease();
                    } else {
                        replyView();
                    }
                }
                break;
            default:
                break;

        }
        rsValue =  super.onTouchEvent(event);
        return rsValue;
    }

    /**
     * 回弹放缩比例，
     * @param delta
     */
    private void setZoom(float delta) {
        // shouldSkipZoom returning true, or a header that is not visible, stops all resizing,
        // including animation frames.
        if (onScrollListener == null || !onScrollListener.shouldSkipZoom()) {
            if(zoomView.getVisibility()!=VISIBLE){
                return;
            }
            // Scale is measured against the baseline width: width 400 and delta 100 give 1.25. The
            // listener hears it even when it exceeds the cap.
            float scaleTimes = (float)((zoomViewWidth + delta)/(zoomViewWidth*1.0));
            if(onScrollListener!=null){
                onScrollListener.onZoom(delta,scaleTimes);
            }
            // At or below mScaleTimes (default 2.0) only the height changes; with height 200 and
            // scale 1.25 it becomes 250. Past the cap the last height stays.
            if (!(scaleTimes>mScaleTimes)) {
                ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
                lp.height = (int)(zoomViewHeight*((zoomViewWidth + delta)/zoomViewWidth));
                zoomView.setLayoutParams(lp);
            }

        }
    }

    /**
     * 手指放开后，head复原
     */
    public void replyView() {
        if(!mScaling){
            return;
        }
        mScaling = false;
        //回弹
        float distance = zoomView.getMeasuredWidth() - zoomViewWidth;
        ValueAnimator anim = ObjectAnimator.ofFloat(distance, 0.0F).setDuration((long) (distance * mReplyRatio));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                float cVal = (Float) arg0.getAnimatedValue();
                setZoom(cVal);
            }
        });

        anim.start();
    }

    private HeadZoomScrollListener onScrollListener;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Callbacks that let a host lock the zoom on release, skip zoom steps, observe the scale, and
     * follow plain scrolling.
     */
    public interface HeadZoomScrollListener {
        boolean isZoomLocked(); //是否锁定
        void onZoom(float delta,float scale);//开始放大
        void onZoomRelease();//放手
        void onScrolled(int l, int t, int oldl, int oldt);
        boolean shouldSkipZoom();
    }
}
