/*
 * Binds one member right to a row showing a grade icon and a grade name. Glide fetches the icon
 * from RightsGradeIconUrl, and the name is set as text.
 */
package com.almenex.new_hotel.hoteldetail.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.base.BaseViewHolder;
import com.almenex.hotel.model.MemberRight;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class MemberRightHolder extends BaseViewHolder<MemberRight> {


    public ImageView icon;

    public TextView nameText;


    public MemberRightHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.item_hoteldetailmem_img);
        nameText = itemView.findViewById(R.id.item_hoteldetailmem_txt);
    }

    @Override
    public void bind(Context context, MemberRight data) {
        AppLogger.logDebug("测试", data.RightsGradeName);
        // The image load is skipped when the activity isn't usable, but the name is still set
        // below. The same default drawable is shown while loading and on failure. dontAnimate
        // turns off the crossFade requested just above.
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context)
                    .load(data.RightsGradeIconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.bg_default_d)
                    .error(R.drawable.bg_default_d)
                    .crossFade()
                    .centerCrop()
                    .dontAnimate()
                    .into(icon);
        }
        nameText.setText(data.RightsGradeName);
    }
}
