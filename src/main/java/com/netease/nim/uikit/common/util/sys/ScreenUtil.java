/*
 * Converts dip to pixels and reports the screen width from the system display metrics.
 */
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dip2px(float dipValue) {
        // Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Refreshes the static field, so later direct reads of screenWidth see the current width.
        screenWidth = dm.widthPixels;
        return screenWidth;
    }
}
