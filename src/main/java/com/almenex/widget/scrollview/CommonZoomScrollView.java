/*
 * A ScrollView that turns a downward pull at the very top into zoom amounts and hands them to a
 * ZoomScrollListener; the listener, not this view, resizes anything. On each move at scroll
 * position 0 the finger is anchored, and later moves map the pull through mScaleRatio into
 * distance. Once zooming starts, move events skip the normal scroll. On release either the
 * listener's onRelease runs, or replyDefault animates the amount back to 0 through the same
 * setZoom path. Callers must set maxDistance (and usually currentDistance) before any zoom can
 * happen.
 */
package com.almenex.widget.scrollview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.almenex.utils.AppLogger;

/**
 * <p>  滑动缩放到顶部恢复问题，支持回弹，支持快慢，自定义距离
 *      1、本模板适用于，向下滑动时，里面所有view跟着一起移动的功能(和HeaderZoomScrollView区别，ScrollView支持放缩，即便子类有ViewGroup也支持来支持缩放)
 *      2、缩放的感应点整个ScrollView都适用
 *      3、某个放缩点的感应可以通过重写方法，在点击的时候返回true来屏蔽。
 */
public class CommonZoomScrollView extends ScrollView {

    public CommonZoomScrollView(Context context) {
        super(context);
    }

    public CommonZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Finger Y where the current pull began; while not scaling it is reset on every move made at
     * scroll position 0.
     */
    private float y = 0;
    /**
     * Last computed pull amount, kept between events so ACTION_UP and replyDefault can read the
     * final value.
     */
    private int distance;
    private int maxDistance;
    private int currentDistance;
    private boolean mScaling = false;
    private float mScaleRatio = 0.4f; //下滑放缩系数
    private float mReplyRatio = 0.5f; //回弹的比率

    public void setmScaleRatio(final float mScaleRatio) { this.mScaleRatio = mScaleRatio; }
    public void setmReplyRatio(final float mReplyRatio) {this.mReplyRatio = mReplyRatio; }


    public void setOnScrollListener(final ZoomScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Turns off the platform edge glow so a pull at the top shows only the zoom effect.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        //手指松开和，修改和还原放缩比例
        boolean rsValue = true;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Before a zoom starts, a move at the top re-anchors y, so that move yields
                // distance 0; once scrolled away from the top, the event goes to normal scrolling.
                if (!mScaling) {
                    if (getScrollY() == 0)
                        y = e.getY();
                    else
                        break;
                }

                // With the default ratio 0.4, a finger 100 px below the anchor gives distance 40.
                distance = (int) ((e.getY() - y) * mScaleRatio);
                // Scaling needs a distance from 20 up to maxDistance. maxDistance starts at 0, so
                // nothing zooms until setMaxDistance gets a value of at least 20. The scaling branch
                // returns without calling super, so the view does not scroll during those moves.
                if (distance<=maxDistance&&distance>=20) {
                    mScaling = true;
                    //缩放放大distance
                    setZoom(distance);
                    return true;
                } else {
                    break;
                }

            // The final distance from the last move is compared with currentDistance: above it,
            // the listener takes over and no spring-back runs here; otherwise the zoom animates
            // back. super.onTouchEvent still runs in both cases.
            case MotionEvent.ACTION_UP:
                //在有放缩距离（大于收缩回去的距离）的时候才处理
                if(distance>currentDistance){
                    //回弹放缩
                    if(onScrollListener!=null){
                         onScrollListener.onRelease();
                    }

                }else{
                    //保持默认
                    replyDefault();
                }
                break;
            default:
                break;

        }
        rsValue = super.onTouchEvent(e);
        return rsValue;
    }

    /**
     * 回弹放缩比例，
     */
    private void setZoom(float distance) {
        AppLogger.logDebug(CommonZoomScrollView.class.getSimpleName(),"\u534e\u4e1c\u8ddd\u79bb\u662f\uff1a"+distance);
        // Each zoom amount, including every animation frame, is dropped unless a listener is set
        // and its canZoom returns true.
        if (onScrollListener != null && onScrollListener.canZoom()) {
            onScrollListener.onZoom(distance);
        }
    }

    /**
     * 手指放开后，head复原
     */
    public void replyDefault() {
        // Nothing to undo if no zoom started or the last pull was not downward.
        if(!mScaling ||distance<=0){
            return;
        }
        mScaling = false;
        //回弹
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

    private ZoomScrollListener onScrollListener;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Callbacks for the zoom gesture; onZoom gets the pull amount, and onScrolled forwards every
     * plain scroll change.
     */
    public interface ZoomScrollListener {
        boolean canZoom();
        void onZoom(float delta);
        void onRelease();//手指松开
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * Upper limit for a pull amount to count as zoom; it must be at least 20 for zooming to
     * happen.
     */
    public void setMaxDistance(final int maxDistance) { this.maxDistance = maxDistance; }

    /**
     * Threshold checked on release: a final distance above it hands control to onRelease.
     */
    public void setCurrentDistance(final int currentDistance) {this.currentDistance = currentDistance; }

}
