/*
 * Feeds coupon categories to a classic AdapterView as an endlessly repeating run of icon-and-name
 * cells. getCount reports Integer.MAX_VALUE whenever data exists, and getView maps each position
 * back onto the real list with a modulo. getItem and getItemId return the raw position, so callers
 * must reduce it by the list size themselves to find the category.
 */
package com.almenex.hwallet.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.hwallet.coupon.entity.CouponTypeEntity;
import com.gallalia.R;

import java.util.List;

public class CouponTypeAdapter extends BaseAdapter {

	private List<CouponTypeEntity> list;
	private Context context;
	private LayoutInflater inflater;
	
	public CouponTypeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list keeps the previous data but still refreshes the view.
	 */
	public void setData(List<CouponTypeEntity> list) {
		if (list != null) {
			this.list = list;
		}
		notifyDataSetChanged();
	}
	
	// Reports an effectively unbounded count so the list can scroll endlessly; no data, no rows.
	@Override
	public int getCount() {
		return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// This is the raw position, not a category. With six categories, position 13 maps to list
		// index 13 % 6 = 1.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponTypeHolder holder;

		if (convertView == null) {
			holder = new CouponTypeHolder();
			// With a null parent, layout parameters on the item's root element are not applied.
			convertView = inflater.inflate(R.layout.almenex_coupon_type_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.coupon_type_iv);
			holder.textView = (TextView) convertView.findViewById(R.id.coupon_type_tv);
			// This records only the position the view was first created for. It is not updated
			// when the view is reused for another position.
			holder.position = position;

			convertView.setTag(holder);
		} else {
			holder = (CouponTypeHolder) convertView.getTag();
		}

		// Positions wrap around the real data size.
		CouponTypeEntity entity = list.get(position % list.size());
		holder.imageView.setImageResource(entity.couponTypeImageId);
		holder.textView.setText(entity.couponTypeName);

		return convertView;
	}

	
	public class CouponTypeHolder {
		ImageView imageView;
		TextView textView;
		public int position;
	}
}
