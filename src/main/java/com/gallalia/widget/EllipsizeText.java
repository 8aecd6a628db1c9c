/*
 * Shows text cut to a maximum number of lines and ending with the ELLIPSIS suffix, and can switch
 * to showing all of it. Text set by callers is kept in fullText and marks the view stale. At the
 * next onDraw, when the width is known, resetText measures fullText with StaticLayout and replaces
 * the displayed text with a trimmed copy. programmaticChange keeps that replacement from
 * overwriting fullText.
 */
package com.gallalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import com.gallalia.R;

/**
 *  省略的TextView
 */

public class EllipsizeText extends AppCompatTextView {

    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;
    private String fullText;
    private boolean isStale;
    private boolean programmaticChange;
    private int originalMaxLines;
    /**
     * A value of -1 means no limit; resetText then shows fullText unchanged.
     */
    private int maxLines = -1;

    private static final String ELLIPSIS = "...更多>";

    public EllipsizeText(Context context) {
        super(context);
    }

    public EllipsizeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeText);
        // XML attribute index 0 sets the line limit, default 3.
        setMaxLines(a.getInt(0, 3));
        a.recycle();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Also becomes the limit that changeShowText restores when collapsing.
        originalMaxLines = maxLines;
        this.maxLines = maxLines;
        isStale = true;
    }

    public int getMaxLiness() {
        return maxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept so createWorkingLayout measures with the same spacing the view draws with.
        lineAdditionalVerticalPadding = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        if (!programmaticChange) {
            fullText = text.toString();
            isStale = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isStale) {
            // TextView's own ellipsizing is turned off, so only the custom suffix is used.
            super.setEllipsize(null);
            resetText();
        }
        super.onDraw(canvas);
    }

    /**
     * Passing true lifts the limit (super gets 1000 lines and maxLines becomes -1). Passing false
     * restores originalMaxLines. Either way, the text is rebuilt at the next draw.
     */
    public void changeShowText(boolean isShowAllText){
        super.setMaxLines(isShowAllText ? 1000 : originalMaxLines);
        this.maxLines = isShowAllText ? -1 : originalMaxLines;
        isStale = true;
        invalidate();
    }

    private void resetText() {
        int maxLines = getMaxLiness();
        String workingText = fullText;
        if (maxLines != -1) {
            Layout layout = createWorkingLayout(workingText);
            if (layout.getLineCount() > maxLines) {
                // Keeps the text up to the end of the last allowed line. With maxLines 3 and a
                // 5-line layout, it cuts at getLineEnd(2), trims and appends the suffix.
                workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim() + ELLIPSIS;
                int lineCount = createWorkingLayout(workingText).getLineCount();
                if(lineCount > maxLines){
                    // drop characters until the text plus the ellipsis fits
                    while (lineCount > maxLines){
                        // Removes one character per pass; an empty string ends the loop.
                        int index = workingText.length() - 1;
                        if(index == -1){
                            break;
                        }
                        workingText = workingText.substring(0,index);
                        lineCount = createWorkingLayout(workingText + ELLIPSIS).getLineCount();
                    }
                    workingText = workingText + ELLIPSIS;
                }
            }
        }
        // Sets the text only when it differs. The flag stops onTextChanged from treating the
        // shortened text as the new fullText.
        if (!workingText.equals(getText())) {
            programmaticChange = true;
            try {
                setText(workingText);
                invalidate();
            } finally {
                programmaticChange = false;
            }
        }
        isStale = false;
    }

    private Layout createWorkingLayout(String workingText) {
        // The width is the view's width minus horizontal padding, so the measurement is only
        // meaningful after layout.
        return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
    }

}
