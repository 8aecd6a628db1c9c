/*
 * A header that meets the refresh-layout callbacks without drawing anything: it adds no views of
 * its own, and every callback is empty or returns a fixed value. getView returns the view itself,
 * getSpinnerStyle reports Translate, onFinish returns 0 and isSupportHorizontalDrag returns false,
 * so the header area stays blank through every refresh state.
 */
package com.almenex.widget.refresh.header;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 自定义刷新的Header
 */

public class RefreshEmptyHeaderView extends InternalAbstract implements g {

    public RefreshEmptyHeaderView(Context context) {
        this(context, null);
    }

    public RefreshEmptyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors funnel into this one, and initView is an empty hook where a custom
     * layout could be inflated.
     */
    public RefreshEmptyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
       //初始化自定义控件的布局
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    //必须返回这个，不能为空
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        //内容主题色，可以考虑默认修改文字颜色

    }

    @Override
    public void onInitialized(i kernel, int height, int extendHeight) {
        //初始化
    }

    @Override
    public void onStartAnimator(j refreshLayout, int height, int extendHeight) {
        //执行动画
    }

    /**
     * Returns 0 at once, where RefreshCommonHeaderView returns 100 and the common footer returns
     * 10.
     */
    @Override
    public int onFinish(j refreshLayout, boolean success) {
        //结束控制动画
        return 0;
    }

    @Override
    public void onStateChanged(j refreshLayout, RefreshState oldState, RefreshState newState) {
       //状态改变 newState & oldState
    }

    /**
     * Returning false declines horizontal drag callbacks, so the empty onHorizontalDrag below has
     * nothing to handle.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        //是否支持水平滑动
        return false;
    }

    @Override
    public void onReleased(@NonNull j refreshLayout, int height, int extendHeight) {
        //结束显示
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        //水平滑动
    }
}
