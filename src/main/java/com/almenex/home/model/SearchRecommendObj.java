/*
 * Holds the list of recommendation groups from the normal recommend reply. Each group is a
 * SearchRecommendItem with its own title and tag items.
 */
package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /client/search/recommendNormal/: the recommendation groups.
 */
public class SearchRecommendObj implements Serializable {
    private List<SearchRecommendItem> contents;

    public List<SearchRecommendItem> getContents() {
        return contents;
    }
}
