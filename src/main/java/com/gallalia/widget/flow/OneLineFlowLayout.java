package com.gallalia.widget.flow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Flow layout of one line; getShowChildSize tells how many children fit on it.
 */
public class OneLineFlowLayout extends FlowLayout {

    public OneLineFlowLayout(Context context) {
        this(context, null);
    }

    public OneLineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
    }

    public int getShowChildSize() {
        return getChildViewTotalNum();
    }

    public void setShowChildSize(int size) {
        setChildViewTotalNum(size);
    }
}
