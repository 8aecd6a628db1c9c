/*
 * Clips itself and its children to a rounded rectangle through a view outline.
 */
package com.almenex.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that clips its content to rounded corners.
 */
public class CornerRelativeLayout extends RelativeLayout {

    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp converted to pixels; at density 2.0 the radius is 8 px.
        final float radius = 4 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // The outline alone shapes shadows; content is cut to it only with clipping on.
        setClipToOutline(true);
    }
}
