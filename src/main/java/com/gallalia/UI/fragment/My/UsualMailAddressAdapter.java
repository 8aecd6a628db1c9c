/*
 * Shows saved mailing addresses, each wrapped in a SlideView, with the masked receiver name and
 * mobile, the province and city joined, and a default-address mark. setData copies the given list
 * into its own and notifies. getView reuses a recycled SlideView and keeps the ViewHolder in its
 * tag. It also ties the SlideView to the address and records it in convertViews by position, which
 * getItem uses to fill an address's empty slideView. Tapping a row's holder area reports its
 * position to the OnDeleteListener.
 */
package com.gallalia.UI.fragment.My;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.utils.MaskUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.MailAddress;
import com.gallalia.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsualMailAddressAdapter extends BaseAdapter{

	public class ViewHolder {
		private TextView nameView;
		private TextView phoneView;
		private TextView addressView;
		private TextView defaultSignView;
		public ViewGroup holder;
	}
	
	LayoutInflater inflater;
	public List<MailAddress> list = new ArrayList<MailAddress>();
	private Map<Integer, SlideView> convertViews = new HashMap<Integer, SlideView>();
	private SlideView.OnSlideListener onSlideListener;
	private UsualPeopleFragment context;
	private OnDeleteListener onDeleteListener;

	public UsualMailAddressAdapter(UsualPeopleFragment context, SlideView.OnSlideListener onsSlideListener, OnDeleteListener onDeleteListener) {
		inflater = LayoutInflater.from(context.getActivity());
		this.context = context;
		this.onSlideListener = onsSlideListener;
		this.onDeleteListener = onDeleteListener;
	}
	
	/**
	 * Clears first, so passing a list that CommonUtils.isEmpty reports empty leaves the adapter
	 * empty.
	 */
	public void setData(List<MailAddress> list){
		this.list.clear();
		if(!CommonUtils.isEmpty(list))
			this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		MailAddress info = list.get(position);
		if(info.slideView == null){
			info.slideView = convertViews.get(position);
		}
		return info;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getView returns the SlideView itself, so a recycled convertView is always one and can be
		// cast and reused.
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder = null;
		if (slideView == null) {
			holder = new ViewHolder();
			slideView = new SlideView(context.getActivity());
			View itemView = inflater.inflate(R.layout.usual_mailaddress_item, null);
			slideView.setContentView(itemView);
			holder.nameView = (TextView) itemView.findViewById(R.id.usual_mailaddress_item_name_tv_id);
			holder.phoneView = (TextView) itemView.findViewById(R.id.usual_mailaddress_item_phonenum_tv_id);
			holder.addressView = (TextView) itemView.findViewById(R.id.usual_mailaddress_item_address_tv_id);
			holder.defaultSignView = (TextView) itemView.findViewById(R.id.usual_mailaddress_default_sign_tv_id);
			holder.holder = (ViewGroup)slideView.findViewById(R.id.holder);
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		MailAddress MailAddressInfo = list.get(position);
		MailAddressInfo.slideView = slideView;
		MailAddressInfo.slideView.shrink();
		convertViews.put(position, slideView);
		// Name and mobile each pass through MaskUtils.maskString, with different first arguments,
		// before being shown as name(mobile).
		String zrName = MaskUtils.maskString(1, MailAddressInfo.ReceiverName);
		String shouji = MaskUtils.maskString(2, MailAddressInfo.Mobile);
		String name = zrName + "(" + shouji + ")";
		holder.nameView.setText(name);
		StringBuffer address = new StringBuffer();
		if (!CommonUtils.isBlank(MailAddressInfo.ProvinceChs)){
			address.append(MailAddressInfo.ProvinceChs);
		}
		// The city is added only when it is not blank and differs from the province, ignoring
		// case. A province X with city X shows just X.
		if (!CommonUtils.isBlank(MailAddressInfo.CityChs) && (!MailAddressInfo.CityChs.equalsIgnoreCase(MailAddressInfo.ProvinceChs))) {
			address.append(MailAddressInfo.CityChs);
		}
		holder.addressView.setText(address.toString());
		if (MailAddressInfo.IsDefault) {
			holder.defaultSignView.setVisibility(View.VISIBLE);
		} else {
			holder.defaultSignView.setVisibility(View.GONE);
		}
		// The listener is recreated on each bind, so the position it reports matches the row
		// currently shown.
		holder.holder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteListener.onDelete(position);
			}
		});
		return slideView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
