/*
 * Binds one check-in product row. The constructor looks up every child view once, and bind is
 * called for each item to fill them in. The row shows the name, a formatted price, the selected
 * count with its minus button, the redeemed count, a low-stock notice, the points cost, a
 * struck-through original price, a remark icon and a Glide-loaded image. Each visibility toggle
 * sets both states, so a recycled row never keeps another item's visibility.
 */
package com.almenex.hotel.order.bookingsuccess.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.base.BaseViewHolder;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInProductEntity;
import com.almenex.model.PriceTextViewInfo;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.pay.view.widget.PriceTextView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 选择办理入住后的物品样式
 */
public class CheckInProductHolder extends BaseViewHolder<CheckInProductEntity> {

    public ImageView imageView;
    public TextView nameText;
    public TextView stockText;
    public TextView noticeText;
    public TextView pointText;
    private PriceTextView priceView;
    public TextView originalPriceText;
    public TextView countText;
    public ImageView noticeIcon;
    public ImageView subIcon;
    public ImageView addIcon;

    public CheckInProductHolder(View itemView) {
        super(itemView);

        nameText = (TextView) itemView.findViewById(R.id.item_checkingoodsnametv);
        imageView = (ImageView) itemView.findViewById(R.id.item_checkingoodsiv);
        stockText = (TextView) itemView.findViewById(R.id.item_checkinstocktv);
        noticeText = (TextView) itemView.findViewById(R.id.item_checkingoodsnoticetv);
        pointText = (TextView) itemView.findViewById(R.id.item_checkingoodspointtv);
        priceView = (PriceTextView) itemView.findViewById(R.id.item_checkingoodsmoneytv);
        originalPriceText = (TextView) itemView.findViewById(R.id.item_checkingoodsoriginalcosttv);
        countText = (TextView) itemView.findViewById(R.id.item_checkingoodscounttv);
        noticeIcon = (ImageView) itemView.findViewById(R.id.item_checkinsnoticeiv);
        subIcon = (ImageView) itemView.findViewById(R.id.item_checkingoodssubiv);
        addIcon = (ImageView) itemView.findViewById(R.id.item_checkingoodsaddiv);
    }

    @Override
    public void bind(Context context, CheckInProductEntity entity) {
        nameText.setText(entity.Name);
        // The price is passed as a string with its currency and a fixed colour resource; 16 sizes
        // the amount and 9 sizes the currency symbol.
        PriceTextViewInfo info = new PriceTextViewInfo()
                .setCurrecy(entity.Currency)
                .setMoney("" + entity.Price)
                .setMoneyColor(R.color.color_ff5722)
                .setOriginSize(16)
                .setCurrecySize(9);
        priceView.setMoney(info);

        // A count below 1 hides the minus button and the count, so the row only offers the add
        // button. The count text is still set below, ready for when it becomes visible.
        if (entity.currentCount < 1) {
            subIcon.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        } else {
            subIcon.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
        }
        countText.setText(entity.currentCount + "");
        noticeText.setText("已兑换" + entity.Sold + "份");
        // Stock of 10 or less, including 0, shows the "only N left" notice. For example, Stock 3
        // gives 仅剩3件, while Stock 11 hides the notice.
        if (entity.Stock <= 10) {
            stockText.setText("仅剩" + entity.Stock + "件");
            stockText.setVisibility(View.VISIBLE);
        } else {
            stockText.setVisibility(View.GONE);
        }
        pointText.setText(entity.Score + "积分");
        // Equal prices hide the original price. Otherwise it is shown as currency plus amount.
        // setFlags replaces the paint's whole flag set with the strike-through flag alone.
        if (entity.OriginalPrice==entity.Price){
            originalPriceText.setVisibility(View.GONE);
        }else{
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setText(entity.Currency+entity.OriginalPrice);
        }

        // TextUtils.isEmpty treats null and "" alike, so the remark icon appears only for a
        // non-empty remark.
        if (!TextUtils.isEmpty(entity.Remark)) {
            noticeIcon.setVisibility(View.VISIBLE);
        } else {
            noticeIcon.setVisibility(View.GONE);
        }

        // The image loads only when DialogHelper.isActivityUsable accepts the context; otherwise
        // the ImageView keeps its previous content. Only the left corners are rounded, with a 4dp
        // radius converted to pixels and a zero margin. The transformed result is cached on disk,
        // and one drawable serves as both placeholder and error image.
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context)
                    .load(entity.Image)
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context,
                            DisplayUtils.dpToPx(context.getResources(), 4), 0, RoundedCornersTransformation.CornerType.LEFT)})
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.icon_checkingoodtitle)
                    .placeholder(R.drawable.icon_checkingoodtitle)
                    .crossFade(200)
                    .into(imageView);
        }
    }
}
