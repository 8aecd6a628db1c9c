package com.almenex.model;

import com.almenex.widget.CommonBarView;

/**
 * Settings of a CommonBarView: which parts show, their texts, the scroll height (dp) over which the bar fades
 * in, and the final alpha and background alpha.
 */
public class CommonBarLayoutInfo {

    public int maxHeight;
    public boolean leftShow;
    public boolean centerShow;
    public boolean rightShow;
    public String leftRs;
    public String title;
    public String rightStr;
    public int endAlpha = 255;
    private int endGroundColor = 255;
    private boolean lineShow;
    private CommonBarView.OnCommonBarListener listener;

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getEndGroundColor() {
        return endGroundColor;
    }

    public boolean isLineShow() {
        return lineShow;
    }

    public CommonBarView.OnCommonBarListener getListener() {
        return listener;
    }
}
