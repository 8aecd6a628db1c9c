/*
 * Renders each HotelStyleH5 item as a rounded-corner banner image, with HeaderFooterAdapter
 * calling createItemViewHolder to inflate a row and bindItemViewHolder to size, space and load it.
 * Every banner has the same 105dp height, but its width depends on how many items the adapter
 * reports, so one banner spans the row while several are narrower. Margins are re-applied on each
 * bind so the last banner closes the row with a gap.
 */
package com.almenex.hotel.hotellistv2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.common.HeaderFooterAdapter;
import com.almenex.hotel.model.HotelStyleH5;
import com.almenex.widget.imageview.RoundCornerImageView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.R;

public class HotelHeaderAdapter extends HeaderFooterAdapter<HotelStyleH5> {

    /**
     * Banner height in pixels, converted once from 105dp in the constructor and reused both as the
     * view height and as the requested image height.
     */
    private int itemHeight;
    private Context context;

    public HotelHeaderAdapter(Context context) {
        this.context = context;
        itemHeight = CommonUtils.dp2pxWithContext(context, 105);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_hotel_list_header_v2_item, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, HotelStyleH5 item) {
        if (holder instanceof HeaderHolder) {
            // The width choice below follows the total returned by getItemCount from
            // HeaderFooterAdapter, not the position being bound.
            int itemCount = getItemCount();
            int itemWidth;
            // leave room to peek at the next item when there are several
            if (itemCount > 1) {
                // Example at density 3 on a 1080px-wide screen: 55dp is 165px, so each banner is
                // 915px wide; with a single item 20dp (60px) is taken off instead, giving 1020px,
                // which with the 10dp left and right margins of the last item exactly fills the
                // row.
                itemWidth = DisplayUtils.getScreenWidth(context) - CommonUtils.dp2pxWithContext(context, 55);
            } else {
                itemWidth = DisplayUtils.getScreenWidth(context) - CommonUtils.dp2pxWithContext(context, 20);
            }
            // The cast assumes the image's parent in cv_hotel_list_header_v2_item is a
            // LinearLayout; any other parent type makes this line throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((HeaderHolder) holder).roundImageView.getLayoutParams();
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;
            // Every banner gets a 10dp left and bottom margin and only the last adds a 10dp right
            // margin. Both branches set all four values because a recycled holder still carries
            // the margins from the position it showed before.
            if (position == itemCount-1) {
                layoutParams.setMargins(CommonUtils.dp2pxWithContext(context, 10),0,CommonUtils.dp2pxWithContext(context, 10),CommonUtils.dp2pxWithContext(context, 10));
            } else {
                layoutParams.setMargins(CommonUtils.dp2pxWithContext(context, 10),0,0,CommonUtils.dp2pxWithContext(context, 10));
            }
            ((HeaderHolder) holder).roundImageView.setLayoutParams(layoutParams);
            // Requests the banner URL decoded as ARGB_8888, sized to the width and height computed
            // above, with DiskCacheStrategy.SOURCE and the bg_default_g drawable, into the
            // holder's rounded view.
            Glide.b(MyApplication.getInstance())
                    .load(item.getImageUrl())
                    .l()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .a(itemWidth,itemHeight)
                    .a(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .b(R.drawable.bg_default_g)
                    .a(R.drawable.bg_default_g)
                    .c()
                    .d()
                    .a()
                    .into(((HeaderHolder) holder).roundImageView);
        }
    }

    /**
     * Keeps the row view and its RoundCornerImageView, found by id once when the holder is created
     * so later binds skip the lookup.
     */
    class HeaderHolder extends FixedViewHolder {
        View itemView;
        RoundCornerImageView roundImageView;

        public HeaderHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.roundImageView = (RoundCornerImageView) itemView.findViewById(R.id.cvHotelListHeaderItemIv);
        }
    }
}
