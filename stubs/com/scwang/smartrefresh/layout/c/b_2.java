// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, obfuscated names as the app calls them): DensityUtil.
package com.scwang.smartrefresh.layout.c;

import android.content.res.Resources;

public class b_2 {

    public static int a(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
