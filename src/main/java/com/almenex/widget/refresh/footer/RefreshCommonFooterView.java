/*
 * A load-more footer that reuses the header_commonview layout: a label, a CircleProgressView and a
 * HeaderXFermodeView. While the user drags, onMoving feeds the drag percent to the xfermode view
 * and to the progress circle. onStartAnimator spins the circle with an endlessly repeating
 * rotation, and onFinish stops it and shows a success or failure label. onStateChanged swaps the
 * label and hides the xfermode view during loading, and the noHotelView flag, set from outside,
 * decides whether idle and release states show the no-more-data text instead of the loading text.
 */
package com.almenex.widget.refresh.footer;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.almenex.utils.AppLogger;
import com.almenex.widget.CircleProgressView;
import com.almenex.widget.refresh.header.view.HeaderXFermodeView;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.gallalia.R;

public class RefreshCommonFooterView extends InternalAbstract implements g {
    private String TAG = RefreshCommonFooterView.class.getSimpleName();
    private View view;
    private TextView mHeaderText;
    private CircleProgressView progressBar;
    private HeaderXFermodeView xFermodeView;
    private RotateAnimation rotate;
    /**
     * When noHotelView is true, the None, PullUpToLoad and ReleaseToLoad states show the
     * no-more-data label; it stays false until setNoHotelView is called.
     */
    private boolean noHotelView,footer;

    public RefreshCommonFooterView(Context context) {
        this(context, null);
    }

    public RefreshCommonFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshCommonFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        view = inflate(context, R.layout.header_commonview, this);
        mHeaderText = (TextView) view.findViewById(R.id.header_contenttxt);
        progressBar = (CircleProgressView) view.findViewById(R.id.header_progressbar);
        xFermodeView = (HeaderXFermodeView) view.findViewById(R.id.header_xfermodeview);

        mHeaderText.setText("努力加载中");
        // The rotation pivots at the centre of whatever view it is applied to (half its own width
        // and height) and makes one full turn every 2000 ms. Because it repeats without end, only
        // the clearAnimation call in onFinish stops it.
        rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);//旋转animation
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        rotate.setDuration(2000);//设置动画持续周期
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
    }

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
    public void onInitialized(i kernel, int height, int extendHeight) { }

    @Override
    public void onStartAnimator(j refreshLayout, int height, int extendHeight) {
        // The same RotateAnimation instance is started on every load, so its settings from
        // initView apply each time.
        progressBar.startAnimation(rotate);
    }

    @Override
    public int onFinish(j refreshLayout, boolean success) {
        // The endless rotation is stopped before the result label is set, so the circle does not
        // keep spinning behind a finished message.
        progressBar.clearAnimation();
        if (success) {
            mHeaderText.setText("刷新完成");
        } else {
            mHeaderText.setText("刷新失败");
        }

        return 10;//延迟10毫秒之后再弹回
    }

    @Override
    public void onStateChanged(j refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only five states are handled here; any other state leaves the label and the xfermode
        // visibility as the last handled state set them.
        switch (newState) {
            case None:
            case PullUpToLoad:
                AppLogger.logDebug(TAG,"下拉");
                xFermodeView.setVisibility(View.VISIBLE);
                if (noHotelView) {
                    mHeaderText.setText("没有更多了");
                }else {
                    mHeaderText.setText("努力加载中");

                }
                break;
            // The xfermode view is hidden while loading and shown again on the next None or
            // PullUpToLoad state.
            case Refreshing:
            case Loading:
                mHeaderText.setText("努力加载中");
                xFermodeView.setVisibility(View.GONE);
                break;
            // The label is chosen the same way as for PullUpToLoad, but the xfermode view's
            // visibility is left unchanged.
            case ReleaseToLoad:
                if (noHotelView) {
                    mHeaderText.setText("没有更多了");
                }else {
                    mHeaderText.setText("努力加载中");
                }
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;//true will call 'onHorizontalDrag' when horizontal dragging
        //是否启用平移监听回调 onHorizontalDrag
    }

    @Override
    public void onReleased(@NonNull j refreshLayout, int height, int extendHeight) { }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        super.onMoving(isDragging, percent, offset, height, extendHeight);
        // The raw percent goes to the xfermode view unclamped, while the circle is capped at 0.9,
        // so its value tops out at 90. For example, percent 0.5 gives 50 and percent 1.4 gives 90.
        xFermodeView.setCurrentModeY(percent);
        float pr = percent;
        if (percent > 0.9) {
            pr = 0.9f;
        }
        progressBar.setCurrent((int) (pr*100));
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) { }

    /**
     * The flag is only read in onStateChanged, so a new value shows on the next state change
     * rather than at once.
     */
    public void setNoHotelView(boolean noHotelView) {
        this.noHotelView = noHotelView;
    }
}
