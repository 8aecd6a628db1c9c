/*
 * Shows image cards, one per HotelStyleH5Item79, in an adapter whose base class can add a header
 * and a footer. Each card inflates a layout that holds a RoundCornerImageView. Binding sets the
 * image to a fixed height of 105dp and a width that depends on how many rows the adapter reports.
 * It then sets the margins by position and loads the item's image URL with Glide at that exact
 * pixel size.
 */
package com.almenex.hotel.hotellistv3.list.adapter;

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
import com.almenex.hotel.hotellistv3.list.model.HotelStyleH5Item79;
import com.almenex.widget.imageview.RoundCornerImageView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.R;

/**
 * h5样式item
 */
public class HotelStyleH5Adapter extends HeaderFooterAdapter<HotelStyleH5Item79> {

    private Context context;
    private int itemHeight;

    public HotelStyleH5Adapter(Context context) {
        this.context = context;
        // The height is converted from dp to px once, here, and reused for both the layout params
        // and Glide's decode size.
        itemHeight = CommonUtils.dp2pxWithContext(context, 105);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_hotel_list_header_v2_item, parent, false);
        return new HotelStyleH5Adapter.HeaderViewHolder(v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, HotelStyleH5Item79 item) {
        // Only holders built by createItemViewHolder are sized and loaded; any other holder is
        // left unchanged.
        if (holder instanceof HeaderViewHolder) {

            // Uses the base class's row count, so any header or footer rows are counted too.
            int totalSize = getItemCount();
            int imageViewWidth;
            // On a 360dp-wide screen, several rows give each image 305dp (360 − 55), and a single
            // row gives it 340dp (360 − 20).
            if (totalSize > 1) {
                imageViewWidth = DisplayUtils.getScreenWidth(context) - CommonUtils.dp2pxWithContext(context, 55);
            } else {
                imageViewWidth = DisplayUtils.getScreenWidth(context) - CommonUtils.dp2pxWithContext(context, 20);
            }
            // The cast needs the image's parent in the inflated layout to be a LinearLayout, or
            // binding throws a ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((HeaderViewHolder) holder).imageView.getLayoutParams();
            params.height = itemHeight;
            params.width = imageViewWidth;
            // Only the last row also gets a 10dp right margin; the other rows have a left margin
            // only, so neighbouring cards are 10dp apart.
            if (position == totalSize - 1) {
                params.setMargins(CommonUtils.dp2pxWithContext(context, 10), 0, CommonUtils.dp2pxWithContext(context, 10), CommonUtils.dp2pxWithContext(context, 10));
            } else {
                params.setMargins(CommonUtils.dp2pxWithContext(context, 10), 0, 0, CommonUtils.dp2pxWithContext(context, 10));
            }

            ((HeaderViewHolder) holder).imageView.setLayoutParams(params);

            // Glide is tied to the application context rather than a screen. Images are decoded to
            // the view's exact size, skip the memory cache and are cached on disk as source data.
            // The default drawable shows while loading and when loading fails.
            Glide.with(MyApplication.getInstance()).load(item.getImageUrl())
                    .asBitmap().format(DecodeFormat.PREFER_ARGB_8888).override(imageViewWidth, itemHeight)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.bg_default_g)
                    .error(R.drawable.bg_default_g)
                    .fitCenter().centerCrop()
                    .dontAnimate()
                    .into(((HeaderViewHolder) holder).imageView);

        }
    }


    /**
     * Looks up the image view once, when the holder is created, so binding does not search the
     * layout again.
     */
    class HeaderViewHolder extends HeaderFooterAdapter<HotelStyleH5Item79>.FixedViewHolder {
        View itemView;
        RoundCornerImageView imageView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (RoundCornerImageView) itemView.findViewById(R.id.cvHotelListHeaderItemIv);
        }
    }
}
