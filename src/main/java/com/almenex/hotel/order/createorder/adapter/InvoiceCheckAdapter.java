/*
 * An adapter for choosing an invoice title from a list that mixes InvoiceTitle and
 * PrivateInvoiceEntity items. Each row shows TaxpayerName and a check mark when its position
 * equals checkPosition. Taps on the edit icon and on the row are forwarded to two listener
 * interfaces with the row position and an isPrivate flag. setData replaces the items and the
 * checked position together.
 */
package com.almenex.hotel.order.createorder.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.hotel.order.createorder.model.PrivateInvoiceEntity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.InvoiceTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * ****************************************************************************
 * 选择发票Adapter
 * ****************************************************************************
 */
public class InvoiceCheckAdapter extends BaseAdapter {

    /**
     * −1 means no row is checked; otherwise it is compared against each row's position in getView.
     */
    private int checkPosition = -1;
    private Context context;
    LayoutInflater inflater;
    /**
     * Untyped list holding both title kinds. Rows for any other item type only get their check
     * mark updated.
     */
    private List invoiceList = new ArrayList<>();
    private OnEditClickListener editClickListener;
    private OnCheckClickListener checkClickListener;

    public InvoiceCheckAdapter(Context context, OnEditClickListener editClickListener, OnCheckClickListener checkListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.editClickListener = editClickListener;
        this.checkClickListener = checkListener;
    }

    public void setData(List data, int select) {

        invoiceList.clear();
        if (!CommonUtils.isEmpty(data)) invoiceList.addAll(data);
        this.checkPosition = select;
        notifyDataSetChanged();
    }

    /**
     * A null observer is ignored rather than passed on, since the base observable rejects null
     * with an exception.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        return invoiceList == null ? 0 : invoiceList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when CommonUtils.isEmpty reports the list empty; otherwise position must be
        // in range.
        return CommonUtils.isEmpty(invoiceList) ? null : invoiceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        InvoiceViewHolder holder;
        if (convertView == null) {
            holder = new InvoiceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.invoice_title_item_ll, null);
            holder.descText = (TextView) convertView.findViewById(R.id.invoice_title_desc);
            holder.typeText = (TextView) convertView.findViewById(R.id.invoice_title_type);
            holder.checkSign = (ImageView) convertView.findViewById(R.id.invoice_title_check_sign);
            holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.click_invoice_item_rl);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.edit_invoice_item_edit_iv);
            convertView.setTag(holder);
        } else {
            holder = (InvoiceViewHolder) convertView.getTag();
        }
        if (!CommonUtils.isEmpty(invoiceList)) {
            Object object = invoiceList.get(position);
            // PrivateInvoiceEntity is excluded explicitly, so those items always take the private
            // branch below, even if they are also InvoiceTitle instances.
            if (object instanceof InvoiceTitle && !(object instanceof PrivateInvoiceEntity)) {
                InvoiceTitle invoiceTitle = (InvoiceTitle) object;
                holder.descText.setText(invoiceTitle.TaxpayerName);
                // Listeners are rebound on every getView, so a recycled row reports its current
                // position. The constructor's listeners are called without a null check, so they
                // must be non-null before any tap.
                holder.editIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editClickListener.editClick(position, false);
                    }
                });
                holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkClickListener.checkClick(position, false);
                    }
                });
            }
            else if (object instanceof PrivateInvoiceEntity) {
                PrivateInvoiceEntity privateInvoiceEntity = (PrivateInvoiceEntity) object;
                holder.descText.setText(privateInvoiceEntity.TaxpayerName);
                holder.editIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editClickListener.editClick(position, true);
                    }
                });
                holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkClickListener.checkClick(position, true);
                    }
                });
            }
            // Only the row at checkPosition shows the mark; with −1, no row does.
            holder.checkSign.setVisibility((position == checkPosition) ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Called from a row's edit icon, with isPrivate true for PrivateInvoiceEntity rows.
     */
    public interface OnEditClickListener {
        void editClick(int position, boolean isPrivate);
    }

    /**
     * Called from a tap on the row area, with the same isPrivate meaning as editClick.
     */
    public interface OnCheckClickListener {
        void checkClick(int position, boolean isPrivate);
    }

    public class InvoiceViewHolder {
        public TextView descText;
        public TextView typeText;
        public ImageView checkSign;
        public RelativeLayout clickLayout;
        public ImageView editIcon;
    }
}
