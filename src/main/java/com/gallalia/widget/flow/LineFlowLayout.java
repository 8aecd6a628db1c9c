/*
 * FlowLayout subclass with no changes; its two constructors only forward to FlowLayout for code or
 * XML use.
 */
package com.gallalia.widget.flow;

import android.content.Context;
import android.util.AttributeSet;

public class LineFlowLayout extends FlowLayout {

    public LineFlowLayout(Context context) {
        super(context);
    }

    public LineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
