/*
 * Binds one footer list entry to a row view. The constructor looks up the row's child views once,
 * and bind copies the entry's title, subtitle and content into text views. The link button is
 * shown only when the entry carries a link.
 */
package com.almenex.new_hotel.hoteldetail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.base.BaseViewHolder;
import com.almenex.new_hotel.Entity.hotelland.hotellandfootinfo.HoteldetailFooterListEntity;
import com.almenex.new_hotel.view.widget.HotelDetailImageView;
import com.gallalia.R;

public class HotelFooterHolder extends BaseViewHolder<HoteldetailFooterListEntity> {


    public LinearLayout recyclerLayout;
    public HotelDetailImageView image;
    public TextView nameText;
    public TextView typeText;
    public TextView destText;
    public View firstView;
    public TextView descButton;

    public HotelFooterHolder(View itemView) {
        super(itemView);
        recyclerLayout = itemView.findViewById(R.id.item_hoteldetailland_recyll);
        image = itemView.findViewById(R.id.item_hoteldetailland_recyimage);
        nameText = itemView.findViewById(R.id.item_hoteldetailland_recynametxt);
        typeText = itemView.findViewById(R.id.item_hoteldetailland_recytypetxt);
        destText = itemView.findViewById(R.id.item_hoteldetailland_recydestxt);
        firstView = itemView.findViewById(R.id.item_hoteldetailland_firstview);
        descButton = itemView.findViewById(R.id.item_hoteldetailland_recydesbtn);
    }

    @Override
    public void bind(Context context, HoteldetailFooterListEntity data) {
        nameText.setText(data.Title);
        // An empty SubTitle clears typeText.
        if (!TextUtils.isEmpty(data.SubTitle)) {
            typeText.setText(data.SubTitle);
        } else {
            typeText.setText("");
        }
        destText.setText(data.Content);
        // A non-empty LinkUrl reveals the button with ButtonText as its label. Otherwise INVISIBLE
        // hides the button but keeps its space in the layout. Both branches set the visibility, so
        // a reused row never keeps the previous entry's button state.
        if (!TextUtils.isEmpty(data.LinkUrl)) {
            descButton.setVisibility(View.VISIBLE);
            descButton.setText(data.ButtonText);
        } else {
            descButton.setVisibility(View.INVISIBLE);
        }
    }
}
