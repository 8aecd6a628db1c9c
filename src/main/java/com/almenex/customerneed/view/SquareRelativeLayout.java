/*
 * A RelativeLayout that forces its height to equal its own measured width, then measures its
 * children inside that square.
 */
package com.almenex.customerneed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //一容器限制自身宽高
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // The width measured above becomes both specs, EXACTLY: a 300px-wide layout measures its
        // children as 300 by 300 whatever height the parent offered.
        int childWidthSize = getMeasuredWidth();
        //高度和宽度一样
        widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        //子view按我们要求去显示
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
