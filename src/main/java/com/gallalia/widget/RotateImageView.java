/*
 * Compound view that inflates layout_rotateimage into itself; each constructor routes through the
 * same init, which stores the context and then calls the view and data setup steps, both of which
 * have empty bodies.
 */
package com.gallalia.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gallalia.R;

/**
 * @Description 有旋转图标的imagewidget
 */
public class RotateImageView extends LinearLayout {

    private Context context;
    private View view;

    public RotateImageView(Context context) {
        super(context);
        init(context);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With this as the root, the layout's views are attached to this LinearLayout, and the
        // returned view is this layout itself, not the inflated root.
        view = inflate(context, R.layout.layout_rotateimage, this);
        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {

    }

}
