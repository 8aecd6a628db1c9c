package com.almenex.widget.flowlinesize;

import android.content.Context;
import android.util.AttributeSet;

import com.gallalia.widget.flow.FlowLayout;

/**
 * Flow layout with a line limit and a column limit; getShowCount tells how many children fit.
 */
public class LineFlowLayout extends FlowLayout {

    public LineFlowLayout(Context context) {
        super(context);
    }

    public LineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLineNumber(int lineNumber) {
        setMaxLines(lineNumber);
    }

    public void setMaxColumnNumber(int columnNumber) {
        setMaxColumns(columnNumber);
    }

    public int getShowCount() {
        return getChildViewTotalNum();
    }
}
