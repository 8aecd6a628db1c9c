/*
 * Shows text cut to the view's line limit, with an expand span appended at the end. setTEXT_EXPAND
 * supplies the span, and initWidth supplies the width to measure against; initWidth must be called
 * before setExpandText. setExpandText measures the text in StaticLayouts and trims it one
 * character at a time until the text, "..." and room for the span fit. It then appends the span
 * and enables link clicks. With no span set, the first call only ellipsizes the plain text.
 */
package com.almenex.widget.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.almenex.widget.iconfont.ICFontTextView;

public class ExpandBottomTextView extends ICFontTextView {
    private int initWidth = 0;
    /**
     * Line limit kept for API levels below 16, where getMaxLines is not available.
     */
    private int mMaxLines = 2;
    private String originText;
    private SpannableString TEXT_EXPANDSpan;

    public ExpandBottomTextView(Context context) {
        super(context);
    }

    public ExpandBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandBottomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTEXT_EXPAND(SpannableString TEXT_EXPAND) {
        TEXT_EXPANDSpan = TEXT_EXPAND;
    }

    @Override
    public void setMaxLines(int maxlines) {
        mMaxLines = maxlines;
        super.setMaxLines(maxlines);
    }

    public void initWidth(int width) {
        initWidth = width;
    }

    public void setExpandText(CharSequence sourceText) {
        originText = sourceText.toString();
        setExpandText(originText);
    }

    public void setExpandText(String sourceText) {
        // With no span set, an empty span is stored and the view ellipsizes the text itself. Later
        // calls then take the measuring path with an empty suffix.
        if (TEXT_EXPANDSpan == null) {
            TEXT_EXPANDSpan = new SpannableString("");
            setEllipsize(TextUtils.TruncateAt.END);
            setText(sourceText);
            return;
        }
        String suffix = "";
        // The suffix has as many characters as the span, so measuring with it reserves room for
        // the span at the end of the last line.
        for (int i1 = 0; i1 < TEXT_EXPANDSpan.length(); i1++) {
            suffix = suffix + "1";
        }
        originText = sourceText;
        Layout workingLayout;
        int maxLines = Build.VERSION.SDK_INT >= 16 ? getMaxLines() : mMaxLines;
        String workingText = new StringBuilder(originText + suffix + " ").toString();
        // getMaxLines returns -1 when no line limit is set, so the full text is shown.
        if (maxLines == -1) {
            setText(originText);
        } else {
            workingLayout = createWorkingLayout(workingText);
            if (workingLayout.getLineCount() > maxLines) {
                // Example: with maxLines 2 and a 4-line layout, the text is first cut at the end
                // of the second line. It is then shortened one character at a time until text,
                // "...", and suffix fit in 2 lines. An empty string ends the loop.
                String cutOriginText = originText.substring(0, workingLayout.getLineEnd(maxLines - 1)).trim();
                while (createWorkingLayout(cutOriginText + "..." + suffix).getLineCount() > maxLines) {
                    int lastCharIndex = cutOriginText.length() - 1;
                    if (lastCharIndex == -1)
                        break;
                    cutOriginText = cutOriginText.substring(0, lastCharIndex);
                }
                setText(cutOriginText + "...");
            } else {
                setText(originText);
            }
        }
        append(TEXT_EXPANDSpan);//使用SpannableString
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Layout createWorkingLayout(String workingText) {
        Layout workingLayout;
        if (Build.VERSION.SDK_INT >= 16) {
            workingLayout = new StaticLayout(workingText, getPaint(), initWidth - this.getPaddingLeft() - this.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        } else {
            workingLayout = new StaticLayout(workingText, getPaint(), initWidth - this.getPaddingLeft() - this.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        return workingLayout;
    }
}
