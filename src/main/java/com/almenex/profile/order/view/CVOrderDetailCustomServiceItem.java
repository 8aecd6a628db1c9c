/*
 * One row that shows a custom service's name and its quantity prefixed with "X". Every constructor
 * inflates the row layout through init, and the item constructor then fills it through setData.
 */
package com.almenex.profile.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.profile.order.model.CustomServiceOrde;
import com.gallalia.R;

public class CVOrderDetailCustomServiceItem  extends LinearLayout {

	private TextView nameTv;
	private TextView numTv;
	
	public CVOrderDetailCustomServiceItem(Context context) {
		super(context);
		init(context);
	}

	public CVOrderDetailCustomServiceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CVOrderDetailCustomServiceItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Used by CVOrderDetailCustomService to build one row per selected service in a single step.
	 */
	public CVOrderDetailCustomServiceItem(Context context, CustomServiceOrde item) {
		super(context);
		init(context);
		
		setData(item);
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.hotelorder_detail_custom_service_item, this);  
		
		nameTv = findViewById(R.id.hotelorder_custom_service_item_name_tv_id);
		numTv = findViewById(R.id.hotelorder_custom_service_item_num_tv_id);
	}
	
	/**
	 * A null item leaves both texts as they were. A Num of 2 displays as "X2".
	 */
	public void setData(CustomServiceOrde item) {
		if(item != null) {
			nameTv.setText(item.Name);
			numTv.setText("X" + item.Num);
		}
	}

}
