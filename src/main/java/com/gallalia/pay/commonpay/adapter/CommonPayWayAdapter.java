/*
 * Feeds a list view with bank and payment-method rows. Each row shows an icon, a short name, an
 * optional coupon line and a check mark on the one selected position. setBankListData replaces the
 * rows and setSelectItem moves the check mark, and both lead to a redraw that reaches getView.
 * getView reuses inflated rows through a cached holder. Stored-value cards (pay type 4) also show
 * the last four characters of their card number.
 */
package com.gallalia.pay.commonpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持银行，支付方式
 */

public class CommonPayWayAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BankInfo> bankInfos = new ArrayList<BankInfo>();
    /**
     * Position of the checked row. No position equals -1, so nothing is checked until
     * setSelectItem is called.
     */
    private int selectItem = -1;
    private PayWayListener payWayAdapterLisetner;

    public CommonPayWayAdapter(Context mContext, PayWayListener listener) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
        this.payWayAdapterLisetner = listener;

    }


    public void setSelectItem(int selected) {
        selectItem = selected;

        // While there are no rows the redraw is skipped, but the new index is still kept and takes
        // effect once data arrives.
        if (!CommonUtils.isEmpty(bankInfos)) {
            notifyDataSetChanged();
        }


    }

    public void setBankListData(List<BankInfo> bankListData) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not alter the rows. Input that CommonUtils.isEmpty reports as empty leaves zero rows.
        bankInfos.clear();
        if (!CommonUtils.isEmpty(bankListData)) {
            bankInfos.addAll(bankListData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bankInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return bankInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // Only a freshly inflated row looks up its child views; a recycled row gets them back from
        // the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.common_pay_select_bank_list_item, null);
            holder.bankImage = (ImageView) view.findViewById(R.id.img_bank);
            holder.bankName = (TextView) view.findViewById(R.id.bank_item_name);
            holder.bankNumber = (TextView) view.findViewById(R.id.bank_num);
            holder.redBagView = (TextView) view.findViewById(R.id.bank_redbag);
            holder.selectedImage = (ImageView) view.findViewById(R.id.isselected_img);
            holder.recommendText = (TextView) view.findViewById(R.id.common_pay_bank_item_recommend_tv_id);
            holder.storeValueHelpIcon = (ImageView) view.findViewById(R.id.bank_item_store_value_card_recharch_help_iv_id);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }


        final BankInfo item = bankInfos.get(position);
        if (item == null) {
            // A null entry hides the row but keeps its slot. Visibility is restored just below
            // because the same view may later be recycled for a real entry.
            view.setVisibility(View.INVISIBLE);
            return view;
        }
        view.setVisibility(View.VISIBLE);

        if (selectItem == position) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }

        holder.bankImage.setImageResource(item.BankResourceId);
        holder.bankName.setText(item.BankShortName);
        // The optional parts are reset to GONE on every bind so that a recycled row does not keep
        // the card number or badges of the entry it showed before.
        holder.bankNumber.setVisibility(View.GONE);
        holder.recommendText.setVisibility(View.GONE);
        holder.storeValueHelpIcon.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.UnionPayMaxCouponDescription)) {
            holder.redBagView.setVisibility(View.VISIBLE);
            holder.redBagView.setText(item.UnionPayMaxCouponDescription);
        } else {
            holder.redBagView.setVisibility(View.GONE);
        }
        switch (item.PayType) {
            case 4:  // 储值卡支付
                String bankCardNo = item.AccountCardNumber;
                // Only the last four characters are kept, so "6222001234" becomes "1234"; a number
                // of four or fewer characters is shown whole.
                if (bankCardNo.length() > 4) {
                    bankCardNo = item.AccountCardNumber.substring(bankCardNo.length() - 4, bankCardNo.length());
                }
                holder.bankNumber.setVisibility(View.VISIBLE);
                holder.bankNumber.setText(context.getResources().getString(R.string.str_043) + bankCardNo);
                break;
            default:
                break;
        }


        return view;
    }


    /**
     * 缓存
     */
    private class ViewHolder {
        public ImageView bankImage;
        public TextView bankName;
        public TextView bankNumber;
        public TextView redBagView;
        public ImageView selectedImage;

        TextView recommendText;
        ImageView storeValueHelpIcon;
    }

    public interface PayWayListener {
    }


}
