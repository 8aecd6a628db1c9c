package com.almenex.widget.recycleview;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the found feed: changed items are rebound in place, without a cross-fade.
 */
public class FoundItemAnimator extends DefaultItemAnimator {

    public FoundItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
