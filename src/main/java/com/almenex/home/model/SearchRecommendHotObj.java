/*
 * Wraps the single hot recommendation group in content; callers read it through getContent and
 * should null-check it.
 */
package com.almenex.home.model;

import java.io.Serializable;

/**
 * The "hot" recommendation group.
 */
public class SearchRecommendHotObj implements Serializable {
    private SearchRecommendItem content;

    public SearchRecommendItem getContent() {
        return content;
    }
}
