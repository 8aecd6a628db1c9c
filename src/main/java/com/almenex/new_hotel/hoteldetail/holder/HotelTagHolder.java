/*
 * Binds one hotel tag to a row that shows either an image icon or a text label, with a description
 * below. Type "1" selects the icon, which Glide loads from Url. Any other Type, including null,
 * selects the text label, which can be drawn on a rounded background in the tag's Color.
 */
package com.almenex.new_hotel.hoteldetail.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.base.BaseViewHolder;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfoTagEntity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class HotelTagHolder extends BaseViewHolder<HotelBasicInfoTagEntity> {

    public ImageView icon;
    public TextView text;
    public TextView descText;

    public HotelTagHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.item_hoteldetailtag_img);
        text = itemView.findViewById(R.id.item_hoteldetailtag_txt);
        descText = itemView.findViewById(R.id.item_hoteldetailtag_body);
    }

    @Override
    public void bind(Context context, HotelBasicInfoTagEntity data) {
        // Calling equals on the literal keeps a null Type in the text branch instead of throwing.
        if ("1".equals(data.Type)) {
            text.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            // Glide is started only when the context's activity is usable. Otherwise the icon
            // stays visible without a new load.
            if (DialogHelper.isActivityUsable(context)){
                Glide.with(context)
                        .load(data.Url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.cleanlylevel3)
                        .crossFade()
                        .centerCrop()
                        .into(icon);
            }
        } else {
            if (!TextUtils.isEmpty(data.Color)) {
                // Color.parseColor throws IllegalArgumentException on an unrecognised string, and
                // it runs before any style is applied. A bad colour therefore leaves the label
                // unstyled but still shows its text.
                try {
                    GradientDrawable myGrad = new GradientDrawable();
                    myGrad.setColor(Color.parseColor(data.Color));
                    myGrad.setCornerRadius(2);
                    text.setTextColor(R.color.white);
                    text.setPadding(8, 4, 8, 4);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    text.setBackground(myGrad);
                    text.setTextColor(ContextCompat.getColor(context,R.color.white));
                } catch (Exception ignored) {
                }
            }

            // Both visibilities are set in every branch, so a reused row never shows the icon and
            // the label together.
            icon.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(data.Text);
        }
        descText.setText(data.Desc);
    }
}
