/*
 * Adds setStroke, which passes its six arguments in the same order to the inherited
 * setViewHeightAndColor.
 */
package com.almenex.utils;

import android.view.View;

/**
 * AlmenexUtils under the name some callers use.
 */
public class ViewUtils extends AlmenexUtils {

    public static void setStroke(View view, boolean focused, int normalHeight, int focusHeight, int normalColor, int focusColor) {
        setViewHeightAndColor(view, focused, normalHeight, focusHeight, normalColor, focusColor);
    }
}
