/*
 * Binds the header of the check-in product section: a title, an icon loaded through Glide, and a
 * message. In the message, a "##" marker is replaced by highlighted fill text. A null entity
 * leaves every view unchanged.
 */
package com.almenex.hotel.order.bookingsuccess.adapter.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.base.BaseViewHolder;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInProductInfo;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class CheckInProductInfoHolder extends BaseViewHolder<CheckInProductInfo> {

    private TextView messageText;
    private ImageView iconView;
    private TextView titleText;

    public CheckInProductInfoHolder(View itemView) {
        super(itemView);

        messageText = (TextView) itemView.findViewById(R.id.item_checkingoodsmsgtv);
        iconView = (ImageView) itemView.findViewById(R.id.item_checkingoodstitleicon);
        titleText = (TextView) itemView.findViewById(R.id.item_checkingoodstitletv);
    }

    @Override
    public void bind(Context context, CheckInProductInfo entity) {
        if (entity != null) {
            // The text is parsed as HTML only when it contains "##". String.replace substitutes
            // every occurrence, so Text "送##积分" with FillText "100" renders "送100积分" with 100 in
            // #2a2a2a. Text without the marker is shown literally.
            if (!TextUtils.isEmpty(entity.Text) && entity.Text.contains("##")) {
                String fillStr = "<font color=\"#2a2a2a\">" + entity.FillText + "</font>";
                messageText.setText(Html.fromHtml(entity.Text.replace("##", fillStr)));
            } else {
                messageText.setText(entity.Text);
            }
            titleText.setText(entity.Title);
            // The icon request is skipped when the context is reported unusable. The same drawable
            // is used as placeholder and error image.
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context)
                        .load(entity.Icon)
                        .error(R.drawable.icon_checkingoodtitle)
                        .placeholder(R.drawable.icon_checkingoodtitle)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(iconView);
            }
        }
    }
}
