/*
 * Shows a placeholder footer of two fixed drawable images, loaded with Glide, until real footer
 * content replaces it. The owning footer view then calls onDestoryView to drop the inflated
 * children. Images load only when DialogHelper.isActivityUsable(context) passes; otherwise both
 * image views keep whatever the inflated layout gives them.
 */
package com.almenex.new_hotel.view.hotelland;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class HotelDetailLandErrorFooterView extends LinearLayout {

    private Context context;
    private View view;
    private ImageView imageView1, imageView2;

    public HotelDetailLandErrorFooterView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailLandErrorFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailLandErrorFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.layout_hoteldetail_hotellanderrorfooter, this);
        imageView1 = (ImageView) view.findViewById(R.id.layout_hoteldetail_landerrimg1);
        imageView2 = (ImageView) view.findViewById(R.id.layout_hoteldetail_landerrimg2);
        if (DialogHelper.isActivityUsable(context)) {
            // skipMemoryCache(true) keeps these two bitmaps out of Glide's memory cache, so the
            // placeholder does not take up that cache space.
            Glide.with(context).load(Integer.valueOf(R.drawable.bg_default_landbrand)).skipMemoryCache(true).into(imageView1);
            Glide.with(context).load(Integer.valueOf(R.drawable.bg_default_landspecial)).skipMemoryCache(true).into(imageView2);
        }
    }


    public void onDestoryView() {
        // Removes the inflated layout, including both image views. The view itself stays attached
        // to its parent, and the child-count check makes a repeated call a no-op.
        if (getChildCount() > 0) {
            removeAllViews();
        }
    }
}
