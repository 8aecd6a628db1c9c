/*
 * Feeds a list view with third-party payment-method rows, each with an icon, a short name, an
 * optional activity tip and a marker on the selected position. The rows live in the adapter's own
 * list. setBankListData replaces them and also sets the selection, addBankData appends one and
 * selects it, and setSelectItem moves only the marker. Each change leads to a redraw that reaches
 * getView, which reuses inflated rows through a cached holder. Icons are loaded from a remote
 * address through Glide when one is given, and otherwise come from a local resource.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;
import com.gallalia.pay.listener.PayMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方支付方式
 */

public class ThridPayWayAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BankInfo> bankInfos = new ArrayList<>();
    /**
     * Position that carries the selection marker; -1 matches no row.
     */
    private int selectBaknIndex = -1;
    private PayMarker payWayAdapterLisetner;

    public ThridPayWayAdapter(Context context, PayMarker listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.payWayAdapterLisetner = listener;
    }

    public void setSelectItem(int selected) {
        selectBaknIndex = selected;
        if (!CommonUtils.isEmpty(bankInfos)) {
            notifyDataSetChanged();
        }
    }

    /**
     * The selection index is taken as given and is not checked against the size of the new list.
     */
    public void setBankListData(List<BankInfo> tmp,int selectnum) {
        selectBaknIndex = selectnum;
        bankInfos.clear();
        if (!CommonUtils.isEmpty(tmp)) {
            bankInfos.addAll(tmp);
        }
        notifyDataSetChanged();
    }

    public void addBankData(BankInfo tmp) {
        if (bankInfos == null) {
            bankInfos = new ArrayList<>();
        }
        bankInfos.add(tmp);
        // The scan keeps the last match. The new entry is last and matches its own card number, so
        // the selection ends on it; for example, adding to two rows selects index 2.
        for (int i = 0; i < bankInfos.size(); i++) {
            BankInfo item = bankInfos.get(i);
            if (tmp.AccountCardNumber.equals(item.AccountCardNumber)) {
                selectBaknIndex = i;
            }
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
        ThridViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ThridViewHolder();
            view = inflater.inflate(R.layout.thrid_pay_way_lv_item, null);
            holder.bankImage = (ImageView) view.findViewById(R.id.img_bank);
            holder.bankName = (TextView) view.findViewById(R.id.bank_item_name);
            holder.redBagView = (TextView) view.findViewById(R.id.bank_redbag);
            holder.selectedImage = (ImageView) view.findViewById(R.id.thridPayWayLvItemSelectedIv);
            holder.recommendText = (TextView) view.findViewById(R.id.common_pay_bank_item_recommend_tv_id);
            holder.helpIcon = (ImageView) view.findViewById(R.id.bank_item_store_value_card_recharch_help_iv_id);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ThridViewHolder) view.getTag();
        }

        final BankInfo item = bankInfos.get(position);
        if (item == null) {
            return null;
        }

        if (selectBaknIndex == position) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the marker's space in the layout.
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(item.Icon)) {
            // The remote icon is requested only while DialogHelper.isActivityUsable accepts the
            // context; otherwise the image view keeps whatever it last showed.
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context).load(item.Icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.bankImage);
            }
        } else {
            holder.bankImage.setImageResource(item.BankResourceId);
        }
        holder.bankName.setText(item.BankShortName);
        // These are set on every bind so that a recycled row never keeps a tip or help icon from
        // the entry it showed before.
        holder.helpIcon.setVisibility(View.GONE);
        holder.recommendText.setVisibility(CommonUtils.isEmpty(item.activityTipsStr) ? View.GONE : View.VISIBLE);
        holder.recommendText.setText(item.activityTipsStr);

        switch (item.PayType) {
            case 4:  // 储值卡支付
                String bankCardNo = item.AccountCardNumber;
                // The name gains the last four characters of the card number, so "Card" with
                // "6222001234" becomes "Card (1234)"; a number of four or fewer characters is
                // shown whole.
                if (bankCardNo.length() > 4) {
                    bankCardNo = item.AccountCardNumber.substring(bankCardNo.length() - 4, bankCardNo.length());
                }
                holder.bankName.setText(item.BankShortName + " (" + bankCardNo + ")");
                break;
            default:
                break;
        }


        return view;
    }


    /**
     * 缓存
     */
    private class ThridViewHolder {
        public ImageView bankImage;
        public TextView bankName;
        public TextView redBagView;
        public ImageView selectedImage;

        TextView recommendText;
        ImageView helpIcon;
    }


}
