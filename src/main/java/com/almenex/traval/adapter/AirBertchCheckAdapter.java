/*
 * Binds a list of cabin entries into list rows that show the cabin description, adult price,
 * remaining seats, discount text, change-fee notice and tag chips. Callers fill it through either
 * setData overload, and the three-argument form also supplies a FlightInfo whose checked cabin
 * prefixes each description. Clicks on the booking button, the seat count, the rule layout and any
 * tag chip go to one BertchCheckListener together with the row's CabinInfo or tag text. Rows are
 * recycled through a ViewHolder kept in the view tag, so getView sets every view it uses again on
 * each bind.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.traval.entity.CabinInfo;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.view.AirBertchSignDescView;
import com.gallalia.R;
import com.gallalia.widget.flow.OneLineFlowLayout;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 舱位adapter
 */
public class AirBertchCheckAdapter extends BaseAdapter {
	
	/**
	 * Stays null until setData receives a non-null list; getCount reports 0 in that state.
	 */
	private List<CabinInfo> list ;
	private Context context ;
	private LayoutInflater inflater ;
	/**
	 * Set only by the three-argument setData; when it holds a checkCabinInfo, that cabin's class
	 * is put in front of every row's description.
	 */
	private FlightInfo flightInfo ;
	/**
	 * These values are passed as the type argument of onCheckBertch: the booking button and the
	 * seat count send PAY_TYPE, and the rule layout sends LOOK_RULE_TYPE.
	 */
	public static final int PAY_TYPE = 1 ;//购买
	public static final int LOOK_RULE_TYPE = 2 ;//查看退改规则
	public static final int LOOK_BEN_DESC = 3 ;
	private BertchCheckListener onCheckBertchListener ;
	/**
	 * Only the value 8 makes the data-source strip visible in getView.
	 */
	private int dataSource;

	public AirBertchCheckAdapter(Context context) {
		super();
		this.context = context ;
		inflater = LayoutInflater.from(context) ;
	}
	
	/**
	 * A null list keeps the previous rows, but ds is always replaced and the list is always
	 * refreshed.
	 */
	public void setData(List<CabinInfo> list, int ds){
		if(list != null){
			this.list = list ;
		}
		dataSource = ds;
		notifyDataSetChanged();
	}

	/**
	 * flightInfo is replaced even when it is null, which removes the description prefix on the
	 * next bind.
	 */
	public void setData(List<CabinInfo> list, int ds, FlightInfo flightInfo) {
		if (list != null) {
			this.list = list;
		}
		dataSource = ds;
		this.flightInfo = flightInfo;
		notifyDataSetChanged();
	}
	
	public void setOnCheckBertchListener(BertchCheckListener listener){
		this.onCheckBertchListener = listener ;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public CabinInfo getItem(int position) {
		// There is no null check here, so callers must use positions below getCount after a list
		// has been set.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		final CabinInfo cabin = list.get(position) ;
		if(convertView == null){
			holder = new ViewHolder() ;
			convertView = inflater.inflate(R.layout.air_bertch_item, null) ;
			holder.dataSourceText = (TextView) convertView.findViewById(R.id.flight_bertch_datasource);
			holder.desc = (TextView)convertView.findViewById(R.id.flight_bertch_desc) ;
			holder.price = (TextView)convertView.findViewById(R.id.flight_ticket_price_tv) ;
			holder.servicePrice = (TextView)convertView.findViewById(R.id.flight_ticket_service_price_tv) ;
			holder.priceDesc = (TextView)convertView.findViewById(R.id.flight_ticket_price_desc) ;
			holder.booking = (TextView)convertView.findViewById(R.id.flight_berth_booking) ;
			holder.lookRuleLayout = (LinearLayout)convertView.findViewById(R.id.flight_look_rule_ll);
			holder.bookingCount = (TextView)convertView.findViewById(R.id.flight_berth_bookingcount) ;
			holder.onlineFlow = (OneLineFlowLayout)convertView.findViewById(R.id.flight_bertch_online) ;
			holder.dataSourceLayout = (LinearLayout) convertView.findViewById(R.id.flight_bertch_datasourcelin);

			holder.lowPriceTag = (ImageView) convertView.findViewById(R.id.flight_ticket_lowpricetagimg);
			holder.ruleNotice = (TextView) convertView.findViewById(R.id.flight_bertch_rulenotice);

			// The holder is kept in the view tag so that recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder) ;
		}else{
			holder = (ViewHolder)convertView.getTag() ;
		}

		// With a checked cabin, the two class names are joined. Without one, only this cabin's
		// class is shown, followed by "  |".
		if (flightInfo != null && flightInfo.checkCabinInfo != null)
			holder.desc.setText(flightInfo.checkCabinInfo.CabinClass + "" + cabin.CabinClass);
		else
			holder.desc.setText(cabin.CabinClass + "  |");

		holder.price.setText(""+ cabin.PriceInfo_Adult.HZPrice);
		holder.servicePrice.setVisibility(View.GONE);

		// The seat count appears only when few seats are left. For example, 3 shows "3", while 5
		// or more hides the view.
		if(cabin.SeatCount < 5){
			holder.bookingCount.setVisibility(View.VISIBLE);
			holder.bookingCount.setText(""+cabin.SeatCount+"");
		}else{
			holder.bookingCount.setVisibility(View.GONE);
		}
		// A BillType of 1 hides the low-price tag; any other value shows it.
		if(cabin.BillType==1){
			if(cabin.PriceInfo_Adult.Rate>=1D){
				holder.dataSourceText.setText("");
			}else{
				holder.dataSourceText.setText("");
			}

			holder.lowPriceTag.setVisibility(View.GONE);
		}else{
			holder.lowPriceTag.setVisibility(View.VISIBLE);
			holder.dataSourceText.setText("");
		}

		// A rate of 1 or more counts as no discount and clears the text. Below 1, rateString turns
		// it into a tenths figure, for example 0.85 gives "8.5".
		if(cabin.PriceInfo_Adult.Rate>=1D){
			holder.priceDesc.setText("");
		}else{
			holder.priceDesc.setText(rateString(cabin.PriceInfo_Adult.Rate)+"");
		}

		// A positive fee is shown cut to a whole number, zero shows the free-change text, and a
		// negative value clears the notice.
		if (cabin.minRefChgPrice > 0) {
			try {
                // The cast drops the fraction toward zero, so 120.6 shows as "120".
                int minRefChgPriceInt = (int) cabin.minRefChgPrice;
				holder.ruleNotice.setText(""+minRefChgPriceInt+"");
			} catch (Exception e) {
				holder.ruleNotice.setText(""+cabin.minRefChgPrice+"");
			}
		} else if (cabin.minRefChgPrice == 0) {
			holder.ruleNotice.setText("  提前改期免费");
		} else {
			holder.ruleNotice.setText("");
		}
		
		// The listeners are created again on each bind so that they capture this row's cabin; a
		// recycled view would otherwise still report the cabin it was first bound to.
		holder.booking.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onCheckBertchListener != null){
					onCheckBertchListener.onCheckBertch(cabin,PAY_TYPE);
				}
			}
		});
		
		// Tapping the seat count acts the same as the booking button and sends PAY_TYPE.
		holder.bookingCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onCheckBertchListener != null){
					onCheckBertchListener.onCheckBertch(cabin,PAY_TYPE);
				}
			}
		});
		
		holder.lookRuleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onCheckBertchListener != null){
					onCheckBertchListener.onCheckBertch(cabin,LOOK_RULE_TYPE);
				}
			}
		});
		
		// Chips from the row's previous binding must be removed first, because a recycled view
		// keeps its old children.
		holder.onlineFlow.removeAllViews(); 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT) ;
		// Empty tags are skipped. Every chip after index 0 gets a 20-pixel left margin on the one
		// params object shared by all chips.
		for (int i = 0 ; i < cabin.TagList.size() ; i++) {
			String tag = cabin.TagList.get(i) ;
			if (!TextUtils.isEmpty(tag)) {
				if (i != 0) {
					params.setMargins(20, 0, 0, 0);
				} 
				AirBertchSignDescView signDescView = new AirBertchSignDescView(context);
	            signDescView.setText(cabin.TagList.get(i));
	            // Each chip forwards its tag text to OnTagClick, and nothing happens when no
	            // listener is set.
	            signDescView.setTagClickListener(new AirBertchSignDescView.TagClickListener() {
					@Override
					public void onTagClick(String tag) {
						if(onCheckBertchListener != null){
							onCheckBertchListener.OnTagClick(tag);
						}
					}
				});
	            holder.onlineFlow.addView(signDescView, params);  
			}
		}
		if(dataSource == 8){
			holder.dataSourceLayout.setVisibility(View.VISIBLE);
		}else{
			holder.dataSourceLayout.setVisibility(View.GONE);
		}

		return convertView ;
	}

	/**
	 * Multiplies by 10, formats to one decimal, then deletes ".0". For example, 0.8 gives 8.0,
	 * which becomes "8.0" and then "8"; 0.85 gives "8.5", which is left as is.
	 */
	private String rateString(double rate) {
		double r = 10.0 * rate;
		DecimalFormat format = new DecimalFormat("#.0");
		String rStr = format.format(r);
		rStr = rStr.replace(".0", "");
		return rStr;
	}
	

	/**
	 * Holds the row's child views once they are looked up, and is stored in the row's tag.
	 */
	public class ViewHolder{
		public TextView dataSourceText;// 数据源
		public TextView desc ;//舱位描述
		public TextView price ;
		public TextView servicePrice ;
		public TextView priceDesc ;
		public TextView booking ;
		public LinearLayout lookRuleLayout ;
		public TextView bookingCount ;
		public OneLineFlowLayout onlineFlow ;
		public LinearLayout dataSourceLayout ;

		public ImageView lowPriceTag ;//低价标签
		public TextView ruleNotice ;//退改签
	}

	/**
	 * Receives row actions: onCheckBertch gets the cabin and one of the type constants, and
	 * OnTagClick gets a chip's text.
	 */
	public interface BertchCheckListener{
		/**
		 * 
		 * @param cabin 舱位对象
		 * @param type 操作类型
		 */
		public void onCheckBertch(CabinInfo cabin,int type) ;
		
		public void OnTagClick(String tag) ;
	}
	
}
