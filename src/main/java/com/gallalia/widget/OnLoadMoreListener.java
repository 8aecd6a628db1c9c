/*
 * Callback with one method, onLoadMore, that takes no arguments.
 */
package com.gallalia.widget;

public interface OnLoadMoreListener {
    void onLoadMore();
}
