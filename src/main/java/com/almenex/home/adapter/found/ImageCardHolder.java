/*
 * Binds a promotion banner image into a card and sizes the card to the screen width, either as a
 * 93% wide card or as a full-width card whose inner rounded layout is 93% wide.
 */
package com.almenex.home.adapter.found;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.almenex.base.BaseViewHolder;
import com.almenex.new_hotel.view.widget.HotelDetailImageView;
import com.almenex.widget.CornerRelativeLayout;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.Promotions;

public class ImageCardHolder extends BaseViewHolder<Promotions> {

    public HotelDetailImageView image;
    public RelativeLayout cardLayout;
    public CornerRelativeLayout cornerCardLayout;
    /**
     * Reused by both bind methods; holds the card params fetched on the last bind.
     */
    ViewGroup.LayoutParams layoutParams;

    public ImageCardHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.tabfound_itemimg);
        cardLayout = itemView.findViewById(R.id.tab_found_itemimgcard);
        cornerCardLayout = itemView.findViewById(R.id.tab_found_itemimgcardrv);
    }

    public void bindPromotion(Context context, Promotions promotion) {
        image.setImageViewFound(promotion.imgBanner);
        layoutParams = cardLayout.getLayoutParams();
        // The width is truncated to whole pixels; a 1080px screen gives 1004.
        layoutParams.width = (int) (DisplayUtils.getScreenWidth(context) * 0.93);
        cardLayout.setLayoutParams(layoutParams);
    }

    /**
     * The outer card spans the whole screen while the inner rounded layout takes the same 93%
     * width that bindPromotion gives the card.
     */
    public void bindPromotionFullWidth(Context context, Promotions promotion) {
        image.setImageViewFound(promotion.imgBanner);
        layoutParams = cardLayout.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth(context);
        cardLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams cornerLayoutParams = cornerCardLayout.getLayoutParams();
        cornerLayoutParams.width = (int) (DisplayUtils.getScreenWidth(context) * 0.93);
        cornerCardLayout.setLayoutParams(cornerLayoutParams);
    }
}
