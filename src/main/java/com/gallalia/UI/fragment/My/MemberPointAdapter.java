/*
 * Fills member_point_item rows from a list of MemberPointDetail records and reuses row views
 * through a ViewHolder stored in each view's tag. Each row shows the point and expiry times and
 * the type and channel descriptions. It also shows a room rate only when positive, and an amount
 * whose color and format string depend on pointFlag.
 */
package com.gallalia.UI.fragment.My;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.hwallet.model.MemberPointDetail;
import com.gallalia.R;

import java.text.DecimalFormat;
import java.util.List;

public class MemberPointAdapter extends BaseAdapter {
    /**
     * Kept by reference; changes to this list appear on the next refresh of the list view.
     */
    private List<MemberPointDetail> list = null;
    LayoutInflater inflater;

    /**
     * Prints up to two decimals with no grouping and no trailing zeros, for example 358.5 as 358.5
     * and 300.0 as 300.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#########.##");
    private Context context = null;
    private String format;
    /**
     * Format strings for pointFlag 1 and for every other flag, read once in the constructor; each
     * takes an int amount.
     */
    private String format1;

    public MemberPointAdapter(List<MemberPointDetail> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        format = context.getResources().getString(R.string.MSG_BOOKING_0122);
        format1 = context.getResources().getString(R.string.MSG_BOOKING_0124);
        this.context = context;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.member_point_item, null);
            holder.lblHotelName = (TextView) convertView.findViewById(R.id.lblHoteLName);
            holder.remark = (TextView) convertView.findViewById(R.id.txtRemark);
            holder.logDate = (TextView) convertView.findViewById(R.id.txtLogDate);
            holder.expiryDate = (TextView) convertView.findViewById(R.id.txtExpiryDate);
            holder.roomRate = (TextView) convertView.findViewById(R.id.txtM1);
            holder.integral = (TextView) convertView.findViewById(R.id.txtIntegral);
            holder.freezeText = (TextView) convertView.findViewById(R.id.member_point_item_txtfreeze);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are reused, so every field must be set on each call or a recycled row would keep
        // the old item's values.
        MemberPointDetail memberPointDetail = list.get(position);
        holder.logDate.setText(memberPointDetail.pointTime);
        holder.expiryDate.setText(memberPointDetail.expireTime);
        holder.lblHotelName.setText(memberPointDetail.pointTypeDesc);
        holder.remark.setText(memberPointDetail.pointChannelDesc);
        // The room rate shows only when above zero; a rate of 0 leaves the cell empty.
        holder.roomRate.setText(memberPointDetail.roomRate > 0 ? String.valueOf(decimalFormat.format(memberPointDetail.roomRate)) : "");

        // pointFlag 1 uses green with format; any other value uses color_d72805 with format1. The
        // int cast drops any fraction of amount.
        if (memberPointDetail.pointFlag == 1) {
            holder.integral.setTextColor(context.getResources().getColor(R.color.green));
            holder.integral.setText(String.format(format, (int) memberPointDetail.amount));
        } else {
            holder.integral.setTextColor(context.getResources().getColor(R.color.color_d72805));
            holder.integral.setText(String.format(format1, (int) memberPointDetail.amount));
        }
        // Reset to GONE first because a recycled row may still show the freeze label from an
        // earlier item.
        holder.freezeText.setVisibility(View.GONE);
        if (memberPointDetail.freezedPoint > 0) {
            holder.freezeText.setVisibility(View.VISIBLE);
        }
        return convertView;

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base adapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public class ViewHolder {
        private TextView lblHotelName;
        private TextView remark;
        private TextView logDate;
        private TextView expiryDate;
        private TextView roomRate;
        private TextView integral;
        private TextView freezeText;

    }
}
