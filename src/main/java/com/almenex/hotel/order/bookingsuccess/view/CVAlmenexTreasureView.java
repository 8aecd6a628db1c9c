/*
 * Shows a row of service icons on the booking-success page and opens the tapped service's link in
 * MemberCenterWebViewActivity. setData stores the services and page number, then rebuilds the row;
 * each icon carries its CustomServiceItem as tag and this view as click listener, so onClick reads
 * the tag and launches the web page with the stored page number.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.almenex.customview.adapter.CVPrivateServiceAdapter;
import com.almenex.customview.model.CustomService;
import com.almenex.customview.model.CustomServiceItem;
import com.gallalia.Common.ActivityUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;

/**
 * 预订成功页百宝箱服务入口
 */
public class CVAlmenexTreasureView extends LinearLayout implements View.OnClickListener
{
	/**
	 * Row of icons, cleared and rebuilt by setTreasureLL.
	 */
	private LinearLayout fm_htrip_private_service_gv_id;

	private String pageNum;
	public Context context;
	public LayoutInflater inflater;
	private View view;

	private CustomService customService;
	private CVPrivateServiceAdapter adapter;

	public CVAlmenexTreasureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init();
	}

	public void init()
	{
		view = inflater.inflate(R.layout.almenex_treasure_view, null);

		fm_htrip_private_service_gv_id = (LinearLayout) view.findViewById(R.id.almenex_treasure_view_id);

		adapter = new CVPrivateServiceAdapter(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		addView(view);
	}

	public void setData(CustomService data, String pageNum)
	{
		this.customService = data;
		this.pageNum = pageNum;
		setTreasureLL();
	}

	private void setTreasureLL()
	{
		// A null or empty list returns early without clearing, so icons from an earlier call stay.
		if (customService != null && customService.List != null && customService.List.size() > 0)
		{
			adapter.setData(customService.List);
			fm_htrip_private_service_gv_id.removeAllViews();
			// One params object is shared by every icon: 40 by 40 dp with a 6 dp left margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					DisplayUtils.dip2px(context.getResources(), 40),
					DisplayUtils.dip2px(context.getResources(), 40)
			);
			for (int i = 0; i < customService.List.size(); i++)
			{
				CustomServiceItem serviceItem = customService.List.get(i);
				View itemView = inflater.inflate(R.layout.cv_custom_service_item, null);
				ImageView icon_iv = (ImageView) itemView.findViewById(R.id.fm_htrip_private_service_item_icon_iv_id);
				setImageViewSrc(icon_iv, serviceItem.LargeImgUrl);
				icon_iv.setTag(serviceItem);
				icon_iv.setOnClickListener(this);
				lp.leftMargin = DisplayUtils.dip2px(context.getResources(), 6);
				fm_htrip_private_service_gv_id.addView(itemView, lp);
			}
		}
	}

	public void setImageViewSrc(ImageView icon_iv, String resString)
	{
		// Skips the Glide load while the activity is finishing; the icon then keeps whatever it
		// showed.
		if (!ActivityUtils.isActivityFinishing(context))
		{
			Glide.with(context)
					.load(resString).placeholder(R.drawable.bg_default_g).error(R.drawable.bg_default_error).dontAnimate().centerCrop().crossFade().into(icon_iv);
		}
	}

	@Override
	public void onClick(View v)
	{
		Object tag = v.getTag();

		// Only icons tagged with a CustomServiceItem respond.
		if (tag != null && (tag instanceof CustomServiceItem))
		{
			CustomServiceItem tagItem = (CustomServiceItem) tag;
			gotoWebView(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, tagItem.Linkurl, "百宝箱", "预订成功页");
		}
	}

	private void gotoWebView(Context context, int fragmentKind, String linkUrl, String aTitle, String aSource)
	{
		// An empty link opens nothing.
		if (!CommonUtils.isEmpty(linkUrl))
		{
			Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("FragmentKind", fragmentKind);
			bundle.putString("URL", linkUrl);
			// Falls back to a default title when none is given.
			bundle.putString("title", aTitle == null ? "示例旅舍" : aTitle);
			bundle.putString("source", aSource);
			bundle.putSerializable("map", (Serializable) DisplayUtils.getParamMap(context));
			// Sends the page number from the last setData call, null if it was never called.
			bundle.putString("prePageNumStr", pageNum);
			intent.putExtras(bundle);

			context.startActivity(intent);
		}
	}
}
