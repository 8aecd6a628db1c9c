/*
 * Builds one cell of the facilities row: an icon with a name label under the inflated layout. The
 * row fills each cell either with setFacilitiesData for a real facility or with setLastIcon for
 * the trailing "more" cell.
 */
package com.almenex.new_hotel.view.hotelland;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class HotelDetailLandFacilitiesItem extends LinearLayout {
    private Context context;
    private View view;
    private ImageView imageView;
    private TextView nameTxt;

    public HotelDetailLandFacilitiesItem(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailLandFacilitiesItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailLandFacilitiesItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.item_hoteldetail_hotellandfacilities, this);
        initView();
    }

    private void initView() {
        imageView = (ImageView) view.findViewById(R.id.item_hoteldetailland_facilities_img);
        nameTxt = (TextView) view.findViewById(R.id.item_hoteldetailland_facilities_name);
    }

    public void setFacilitiesData(String imgUrl, String name) {
        if (DialogHelper.isActivityUsable(context)) {
            // Glide loads the URL only when DialogHelper.isActivityUsable(context) passes.
            // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so rebuilt rows can
            // reuse it. The name is set either way.
            Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
        nameTxt.setText(name);
    }

    public void setLastIcon() {
        // The "more" cell uses a local drawable as the background and the fixed label instead of a
        // URL, so no Glide load happens for it.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackground(context.getResources().getDrawable(R.drawable.hotellandicon_more));
        nameTxt.setText("更多");
    }

}
