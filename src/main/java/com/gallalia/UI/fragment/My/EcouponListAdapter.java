/*
 * Adapter over a list the caller passes in, which it keeps by reference. Each row shows a coupon's
 * name, end date and ticket count. After the caller changes the list, notifyDataSetChanged must be
 * called.
 */
package com.gallalia.UI.fragment.My;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.entity.EcouponInfo;

import java.util.List;

/**
 * Rows of the member's e-coupons: name, end date and the number of tickets.
 */
public class EcouponListAdapter extends BaseAdapter {

    private final List<EcouponInfo> list;
    private final LayoutInflater inflater;

    public EcouponListAdapter(List<EcouponInfo> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ecoupon_item, parent, false);
        }
        // All three fields are set on every call, so a recycled row never keeps the previous
        // coupon's values. The count goes through String.valueOf because setText with an int looks
        // up a string resource.
        EcouponInfo item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(item.endDate);
        ((TextView) convertView.findViewById(R.id.tvQuantity)).setText(String.valueOf(item.ticketCount));
        return convertView;
    }
}
