/*
 * Callback for scroll changes, given a precomputed vertical delta and raw offsets.
 */
package com.gallalia.hotel.view;

public interface OnScrollListener {
    void onScrolled(int deltaY, int l, int t, int oldl, int oldt);
}
