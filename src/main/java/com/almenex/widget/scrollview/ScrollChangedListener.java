/*
 * Callback for vertical scroll changes, with the new and previous offsets.
 */
package com.almenex.widget.scrollview;

public interface ScrollChangedListener {
    void onScrolled(final int t, final int oldt);
}
