/*
 * Converts dp to pixels through DisplayUtils.dpToPx, using the context's resources.
 */
package com.gallalia.Common;

import android.content.Context;

public class ScreenUtils extends DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }
}
