/*
 * Holds a top-image row's image view, found once in the constructor so that binding a HotelImage
 * needs no further view lookup.
 */
package com.almenex.new_hotel.hoteldetail.holder;

import android.content.Context;
import android.view.View;

import com.almenex.base.BaseViewHolder;
import com.almenex.new_hotel.view.widget.HotelDetailImageView;
import com.gallalia.R;
import com.gallalia.entity.HotelImage;

public class HotelTopImageHolder extends BaseViewHolder<HotelImage> {


    public HotelDetailImageView image;


    public HotelTopImageHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.item_hoteldetailland_toprecyimage);
    }

    @Override
    public void bind(Context context, HotelImage data) {

    }
}
