/*
 * Shows flight coupons, one row per FlightCoupon, with its par value, name and validity period. A
 * selection mark follows the coupon's isCheck flag. setData swaps in a new list, while a null
 * argument keeps the old one.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.FlightCoupon;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.util.List;

/**
 * 优惠券item
 */
public class FlyCouponItemAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private List<FlightCoupon> list;
	
	public FlyCouponItemAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 填充数据，刷新集合
	 */
	public void setData(List<FlightCoupon> l){
		if(l != null){
			list = l;
		}
		notifyDataSetChanged();		
	}
	
	@Override
	public int getCount() {
		return list !=null? list.size():0;
	}

	@Override
	public FlightCoupon getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final CouponViewHolder holder;
		// Views are recycled, so the child views are looked up once and kept in a CouponViewHolder
		// tag.
		if (view == null) {
			holder = new CouponViewHolder();
			view = inflater.inflate(R.layout.fly_coupon_item, null);
			holder.effectTypeText = (TextView) view.findViewById(R.id.coupon_effect_type_tv);
			holder.priceText = (TextView) view.findViewById(R.id.coupon_price_tv);
			holder.typeText = (TextView) view.findViewById(R.id.coupon_type_tv);
			holder.effectDetailText = (TextView) view.findViewById(R.id.coupon_effect_detail_desc_tv);
			holder.validityText = (TextView) view.findViewById(R.id.coupon_time_validity_desc_tv);
			holder.overText = (TextView) view.findViewById(R.id.coupon_time_over_tv);
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.coupon_item_bg_ll);
			holder.selectIcon = (ImageView) view.findViewById(R.id.coupon_select_sign_iv);
			view.setTag(holder);
		}else {
			holder = (CouponViewHolder) view.getTag();
		}
		
		FlightCoupon fc = list.get(position);
		
		// A checked coupon marks the select icon as selected. An unchecked one clears the mark and
		// hides overText.
		if(fc.isCheck){
			holder.selectIcon.setSelected(true);
		}else{
			holder.selectIcon.setSelected(false);
			holder.overText.setVisibility(View.GONE);
		}
		
		holder.priceText.setText("" + fc.ParValue);
        holder.effectDetailText.setText(fc.CouponName);
        holder.validityText.setText(createTimeStr(fc));
		
		return view;
	}
	
	/**
	 * Builds the validity line from FromDate and ExpiryDate. Each is formatted by
	 * FlightUtils.formatTimestampDate and appended only when isEmptyText reports it present.
	 */
	private String createTimeStr(FlightCoupon fc){
		StringBuffer sf = new StringBuffer();
		if(!StringUtils.isEmptyText(fc.FromDate)){
			sf.append(FlightUtils.formatTimestampDate(fc.FromDate));
		}else{
			sf.append("");
		}
		sf.append("");
		if(!StringUtils.isEmptyText(fc.ExpiryDate)){
			sf.append(FlightUtils.formatTimestampDate(fc.ExpiryDate));
		}
		return sf.toString();
		
	}
	
	/**
	 * Holds one row's child views, so getView can rebind a recycled row without searching the
	 * layout again.
	 */
	public class CouponViewHolder{
		public TextView effectTypeText;
		public TextView priceText;
		public TextView typeText;
		public TextView effectDetailText;
		public TextView validityText;
		public TextView overText;
		public ImageView selectIcon;
        public LinearLayout itemLayout;
	}

}
