/*
 * Shows one online check-in tag as its text plus an icon loaded with Glide, using the check-in OK
 * drawable while loading and on failure.
 */
package com.almenex.hotel.order.bookingsuccess.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.base.BaseViewHolder;
import com.almenex.hotel.onlinecheckin.model.OnlineCheckinTag;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class CheckInTagHolder extends BaseViewHolder<OnlineCheckinTag> {

    private TextView textView;
    private ImageView iconView;

    public CheckInTagHolder(View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.item_checkinrighttv);
        iconView = (ImageView) itemView.findViewById(R.id.item_checkinrightiv);
    }

    @Override
    public void bind(Context context, OnlineCheckinTag entity) {
        textView.setText(entity.getText());

        // No disk cache strategy is given here, so Glide's default applies. The load is skipped
        // entirely when the context is not usable.
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context)
                    .load(entity.getImgUrl())
                    .error(R.drawable.icon_checkin_ok)
                    .placeholder(R.drawable.icon_checkin_ok)
                    .into(iconView);
        }
    }
}
