/*
 * Shows one image string in a list item's HotelDetailImageView, or the flight default drawable
 * when there is no image.
 */
package com.almenex.traval.adapter.flight;

import android.content.Context;
import android.view.View;

import com.almenex.base.BaseViewHolder;
import com.almenex.new_hotel.view.widget.HotelDetailImageView;
import com.gallalia.R;

public class FlyImageHolder extends BaseViewHolder<String> {

	public HotelDetailImageView image;

	public FlyImageHolder(View itemView) {
		super(itemView);
		// The item layout must hold a HotelDetailImageView under this id, or the cast throws.
		image = (HotelDetailImageView) itemView.findViewById(R.id.tabfound_itemimg);
	}

	public void bindImage(Context context, String data) {
		image.setFlyImageView(data);
	}

	public void showEmptyImage(Context context) {
		image.setEmptyImg(R.drawable.fly_default);
	}

}
