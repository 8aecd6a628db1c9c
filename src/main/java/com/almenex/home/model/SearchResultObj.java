/*
 * Pairs the hits with the keyword the server answered. Comparing searchKeyword with the current
 * input tells whether a late reply still matches what was typed.
 */
package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /client/search/generalSearch/: the hits for searchKeyword.
 */
public class SearchResultObj implements Serializable {
    private String searchKeyword;
    private List<SearchItem> items;

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public List<SearchItem> getItems() {
        return items;
    }
}
