package com.almenex.widget.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Column whose height is capped, centred in the dialog that holds it.
 */
public class MaxHeightCenterView extends LinearLayout {
    private int maxHeight;

    public MaxHeightCenterView(Context context) {
        super(context);
    }

    public MaxHeightCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caps the height at maxHeight less the space the dialog's own bar takes (offset).
     */
    public void setMaxHeight(int maxHeight, int offset, Dialog dialog) {
        this.maxHeight = maxHeight - offset;
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
