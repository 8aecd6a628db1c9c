/*
 * Estimates how far a scrolling view can still travel toward its top or its bottom. ScrollView
 * gets an exact value from its scroll offset and child bounds. ListView and RecyclerView get
 * estimates from visible rows, assuming every row is as tall as the one being measured. Any other
 * view, a null view, an empty list or a missing adapter yields 0.
 */
package com.almenex.widget.slidepanel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 这个只用于上滑,层数不超过2,超过两层,记忆子滚动距离,子view动,滚动高度也要做相应的替换
 */
public class ScrollOffsetHelper {

  /**
   * @param scrollableView 找到的scroll view
   * @param isTop          点到top顶还是点到bottom
   */
  public int getScrollDistance(final View scrollableView, final boolean isTop) {
    if (scrollableView == null) {
      return 0;
    }
    int scrollDistance = 0;
    if (scrollableView instanceof ScrollView) {
      if (isTop) {
        scrollDistance = scrollableView.getScrollY();
      } else {
        // Content bottom minus the visible bottom edge: child bottom 2000, scrollY 500 and height
        // 800 leave 700. It requires the ScrollView to have a child.
        scrollDistance = ((ScrollView) scrollableView).getChildAt(0).getBottom() - (scrollableView.getScrollY() + ((ScrollView) scrollableView).getHeight());
      }
    } else if (scrollableView instanceof ListView && ((ListView) scrollableView).getChildCount() > 0) {
      final ListView listView = ((ListView) scrollableView);
      if (listView.getAdapter() == null) {
        scrollDistance = 0;
      } else {
        if (isTop) {
          final View firstChild = listView.getChildAt(0);
          int top = firstChild.getTop();
          int position = listView.getFirstVisiblePosition();
          final int height = firstChild.getHeight();
          // Rows above, times the first row's height, plus the part of it already scrolled off:
          // position 3, height 100 and top -20 give 320.
          scrollDistance = position * height - top;
        } else {
          final View lastChild = listView.getChildAt(listView.getChildCount() - 1);
          int bottom = listView.getHeight();
          int lastChildBottom = lastChild.getBottom();
          int lastVisibilityPosition = listView.getLastVisiblePosition();
          int height = lastChild.getHeight();
          // Rows after the last visible one, times its height, plus how far it hangs below the
          // list: 20 items, last visible 9, height 100, bottom 850 in an 800 list give 1050.
          scrollDistance = (listView.getAdapter().getCount() - lastVisibilityPosition - 1) * height + lastChildBottom - bottom;
        }
      }
    } else if (scrollableView instanceof RecyclerView && ((RecyclerView) scrollableView).getChildCount() > 0) {
      final RecyclerView recyclerView = (RecyclerView) scrollableView;
      final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (recyclerView.getAdapter() == null) {
        scrollDistance = 0;
      } else {
        if (isTop) {
          final View firstView = recyclerView.getChildAt(0); //第一个view
          // Decorated values include item decorations, so offsets and spacing count toward the
          // estimate, which follows the same formula as the ListView case.
          int currentTop = layoutManager.getDecoratedTop(firstView);
          final int firstViewHeight = layoutManager.getDecoratedMeasuredHeight(firstView);
          int position = recyclerView.getChildLayoutPosition(firstView);
          scrollDistance = position * firstViewHeight - currentTop;
        } else {
          final View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
          int bottom = recyclerView.getHeight();
          int lastChildBottom = layoutManager.getDecoratedBottom(lastView);
          int lastChildHeight = layoutManager.getDecoratedMeasuredHeight(lastView);
          // Position comes from the layout rather than the adapter, then the same remaining-rows
          // formula as the ListView case is applied.
          scrollDistance = (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(lastView) - 1) * lastChildHeight + lastChildBottom - bottom;
        }
      }
    }
    return scrollDistance;
  }
}
