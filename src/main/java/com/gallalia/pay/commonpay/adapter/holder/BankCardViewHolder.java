/*
 * Fills one bank-card row from a BankInfo. The constructor looks up the icon, name, selection
 * mark, recommendation and card-number views once, and bind copies the entry's data into them each
 * time the row is shown. The icon is loaded from the Icon URL through Glide with full disk caching
 * when that URL is non-empty. Otherwise it comes from the local BankResourceId drawable. Because
 * bind hides the card-number view before deciding whether to show it, a reused row never keeps
 * digits from an earlier entry.
 */
package com.gallalia.pay.commonpay.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.base.BaseViewHolder;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;

public class BankCardViewHolder extends BaseViewHolder<BankInfo> {
    /**
     * 银行图标
     */
    public ImageView bankIcon;

    /**
     * 银行名称
     */
    public TextView bankName;

    /**
     * 选中标志
     */
    public ImageView selectedIcon;

    /**
     * 推荐文本
     */
    public TextView recommendText;

    /**
     * 银行卡号
     */
    public TextView cardNumberText;

    public BankCardViewHolder(View itemView) {
        super(itemView);
        bankIcon = (ImageView) itemView.findViewById(R.id.img_bank);
        bankName = (TextView) itemView.findViewById(R.id.bank_item_name);
        selectedIcon = (ImageView) itemView.findViewById(R.id.thridPayWayLvItemSelectedIv);
        recommendText = (TextView) itemView.findViewById(R.id.common_pay_bank_item_recommend_tv_id);
        cardNumberText = (TextView) itemView.findViewById(
                R.id.bank_item_card);
    }

    @Override
    public void bind(Context context, BankInfo bankInfo) {
        // With either argument null, nothing is updated, so the row keeps whatever it showed
        // before.
        if (bankInfo == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(bankInfo.Icon)) {
            // If the context fails this check, the icon view is left as it was.
            if (DialogHelper.isContextValid(context)) {
                Glide
                        .with(context)
                        .load(bankInfo.Icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(bankIcon);
            }
        } else {
            bankIcon.setImageResource(bankInfo.BankResourceId);
        }

        bankName.setText(bankInfo.BankShortName);
        // The tip text is set even when empty, but it only takes space when non-empty.
        recommendText.setVisibility(CommonUtils.isEmpty(bankInfo.activityTipsStr) ? View.GONE : View.VISIBLE);
        recommendText.setText(bankInfo.activityTipsStr);
        // Hidden by default; only PayType 4 below shows it again.
        cardNumberText.setVisibility(View.GONE);
        switch (bankInfo.PayType) {
            case 4:
                // 只显示卡号后四位
                String batchCode = "";
                // A number longer than four characters keeps its last four, e.g. "12345678" gives
                // "5678" and the view shows " (5678)". Four or fewer, like "1234", are shown
                // whole.
                if (bankInfo.AccountCardNumber.length() > 4) {
                    batchCode = bankInfo.AccountCardNumber.substring(bankInfo.AccountCardNumber.length() - 4, bankInfo.AccountCardNumber.length());
                } else {
                    batchCode = bankInfo.AccountCardNumber;
                }
                bankName.setText(bankInfo.BankShortName);
                cardNumberText.setVisibility(View.VISIBLE);
                cardNumberText.setText(" (" + batchCode + ")");

                break;
        }
    }

}
