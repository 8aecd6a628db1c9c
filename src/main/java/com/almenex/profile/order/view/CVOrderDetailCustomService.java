/*
 * A compound order-detail row that inflates its own layout and shows one of two states: an
 * empty-state prompt, or a "selected" state with one child row per chosen custom service. Taps on
 * the row are forwarded to a listener. Every constructor runs init, which inflates the layout and
 * caches the child views before setData uses them. setData clears and rebuilds the item container
 * on each call, so repeated calls do not pile up rows. The listener may be set at any time,
 * because the click handler reads it on each tap and does nothing while it is null.
 */
package com.almenex.profile.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.profile.order.model.CustomServiceOrde;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.List;

public class CVOrderDetailCustomService  extends LinearLayout {  

	/**
	 * Kept so setData can build child rows and resolve color resources after construction.
	 */
	private Context	mContext;  
	
	private View customServiceContentView;
	private LinearLayout customServiceSelectLayout;
	private TextView customServiceSelectedStateTv;
	private TextView customServiceDetailTv;
	
	/**
	 * Read when a tap happens rather than captured in init, so a listener set after construction
	 * still receives clicks.
	 */
	private CustomServiceListener listener;
	
	public void setListener(CustomServiceListener listener) {
		this.listener = listener;
	}
	
	public CVOrderDetailCustomService(Context context) {  
		super(context); 
		init(context);
	}  

	public CVOrderDetailCustomService(Context context, AttributeSet attrs) {  
		super(context, attrs); 
		init(context);
	}  

	public CVOrderDetailCustomService(Context context, AttributeSet attrs, int defStyle){  
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Must run before setData. findViewById only finds these children after the inflate call has
	 * attached the layout to this view.
	 */
	private void init(Context context) {
		this.mContext = context;
    	LayoutInflater.from(context).inflate(R.layout.hotelorder_detail_custom_service, this);  

    	customServiceContentView = findViewById(R.id.hotelorder_detail_cousom_service_view_id);
    	customServiceSelectLayout = findViewById(R.id.hotelorder_detail_custom_service_content_view_id);
    	customServiceSelectedStateTv = findViewById(R.id.hotelorder_detail_custom_service_select_state_tv_id);
    	customServiceDetailTv = findViewById(R.id.hotelorder_detail_custom_service_detail_tv_id);
    	
    	customServiceContentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onCustomServiceClick();
				}
			}
		});
	}
	
	/**
	 * The container is emptied first, so each call shows exactly the given list. When
	 * CommonUtils.isEmpty treats the list as empty, the state text is the given tip, or a fixed
	 * prompt if the tip is empty, in a dark color. Otherwise the text switches to a selected label
	 * in the hint color, and one item row is added per entry.
	 */
	public void setData(String customServiceTip, List<CustomServiceOrde> selectedList) {
		customServiceSelectLayout.removeAllViews();
		if(CommonUtils.isEmpty(selectedList)) {
			customServiceSelectedStateTv.setText(CommonUtils.isEmpty(customServiceTip)?"个性服务，等你来订哟":customServiceTip);
			customServiceSelectedStateTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			customServiceDetailTv.setText("百宝箱");
		}else {
			customServiceSelectedStateTv.setText("已     选");
			customServiceSelectedStateTv.setTextColor(mContext.getResources().getColor(R.color.color_hint));
			customServiceDetailTv.setText("查看详情");
			
			for (CustomServiceOrde customServiceO : selectedList) {
				// Null entries are skipped, so a list of three with one null yields two rows.
				if(customServiceO != null) {
					CVOrderDetailCustomServiceItem item = new CVOrderDetailCustomServiceItem(mContext, customServiceO);
					customServiceSelectLayout.addView(item);
				}
			}
		}
	}



	

	public interface CustomServiceListener {
		void onCustomServiceClick();
	}

	
}
