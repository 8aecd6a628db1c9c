/*
 * A pull-down header built on the same header_commonview layout as the load-more footer: a label,
 * a CircleProgressView and a HeaderXFermodeView. onMoving passes the drag percent to the xfermode
 * view and, capped at 0.95, to the circle, and it reports half the drag offset to an optional
 * OffsetListener. onStartAnimator spins the circle with an endless one-second rotation until
 * onFinish clears it and sets a success or failure label. The label starts hidden, so its texts
 * only appear after hideText(false).
 */
package com.almenex.widget.refresh.header;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.almenex.widget.CircleProgressView;
import com.almenex.widget.refresh.header.view.HeaderXFermodeView;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.gallalia.R;

public class RefreshCommonHeaderView extends InternalAbstract implements g {
    private String TAG = RefreshCommonHeaderView.class.getSimpleName();
    private View view;
    private TextView mHeaderText;
    private CircleProgressView progressBar;//旋转的进度
    private HeaderXFermodeView xFermodeView;//粗的圆
    private RotateAnimation rotate;
    private OffsetListener listener;//移动后的监听

    public RefreshCommonHeaderView(Context context) {
        this(context, null);
    }

    public RefreshCommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshCommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        view = inflate(context, R.layout.header_commonview, this);
        mHeaderText = (TextView) view.findViewById(R.id.header_contenttxt);
        progressBar = (CircleProgressView) view.findViewById(R.id.header_progressbar);
        xFermodeView = (HeaderXFermodeView) view.findViewById(R.id.header_xfermodeview);
        // The rotation pivots at the centre of the view it is applied to and turns once every 1000
        // ms, twice as fast as the footer's spinner.
        rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);//旋转animation
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        rotate.setDuration(1000);//设置动画持续周期
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        // The text in onStateChanged and onFinish keeps being updated while the label is gone, so
        // showing it later displays the latest message.
        mHeaderText.setVisibility(GONE);
    }

    /**
     * 这个view一定不能为 null 建议直接返回 this
     * @return
     */
    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) { }

    @Override
    public void onInitialized(@NonNull i kernel, int height, int maxDragHeight) {

    }

    /**
     * 执行动画
     * @param refreshLayout
     * @param height
     * @param maxDragHeight
     */
    @Override
    public void onStartAnimator(@NonNull j refreshLayout, int height, int maxDragHeight) {
        // The same RotateAnimation instance is reused for every refresh, and it repeats until
        // onFinish clears it.
        progressBar.startAnimation(rotate);
    }

    @Override
    public int onFinish(@NonNull j refreshLayout, boolean success) {
        // The rotation is cleared before the result text is set; the text only shows if
        // hideText(false) was called.
        progressBar.clearAnimation();
        if (success) {
            mHeaderText.setText("刷新完成");
        } else {
            mHeaderText.setText("刷新失败");
        }

        return 100;//延迟100毫秒之后再弹回
    }

    @Override
    public void onStateChanged(@NonNull j refreshLayout,
                               @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Four states are handled here; any other state, such as the finish state, leaves the
        // label and the xfermode visibility as they were.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                xFermodeView.setVisibility(View.VISIBLE);
                mHeaderText.setText("下拉刷新");
                break;
            case Refreshing:
                mHeaderText.setText("努力加载中");
                // The xfermode view is hidden during refresh and shown again on the next None or
                // PullDownToRefresh state.
                xFermodeView.setVisibility(View.GONE);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("释放立即刷新");
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(@NonNull j refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // The raw percent goes to the xfermode view, while the circle is capped at 0.95. For
        // example, percent 0.5 gives 50, and anything above 0.95 gives 95.
        xFermodeView.setCurrentModeY(percent);
        float pr = percent;
        if (percent > 0.95) {
            pr = 0.95f;
        }
        progressBar.setCurrent((int) (pr*100));
        if (listener != null) {
            // offset/2 uses integer division, so a 75 px offset reports 37.
            listener.onOffsetChanged(offset/2);
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * 隐藏文字
     * @param gone
     */
    public void hideText(boolean gone) {
        // true hides the label and false shows it.
        mHeaderText.setVisibility(!gone ? View.VISIBLE : View.GONE);
    }
    //滑动距离变化后改变
    public interface OffsetListener{
        /**
         * Called on every onMoving call with half the drag offset, truncated.
         */
        void onOffsetChanged(int offset);
    }
    /**
     * Null removes the listener; onMoving checks for null before each call.
     */
    public void setListener(OffsetListener listener) {
        this.listener = listener;
    }
}
