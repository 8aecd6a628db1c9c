package com.almenex.QMUI.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QMUIPriorityLinearLayout extends LinearLayout {

    public QMUIPriorityLinearLayout(Context context) {
        super(context);
    }

    public QMUIPriorityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        QMUILayoutHelper.setRadiusAndShadow(this, radius, 0, 0f);
    }

    public void setRadiusAndShadow(int radius, int shadowElevation, float shadowAlpha) {
        QMUILayoutHelper.setRadiusAndShadow(this, radius, shadowElevation, shadowAlpha);
    }
}
