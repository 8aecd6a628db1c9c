/*
 * Binds a horizontal promotion banner and its circle indicator, choosing the layout by list size:
 * nothing for an empty list, a plain still row for one item, and a scaled, snapping,
 * auto-scrolling row with an indicator for two or more. The constructor sets up the list, adapter,
 * snap helper and navigator once; bindBanner may run many times and replaces the layout manager
 * and scroll listener on each call. The scroll listener maps the first visible position back into
 * the list range to move the indicator.
 */
package com.almenex.home.adapter.found;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.base.BaseViewHolder;
import com.almenex.home.adapter.PromotionAdapter;
import com.almenex.widget.ScaleCircleNavigator;
import com.almenex.widget.recycleview.ScaleLayoutManager;
import com.almenex.widget.recycleview.TransverseRecyclerView;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.Promotions;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BannerHolder extends BaseViewHolder<String> {
    public TransverseRecyclerView bannerList;
    public MagicIndicator indicator;
    private ScaleLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    PromotionAdapter bannerAdapter;
    private final int loopOffset = 100;
    public ScaleCircleNavigator navigator;
    int currentPosition = 0;
    private List<Promotions> promotions;
    private RecyclerView.OnScrollListener bannerScrollListener;

    public BannerHolder(View itemView, Context context) {
        super(itemView);
        bannerList = itemView.findViewById(R.id.tabfound_banner);
        indicator = itemView.findViewById(R.id.tabfound_indicator);
        // Items overlap through a negative 24dp spacing and shrink down to 60% scale; the snap
        // helper settles on one page at a time.
        layoutManager = new ScaleLayoutManager(context, -DisplayUtils.dpToPx(context.getResources(), 24));
        layoutManager.setMinScale(0.6f);
        bannerList.setLayoutManager(layoutManager);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(bannerList);
        bannerAdapter = new PromotionAdapter(context);
        bannerList.setAdapter(bannerAdapter);
        navigator = new ScaleCircleNavigator(context);
        navigator.setSelectedCircleColor(0xFFFFFFFF);
        navigator.setNormalCircleColor(context.getResources().getColor(R.color.white6));
        navigator.setFollowTouch(false);
        navigator.onPageSelected(0);
        indicator.setNavigator(navigator);
    }

    /**
     * The list must not be null; its size picks one of three layouts.
     */
    public void bindBanner(Context context, final List<Promotions> list, String source) {
        promotions = list;
        if (list.size() == 0) {
            bannerList.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            // A single promotion uses a plain horizontal layout, hides the indicator and does not
            // start auto-scrolling.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            bannerList.setLayoutManager(manager);
            bannerAdapter.setPromotions(list, source);
            bannerList.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
            bannerList.scrollToPosition(0);
        } else {
            ScaleLayoutManager manager = new ScaleLayoutManager(context, -DisplayUtils.dpToPx(context.getResources(), 24));
            manager.setMinScale(0.6f);
            bannerList.setLayoutManager(manager);
            bannerAdapter.setPromotions(list, source);
            bannerAdapter.notifyDataSetChanged();
            bannerList.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            navigator.setCircleCount(list.size());
            // Any multiple of the size taken modulo the size is 0, so the first circle is
            // selected; for 3 items, 100 * 3 % 3 is 0.
            navigator.onPageSelected(loopOffset * list.size() % list.size());
            navigator.notifyDataSetChanged();
            indicator.setNavigator(navigator);
            if (list.size() >= 2) {
                ViewGroup.LayoutParams indicatorLayoutParams = indicator.getLayoutParams();
                // Each circle gets 15dp, so 4 promotions make the indicator 60dp wide.
                indicatorLayoutParams.width = (list.size() * DisplayUtils.dpToPx(context.getResources(), 15));
                indicator.setLayoutParams(indicatorLayoutParams);
                indicator.requestLayout();
            }
            // The previous listener is removed first so rebinding does not stack listeners that
            // each move the navigator.
            if (bannerScrollListener != null) {
                bannerList.removeOnScrollListener(bannerScrollListener);
            }
            bannerScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (list.size() > 1 && recyclerView.getLayoutManager() instanceof ScaleLayoutManager) {
                        // Positions run past the list size, so the remainder gives an index within
                        // it; with 3 items, first visible position 301 gives 1 and selects circle
                        // 2, one past the first visible item.
                        currentPosition = ((ScaleLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() % list.size();
                        navigator.onPageSelected((currentPosition + 1) % list.size());
                    }
                }
            };
            bannerList.addOnScrollListener(bannerScrollListener);
            // start far from zero so the banner can be scrolled in both directions
            bannerList.scrollToPosition(list.size() * loopOffset);
            bannerList.startAutoScroll();
            // Focus errors are ignored so a failed request does not stop binding.
            try {
                itemView.requestFocus();
            } catch (Exception e) {
            }
        }
    }
}
