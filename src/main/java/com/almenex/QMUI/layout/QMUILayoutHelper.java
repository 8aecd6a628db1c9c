package com.almenex.QMUI.layout;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded corners and shadow for the QMUI layouts, through the view's outline.
 */
class QMUILayoutHelper {

    static void setRadiusAndShadow(View view, final int radius, int shadowElevation, final float shadowAlpha) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                outline.setAlpha(shadowAlpha);
            }
        });
        view.setClipToOutline(radius > 0);
        view.setElevation(shadowElevation);
        view.invalidateOutline();
    }
}
