/*
 * Centered dialog that fills a fixed layout with a brand title and subtitle taken from a
 * HotelHeadNegativeEntity. The overrides supply width and height ratios, no header view and the
 * layout id to BaseCenterDialogFragment, and onViewCreated looks up the views in the inflated root
 * and binds the text.
 */
package com.almenex.new_hotel.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.new_hotel.Entity.hotelheadinfo.HotelHeadNegativeEntity;
import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.gallalia.R;

/**
 * <p>
 * desc :品牌介绍弹出框
 * </p>
 */
public class HotelBrandDialogFragment extends BaseCenterDialogFragment {

    private ImageView brandImage;
    private TextView titleView;
    private TextView bodyView;

    private HotelHeadNegativeEntity negativeEntity;

    @Override
    public float getWidthRatio() {
        return 0.84f;
    }

    @Override
    public float getHeightRatio() {
        return 0;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hotel_branddialogview;
    }

    @Override
    public void onViewCreated(View rootView, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        brandImage = (ImageView)rootView.findViewById(R.id.hotel_brand_dialogimg);
        titleView = (TextView)rootView.findViewById(R.id.hotel_brand_dialogtitle);
        bodyView = (TextView)rootView.findViewById(R.id.hotel_brand_dialogbody);

        // Without an entity the title and body keep whatever text the layout itself defines.
        if (negativeEntity != null) {
            titleView.setText(negativeEntity.Title);
            bodyView.setText(negativeEntity.SubTitle);
        }
    }

}
