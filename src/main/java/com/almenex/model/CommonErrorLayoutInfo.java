package com.almenex.model;

import com.almenex.widget.CommonErrorLayout;

/**
 * Settings of a CommonErrorLayout: image (resource or URL) with its height and top margin (dp), the texts and
 * backgrounds of the back and refresh buttons and whether each shows.
 */
public class CommonErrorLayoutInfo {

    public int topHeight;
    public boolean backshow = true;
    public boolean refreshshow = true;
    public String imageUrl;
    public int imageRs;
    private int imageHeight;
    private int backgroundRs;
    private int refreshgroundRs;
    private String errStr;
    private String backStr;
    private String refreshStr;
    private CommonErrorLayout.OnErrorLayoutListener listener;

    public int getImageHeight() {
        return imageHeight;
    }

    public int getBackgroundRs() {
        return backgroundRs;
    }

    public int getRefreshgroundRs() {
        return refreshgroundRs;
    }

    public String getErrStr() {
        return errStr;
    }

    public String getBackStr() {
        return backStr;
    }

    public String getRefreshStr() {
        return refreshStr;
    }

    public CommonErrorLayout.OnErrorLayoutListener getListener() {
        return listener;
    }
}
