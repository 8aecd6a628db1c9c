/*
 * Shows a list of photo URL strings as fixed-size ImageViews under HeaderFooterAdapter, which
 * creates each item view and binds it with one URL. All sizes and the screen density are read once
 * in the constructor, so each bind only builds the URL and starts the image load. URLs that
 * AppEntity reports as in its domain list get a size suffix chosen by density before loading;
 * other URLs are loaded as given.
 */
package com.almenex.hotel.hotellistv2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.almenex.common.HeaderFooterAdapter;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;

public class HotelPhotoAdapter extends HeaderFooterAdapter<String> {

    private Context context;
    private int itemWidth;
    private int itemHeight;
    /**
     * Read once from DisplayUtils and used only to choose the URL size suffix.
     */
    private float screenDensity;

    public HotelPhotoAdapter(Context context) {
        this.context = context;
        // Screen width less 10dp on each side; at density 3 on a 1080px screen this is 1080 - 30 *
        // 2 = 1020px.
        this.itemWidth = DisplayUtils.getScreenWidth(context) - CommonUtils.dp2pxWithContext(context, 10) * 2;
        this.itemHeight = CommonUtils.dp2pxWithContext(context, 192);
        this.screenDensity = DisplayUtils.getScreenDensity(context);
    }

    @Override
    public int getItemViewType(int position) {

        // Delegates to HeaderFooterAdapter and returns its type unchanged.
        int i = super.getItemViewType(position);
        return i;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // The ImageView is built in code and is itself the row, sized with the precomputed pixel
        // width and height; no layout file is inflated.
        ImageView itemView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        itemView.setLayoutParams(layoutParams);
        return new PhotoHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, String item) {
        // Nothing is loaded unless the holder is a PhotoHolder and DialogHelper reports the
        // context's activity usable.
        if (holder instanceof PhotoHolder && DialogHelper.isActivityUsable(context)) {
            String imageUrl = item;
            // pick an image size suffix matching the screen density
            if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(item)) {
                // Density 3 or more picks the largest suffix, 1.5 or less the smallest, and
                // anything between, such as 2.0, the middle one.
                if (screenDensity >= 3) {
                    imageUrl += ".795-450.jpg";
                } else if (screenDensity <= 1.5) {
                    imageUrl += ".320-250.jpg";
                } else {
                    imageUrl += ".675-375.jpg";
                }
            }
            // Loads through the application instance at the fixed item size, with bg_default_j as
            // both placeholder and error image, center-cropped to fill the 192dp height.
            Glide.with(MyApplication.getInstance())
                    .load(imageUrl)
                    .override(itemWidth, itemHeight)
                    .error(R.drawable.bg_default_j)
                    .placeholder(R.drawable.bg_default_j)
                    .centerCrop()
                    .crossFade()
                    .dontAnimate()
                    .into(((PhotoHolder) holder).imageView);
        }
    }

    class PhotoHolder extends FixedViewHolder {
        ImageView imageView;

        public PhotoHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
        }
    }
}
