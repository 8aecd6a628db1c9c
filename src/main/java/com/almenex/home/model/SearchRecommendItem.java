package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of recommended search items shown as tags under a title.
 */
public class SearchRecommendItem implements Serializable {
    private String icon;
    private String displayTitle;
    private int showLineCount;
    private List<SearchItem> items;

    public String getIcon() {
        return icon;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public int getShowLineCount() {
        return showLineCount;
    }

    public List<SearchItem> getItems() {
        return items;
    }
}
