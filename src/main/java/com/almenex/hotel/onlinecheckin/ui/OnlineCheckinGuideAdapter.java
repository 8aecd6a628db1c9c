/*
 * Supplies guide cards for a HeaderFooterAdapter list, each with a title and a Glide-loaded
 * picture. Every card's content area is sized once in the constructor to the screen width minus
 * 14dp on each side. Its height keeps a 400:694 ratio to that width.
 */
package com.almenex.hotel.onlinecheckin.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.common.HeaderFooterAdapter;
import com.almenex.hotel.onlinecheckin.model.OnlineCheckinGuideItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * 乐住引导
 */
public class OnlineCheckinGuideAdapter extends HeaderFooterAdapter<OnlineCheckinGuideItem> {
    private Context context;
    private LayoutInflater inflater;
    private int itemWidth;
    private int itemHeight;

    public OnlineCheckinGuideAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Example: a 1080px screen at density 3 has 42px margins, so the width is 1080 - 84 =
        // 996px.
        itemWidth = DisplayUtils.getScreenWidth(context) - CommonUtils.dp2pxWithContext(context,14) * 2;
        // The multiplication comes before the division, so integer math keeps precision. For
        // example, 996 * 400 / 694 = 398400 / 694 = 574px, with the remainder truncated.
        itemHeight = itemWidth * 400 / 694;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.online_checkin_guide_item,parent,false);
        return new GuideItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, OnlineCheckinGuideItem item) {
        if (holder instanceof GuideItemViewHolder) {
            GuideItemViewHolder itemViewHolder = (GuideItemViewHolder) holder;
            itemViewHolder.titleView.setText(item.getText());
            // Clearing first stops a recycled holder from showing the previous item's picture when
            // this item has no URL or the load is skipped.
            itemViewHolder.picView.setImageDrawable(null);
            if (CommonUtils.isEmpty(item.getImgUrl())){
                return;
            }
            // The load is skipped when DialogHelper reports the context's activity as unusable,
            // leaving only the cleared image.
            if (!DialogHelper.isActivityUsable(context)) {
                return;
            }
            Glide.with(context)
                .load(item.getImgUrl())
                .crossFade()
                .centerCrop()
                    .into(itemViewHolder.picView);
        }
    }

    class GuideItemViewHolder extends FixedViewHolder {
        ImageView picView;
        TextView titleView;
        View contentRoot;

        public GuideItemViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.onlineCheckinGuideItemPicIv);
            titleView = (TextView) itemView.findViewById(R.id.onlineCheckinGuideItemTitleTv);
            contentRoot = itemView.findViewById(R.id.onlineCheckinGuideItemContentRoot);

            // The cast requires the content root to sit inside a RelativeLayout in
            // online_checkin_guide_item.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentRoot.getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;
            contentRoot.setLayoutParams(params);
        }
    }
}
