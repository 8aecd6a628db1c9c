/*
 * Drop-down sort picker: setData fills a RadioGroup with one RadioButton per SortBean, each tagged
 * with its bean and given its sortId as view id, followed by a divider line. showSortWithAnim
 * makes the view visible and slides the list in. A checked change or a tap on the surrounding area
 * starts hideSortViewAnim, which tells the listener the view closed and hides the view when the
 * slide-out ends. When a bean matches the checked button, the listener receives it before the hide
 * starts.
 */
package com.almenex.hotel.hotellistv2.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.SortBean;

import java.util.List;

public class CVHotelListSortViewV2 extends LinearLayout {

	private Context mContext;
	private RadioGroup radioGroup;
	/**
	 * Receives the chosen sort and close events; when null, a selection still hides the view but
	 * nothing is reported.
	 */
	private SortViewListener listSortViewListener;

	private String pageNumStr;
	/**
	 * Both animations are loaded on first use and reused afterwards; onAnimationEnd compares
	 * against sortViewShowAnim by identity.
	 */
	private Animation sortViewShowAnim;
	private Animation sortViewHideAnim;

	public void setListSortViewListener(SortViewListener listSortViewListener) {
		this.listSortViewListener = listSortViewListener;
	}

	public interface SortViewListener {
		void onSortSelected(SortBean sortBean);

		void onSortViewClosed();
	}

	public CVHotelListSortViewV2(Context context) {
		super(context);
		init(context);
	}

	public CVHotelListSortViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		
		// Inflates the layout into this view itself and keeps the RadioGroup, which every later
		// method uses and setData clears and refills.
		radioGroup = (RadioGroup) LayoutInflater.from(context).inflate(R.layout.cv_hotel_list_sort_vew_v2, this).findViewById(R.id.hotelListSortViewRg);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SortBean sortBean = null;
				int count = group.getChildCount();
				if (count > 0) {
					// Divider views share the group, so the loop skips any child that is not a
					// RadioButton with a SortBean tag; with duplicate sortIds the first matching
					// button wins because of the break.
					for (int i = 0; i < count; i++) {
						View child = group.getChildAt(i);
						if (child != null && child instanceof RadioButton && child.getId() == checkedId && child.getTag() != null && child.getTag() instanceof SortBean) {
							sortBean = (SortBean)child.getTag();
							break;
						}
					}
				}
				if(listSortViewListener != null && sortBean != null){
					setSortByTDInfo(sortBean);
					listSortViewListener.onSortSelected(sortBean);
				}
				// Runs even when no bean matched or no listener is set, so any checked change
				// closes the picker.
				hideSortViewAnim();
			}
		});
		// Starts hidden until showSortWithAnim is called.
		setVisibility(View.GONE);
		
		
		// Clicks on this view outside the buttons close the picker with the slide-out.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSortViewAnim();
			}
		});
	}

	private void setSortByTDInfo(SortBean sortBean) {
		switch (sortBean.sortCode) {
		default:
			break;
		}
	}

	public void setData(List<SortBean> sortTypeList, String selectedSortBy, String pageNumStr) {
		this.pageNumStr = pageNumStr;
		// A null selection becomes empty so the equalsIgnoreCase call below has a receiver.
		if (selectedSortBy == null) {
			selectedSortBy = "";
		}
		
		// Old buttons are removed before the empty check, so an empty or null list leaves the
		// group blank.
		radioGroup.removeAllViews();
		
		if(CommonUtils.isEmpty(sortTypeList))
			return;
		
		// Each button is full width and 44dp tall, indented 15dp from the left; one params object
		// is shared by all buttons.
		LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2pxWithContext(mContext, 44));
		rbParams.setMargins(CommonUtils.dp2pxWithContext(mContext, 15), 0, 0, 0);
		
		// Divider spans the screen width and is 0.5dp high.
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
				DisplayUtils.getScreenWidth(mContext), CommonUtils.dp2pxWithContext(mContext, 0.5f));
		
		for (SortBean sortBean : sortTypeList) {
			RadioButton button = new RadioButton(mContext);
			button.setText(sortBean.sortDesc);
			button.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.selector_color_common_purple_rb, null)); 
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			button.setButtonDrawable(R.drawable.selector_icon_search_select_rb);
			button.setPadding(CommonUtils.dp2pxWithContext(mContext, 10), 0, CommonUtils.dp2pxWithContext(mContext, 15), 0);
			button.setLayoutParams(rbParams);
			button.setGravity(Gravity.CENTER_VERTICAL);
			button.setBackgroundColor(Color.WHITE);
			// Pre-checks the button whose sortBy matches the selection ignoring case, e.g. "price"
			// matches "PRICE".
			button.setChecked(selectedSortBy.equalsIgnoreCase(sortBean.sortBy));

			button.setTag(sortBean);
			// This id is what onCheckedChanged compares against checkedId to find the tagged bean.
			button.setId(sortBean.sortId);
			radioGroup.addView(button);
			
			View line = new View(mContext);
			line.setBackgroundResource(R.drawable.left_space_38_divider);
			line.setLayoutParams(vParams);
			radioGroup.addView(line);
		}
	}
	
	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public void showSortWithAnim() {
		setVisibility(View.VISIBLE);
		// Drops any running slide-out so the show animation replaces it.
		radioGroup.clearAnimation();
		if(sortViewShowAnim == null){
			sortViewShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
		}
		radioGroup.startAnimation(sortViewShowAnim);
	}
	
	public void hideSortViewAnim(){
		radioGroup.clearAnimation();
		if(sortViewHideAnim == null){
			sortViewHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_top);
			sortViewHideAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// The listener hears the close when the slide-out begins, not when it ends.
					if(listSortViewListener != null){
						listSortViewListener.onSortViewClosed();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// If showSortWithAnim has already put its animation on the group, the view
					// stays visible instead of being hidden.
					if (radioGroup.getAnimation() != sortViewShowAnim) setVisibility(View.GONE);
				}
			});
		}
		radioGroup.startAnimation(sortViewHideAnim);
		
	}
	
	/**
	 * Closes at once without animation, still notifying the listener.
	 */
	public void colseView(){
		if(listSortViewListener != null){
			listSortViewListener.onSortViewClosed();
		}
		setVisibility(View.GONE);
	}
}
