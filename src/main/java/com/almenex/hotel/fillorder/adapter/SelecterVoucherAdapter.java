/*
 * Lists voucher items for selection. Each row shows the coupon name, an end-date line and a
 * selection icon that is visible only for items marked selected. setBenefitsListItems swaps in the
 * list and refreshes the view.
 */
package com.almenex.hotel.fillorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.hotel.coupons.model.EcouponItem77;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class SelecterVoucherAdapter extends BaseAdapter {

    private List<EcouponItem77> benefitsListItems;

    private LayoutInflater inflater;

    public SelecterVoucherAdapter(Context context) {
        benefitsListItems = new ArrayList<EcouponItem77>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the passed list itself rather than a copy, so the caller's later changes show on the
     * next redraw; null gives a count of zero.
     */
    public void setBenefitsListItems(List<EcouponItem77> benefitsListItems) {
        this.benefitsListItems = benefitsListItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return benefitsListItems == null ? 0 : benefitsListItems.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        VoucherViewHolder viewHolder = null;
        // Only fresh rows are inflated and given a holder on their tag; recycled rows read the
        // holder back.
        if (null == view) {
            viewHolder = new VoucherViewHolder();
            view = inflater.inflate(R.layout.cv_hz_fill_order_voucher_item, null);
            viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.cvHzFillOrderVoucherSelectedStateIv);
            viewHolder.contentView = (TextView) view.findViewById(R.id.cvHzFillOrderVoucherContentTv);
            viewHolder.titleView = (TextView) view.findViewById(R.id.cvHzFillOrderVoucherTitleTv);
            viewHolder.descView = (TextView) view.findViewById(R.id.cvHzFillOrderVoucherDesTv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (VoucherViewHolder) view.getTag();
        }
        EcouponItem77 temdData = benefitsListItems.get(i);
        viewHolder.titleView.setText(temdData.getCouponName());
        viewHolder.descView.setText("有效期至"+temdData.getEndDate());
        // INVISIBLE keeps the icon's space, so row text stays aligned whether or not the item is
        // selected.
        viewHolder.selectedIcon.setVisibility(temdData.isSelected() ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    private class VoucherViewHolder {
        TextView contentView, titleView, descView;
        ImageView selectedIcon;

    }
}
