/*
 * An image view that catches any exception thrown while drawing and logs it at debug level instead
 * of letting it propagate.
 */
package com.almenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.almenex.utils.AppLogger;

public class CommonImageView extends AppCompatImageView {
    public CommonImageView(Context context) {
        super(context);
    }

    public CommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If drawing throws, this pass leaves the view without its image, but the exception goes
        // no further.
        try {
            super.onDraw(canvas);
        } catch (Exception ex) {
            AppLogger.logDebug("AppCompatImageView", "出现recycler错误");
        }
    }
}
