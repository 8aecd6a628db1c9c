/*
 * A ScrollView that reports each scroll change to one optional ScrollChangedListener. It passes on
 * only the new and old vertical offsets (t, oldt); the horizontal values are dropped. Setting a
 * new listener replaces the old one, and passing null stops the callbacks.
 */
package com.almenex.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * <p>  ScrollView 封装测试
 */
public class CommonScrollView extends ScrollView {

    public CommonScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrolled(t, oldt);
        }
    }

    private ScrollChangedListener onScrollChangedListener;

    public void setOnScrollChangedListener(final ScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }
}
