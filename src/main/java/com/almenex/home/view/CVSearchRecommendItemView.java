/*
 * Shows a titled section of tappable text chips, one for each SearchItem with a non-blank display
 * name, inside a LineFlowLayout capped at a given number of lines. setData is the main entry: it
 * stores the items, filter index, clear mode and item click listener, then builds the chips, and
 * updateItemData later swaps in new items under the same settings. The optional right button
 * either wipes the items and this filter's saved history and hides the view, or pages forward to
 * the items that did not fit, wrapping back to the start. Paging state lives in data and
 * offsetIndex, which setItemData, newNext and nextItemIndex share.
 */
package com.almenex.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.home.model.SearchItem;
import com.almenex.widget.flowlinesize.LineFlowLayout;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.util.List;

public class CVSearchRecommendItemView extends RelativeLayout{
	
	
	private Context ctx;
	private View view;
	private TextView titleTV;
	private TextView rightBtnTV;
	private LineFlowLayout flowLayout;
	private MarginLayoutParams itemParams;
	private Drawable icon_drawable;
	
	private List<SearchItem> data;
	private int filterType;
	private boolean isBtnClear=false;
	private View.OnClickListener itemClick;
	/**
	 * Index into data where the chips now on screen begin; it is reset to 0 whenever the items are
	 * replaced.
	 */
	private int offsetIndex;//偏移的item项
	
	
	public CVSearchRecommendItemView(Context context) {
		this(context, null);
	}
	
	public CVSearchRecommendItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CVSearchRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public CVSearchRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr,
	                                 int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	private void init(Context context){
		ctx = context;
		view = LayoutInflater.from(context).inflate(R.layout.item_searchrecommendview, this);
		titleTV = (TextView) view.findViewById(R.id.search_recommend_title_rl);
		rightBtnTV = (TextView) view.findViewById(R.id.search_recommend_right_tv);
		flowLayout = (LineFlowLayout) view.findViewById(R.id.search_recommend_flow);
		// One layout shared by every chip: 32dp high, width wrapping the text, with 8dp right and
		// top margins.
		int itemheight = DisplayUtils.dpToPixels(context.getResources(), 32);
		itemParams = new MarginLayoutParams(
				LayoutParams.WRAP_CONTENT,itemheight);
		itemParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp8);
		itemParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp8);

		icon_drawable = ContextCompat.getDrawable(context,R.drawable.icon_citydel);
		if(icon_drawable != null){
			// Bounds must be set here because setCompoundDrawables draws with the drawable's
			// existing bounds, unlike the WithIntrinsicBounds variant.
			icon_drawable.setBounds(0, 0, icon_drawable.getMinimumWidth(),icon_drawable.getMinimumHeight());
		}
	}
	
	private void initRightClickListener() {
		rightBtnTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isBtnClear){
					if(flowLayout != null){
						flowLayout.removeAllViews();
					}
					if(data != null){
						data.clear();
					}

					// History is stored per filter, so the key carries filterType and only this
					// filter's entry is overwritten.
					AppPreferences.putString2("searchHistoryV2_" +filterType, null);
					setVisibility(GONE);
				}else{
					newNext();
				}
			}
		});
	}
	
	public void updateItemData(List<SearchItem> searchdata){
		// Null or empty input is ignored, leaving the current chips and visibility as they were.
		if(!CommonUtils.isEmpty(searchdata)){
			data = searchdata;
			offsetIndex = 0;
			setItemData(data);
			setVisibility(VISIBLE);
		}
	}
	public void setData(final String iconUrl, String tabTitle, List<SearchItem> items, int lineNumber, String buttonTitle, boolean isBtnClearAction, View.OnClickListener itemclick, int indexofFilter ){
		filterType = indexofFilter;
		// filterType is stored before this check, so even a call with no items changes which
		// history key a later clear writes.
		if(CommonUtils.isEmpty(items)){
			setVisibility(GONE);
			return;
		}else{
			setVisibility(VISIBLE);
			data = items;
		}
		isBtnClear = isBtnClearAction;
		
		itemClick = itemclick;
		
		if(CommonUtils.isBlank(tabTitle)){
			titleTV.setVisibility(GONE);
		}else{
			titleTV.setVisibility(VISIBLE);
			titleTV.setText(tabTitle);
		}
		if(CommonUtils.isBlank(buttonTitle)){
			rightBtnTV.setVisibility(GONE);
		}else{
			rightBtnTV.setText(buttonTitle);
			rightBtnTV.setVisibility(VISIBLE);
			// The listener is reinstalled on each call and reads isBtnClear when tapped, so it
			// follows the mode of the latest setData call.
			initRightClickListener();
			try{
				if(isBtnClearAction){
					rightBtnTV.setCompoundDrawables(icon_drawable, null, null, null);
				}else{
					rightBtnTV.setCompoundDrawables(null, null, null, null);
				}
			}catch (Exception e){
			}
		}
		
		flowLayout.setMaxLineNumber(lineNumber);
		
		offsetIndex = 0;
		setItemData(data);


		if(!isBtnClear && rightBtnTV.getVisibility() == View.VISIBLE) {
			// Posted so the show count is read after the chips just added have had a chance to lay
			// out; if the first page already reaches the end of data, paging has nothing more to
			// show and the button is hidden.
			flowLayout.post(new Runnable() {
				@Override
				public void run() {
					if (nextItemIndex(0, flowLayout.getShowCount()) >= data.size()) {
						rightBtnTV.setVisibility(GONE);
					}
				}
			});
		}
	}
	
	
	
	private void setItemData(List<SearchItem> list){
		if(CommonUtils.isEmpty(list)){
			return;
		}
		
		if(flowLayout.getChildCount()>0){
			flowLayout.removeAllViews();
		}
		
		int default_padding = getResources().getDimensionPixelSize(R.dimen.dp8);
		int small_padding = getResources().getDimensionPixelSize(R.dimen.dp5);
		for (SearchItem item: list) {
			if(item == null){
				continue;
			}
			if(CommonUtils.isBlank(item.getDisplayName())){
				continue;
			}
			// Each item is stamped with the section title before its chip is built, and the item
			// goes into the view tag so the shared itemClick listener can read it from the clicked
			// view.
			item.setCategoryName(titleTV.getText().toString());
			TextView textiv = new TextView(ctx);
			textiv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			// Uses the item's own color when DisplayUtils accepts it as a color string, otherwise
			// the default color resource.
			textiv.setTextColor(DisplayUtils.isValidColorString(item.getNameColor())?
					Color.parseColor(item.getNameColor()):ContextCompat.getColor(ctx, R.color.color_tran_56));
			textiv.setPadding(default_padding, 0, default_padding, 0);
			textiv.setText(StringUtils.ellipsize(item.getDisplayName(),10));
			textiv.setBackgroundResource(R.drawable.bg_city_f8f8f8);
			textiv.setOnClickListener(itemClick);
			textiv.setGravity(Gravity.CENTER);
			textiv.setTag(item);
			
			flowLayout.addView(textiv, itemParams);
			
		}
	}
	
	
	
	/**
	 * Pages forward past the items whose chips the flow layout showed. For example, with 12 items,
	 * showing 5 then 4 then 3 gives offsets 5, 9, then 12; 12 reaches the list size, so paging
	 * wraps to 0.
	 */
	private void newNext(){
		offsetIndex = nextItemIndex(offsetIndex, flowLayout.getShowCount());
		if(offsetIndex>=data.size()){
			offsetIndex=0;
		}
		// Chips are rebuilt from offsetIndex to the end; the flow layout's line cap decides how
		// many show, which the next tap reads back through getShowCount.
		setItemData(data.subList(offsetIndex, data.size()));
	}

	/**
	 * Returns the index just past the next shown valid items, also stepping over null or
	 * blank-named items because setItemData builds no chip for them. With data A, null, B, C, from
	 * 0 and shown 1: A counts and shown drops to 0, the null is stepped over, and B stops the
	 * loop, giving 2.
	 */
	private int nextItemIndex(int from, int shown){
		int i = from;
		while(i < data.size() && (shown > 0 || data.get(i) == null || CommonUtils.isBlank(data.get(i).getDisplayName()))){
			SearchItem item = data.get(i);
			if(item != null && !CommonUtils.isBlank(item.getDisplayName())){
				shown--;
			}
			i++;
		}
		return i;
	}
}
