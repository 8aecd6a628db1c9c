/*
 * Feeds one list with two kinds of invoice titles: every InvoiceTitle first, then every
 * PrivateInvoiceEntity. Each row is a header layout holding an item bar and a SlideView. Positions
 * below list.size() map to list, and later positions map to entityList shifted down by
 * list.size(). getView ties each row's SlideView to its item and records it in convertViews by
 * position, which getItem uses to fill an item's empty slideView. Tapping a row's holder area
 * reports the combined position to the OnDeleteListener, and the QR icon opens
 * QRCodeCreateActivity with that row's text and title.
 */
package com.gallalia.UI.fragment.My;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.home.homeview.HomeItemBar;
import com.almenex.hotel.order.createorder.model.PrivateInvoiceEntity;
import com.almenex.profile.qrcode.QRCodeCreateActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsualInvoiceAdapter extends BaseAdapter{

	public class ViewHolder {
		private ImageView qrcodeView;
		private TextView nameView;
		public LinearLayout invoiceLayout;
        public HomeItemBar itemBar;
		public ViewGroup holder;
	}
	
	LayoutInflater inflater;
	private List<InvoiceTitle> list = new ArrayList<InvoiceTitle>();
    private List<PrivateInvoiceEntity> entityList = new ArrayList<PrivateInvoiceEntity>();

	/**
	 * Maps a combined position to the SlideView last bound there; getItem falls back to it when an
	 * item has no slideView yet.
	 */
	private Map<Integer, SlideView> convertViews = new HashMap<Integer, SlideView>();
	private SlideView.OnSlideListener onSlideListener;
	private UsualPeopleFragment context;
	private OnDeleteListener onDeleteListener;
	
	public UsualInvoiceAdapter(UsualPeopleFragment context, SlideView.OnSlideListener onsSlideListener, OnDeleteListener onDeleteListener) {
		inflater = LayoutInflater.from(context.getActivity());
		this.onSlideListener = onsSlideListener;
		this.onDeleteListener = onDeleteListener;
		this.context = context;
	}
	
	/**
	 * Replaces both internal lists with the given contents. A side that CommonUtils.isEmpty
	 * reports as empty stays empty, and one notify refreshes the list.
	 */
	public void setData(List<InvoiceTitle> list, List<PrivateInvoiceEntity> entityList){
		this.list.clear();
        this.entityList.clear();
		if(!CommonUtils.isEmpty(list))
			this.list.addAll(list);
        if(!CommonUtils.isEmpty(entityList))
            this.entityList.addAll(entityList);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Plain titles and special entries share one position range, so the count is their sum.
		return list.size() + entityList.size();
	}

	@Override
	public Object getItem(int position) {
        InvoiceTitle invoiceTitle = null;
        if (position < list.size()) {
            invoiceTitle = list.get(position);
            if (invoiceTitle.slideView == null) {
                invoiceTitle.slideView = convertViews.get(position);
            }
        } else {
            PrivateInvoiceEntity entity;
            // Shifts past the plain titles. With 2 titles and 3 entities, position 3 maps to
            // entityList index 1. With no titles the shift is zero.
            int listSize = (list.size() > 0) ? (position -list.size()):position;
            entity = entityList.get(listSize);
            if (entity.slideView == null) {
                entity.slideView = convertViews.get(position);
            }
            invoiceTitle = entity;
        }
		return invoiceTitle;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row is always rebuilt: a header layout holding the item bar and the slide view
		SlideView slideView = null;
		ViewHolder holder = null;
		if (slideView == null) {
            holder = new ViewHolder();
            slideView = new SlideView(context.getActivity());
            convertView = inflater.inflate(R.layout.usual_invoice_item_head, null);
            holder.invoiceLayout = (LinearLayout) convertView.findViewById(R.id.invoice_usally_ll);
            View itemView = inflater.inflate(R.layout.usual_invoice_item, null);
            // Clears what the header layout inflated with, so it holds just the item bar followed
            // by the slide row.
            holder.invoiceLayout.removeAllViews();
            slideView.setContentView(itemView);
            holder.qrcodeView = (ImageView) itemView.findViewById(R.id.usual_invoice_item_create_qrcode_iv_id);
            holder.nameView = (TextView) itemView.findViewById(R.id.txtName);
            holder.itemBar = new HomeItemBar(context.getActivity());
            holder.holder = (ViewGroup)slideView.findViewById(R.id.holder);
            holder.invoiceLayout.addView(holder.itemBar);
            holder.invoiceLayout.addView(slideView);
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}

		String QRCodeText = "";
		String Title = "";
        if (list.size() > 0 && position < list.size()) {
            InvoiceTitle invoiceTitle = list.get(position);
            invoiceTitle.slideView = slideView;
            invoiceTitle.slideView.shrink();
            convertViews.put(position, slideView);

            holder.nameView.setText(invoiceTitle.Title);
            QRCodeText = invoiceTitle.QRCodeText;
            Title = invoiceTitle.Title;
            // The "普通发票" section bar is shown only above row 0, the first plain title.
            if (position == 0) {
                holder.itemBar.setBtnIsShow(false);
                holder.itemBar.setTextViewTitleName("普通发票");
                holder.itemBar.setVisibility(View.VISIBLE);
            } else {
                holder.itemBar.setVisibility(View.GONE);
            }

        } else {
            int listSize = (list.size() > 0) ? (position -list.size()):position;
            PrivateInvoiceEntity entity = entityList.get(listSize);
            entity.slideView = slideView;
            entity.slideView.shrink();
            convertViews.put(position, slideView);

            holder.nameView.setText(entity.TaxpayerName);
            QRCodeText = entity.QRCodeText;
            Title = entity.TaxpayerName;
            // The "专用发票" section bar is shown only on the first special row, whose position equals
            // list.size().
            if (position == list.size()) {
                holder.itemBar.setBtnIsShow(false);
                holder.itemBar.setTextViewTitleName("专用发票");
                holder.itemBar.setVisibility(View.VISIBLE);
            } else {
                holder.itemBar.setVisibility(View.GONE);
            }
        }

		holder.holder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position covers both lists, so the listener must split it the same way
				// getItem does.
				onDeleteListener.onDelete(position);
			}
		});

		// Copied into final locals so the click listener below keeps this row's values.
		final String finalQRCodeText = QRCodeText;
		final String finalTitle = Title;
		holder.qrcodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context.getActivity(), QRCodeCreateActivity.class);
				intent.putExtra("QRCodeText", finalQRCodeText);
				intent.putExtra("invoiceTitle", finalTitle);
				context.startActivity(intent);
			}
		});
		// Returns the inflated header layout, which contains both the item bar and the slide row.
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
	
}
