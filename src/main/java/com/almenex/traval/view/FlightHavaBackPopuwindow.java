/*
 * Bottom-anchored popup that shows an outbound and a return flight and closes on a tap on its
 * content area or on the back key. init inflates the layout, binds the text views, fills the
 * outbound part from list element 0 and the return part from element 1, and only then sets the
 * content view; show must follow init. Both fill methods share createFlightStr and
 * createTimeAndBertch to build the detail and date lines.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.FlightInfo;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 机票预订--往返航班提示弹出窗
 *
 *
 */
public class FlightHavaBackPopuwindow extends PopupWindow 
				implements View.OnClickListener {

	private View view;
	private Context context;
	private LayoutInflater inflater;//加载器
	private LinearLayout flight_hava_back_content_ll;//点击让窗口消失
	/**
	 * Kept as passed to init; element 0 is the outbound flight, element 1 the return flight.
	 */
	private List<FlightInfo> flightInfos;//往返航班数据
	private TextView flight_air_type_tv,flight_time_hour_go_tv,flight_fly_place_name_tv,
			flight_time_hour_to_tv,flight_to_place_name_tv,flight_fly_air_name_tv,
			flight_to_air_name_tv,flight_fly_long_time_tv,flight_desc_tv,
			flight_go_time_and_bertch_type_tv;
	
	private TextView flight_back_air_type_tv,flight_back_time_hour_go_tv,flight_back_fly_place_name_tv,
			flight_back_time_hour_to_tv,flight_back_to_place_name_tv,flight_back_fly_air_name_tv,
			flight_back_to_air_name_tv,flight_back_fly_long_time_tv,flight_back_desc_tv,
			flight_back_go_time_and_bertch_type_tv;
	public FlightHavaBackPopuwindow(Context ctx) {
		super();
		this.context = ctx;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 初始化操作
	 * @param flightInfos
	 */
	public void init(List<FlightInfo> flightInfos){
		// initView must run before the fill methods, which write into the text views it looks up;
		// the list must hold at least two flights or get(1) throws.
		view = inflater.inflate(R.layout.flight_hava_back_ll, null);
		initView();
		this.flightInfos = flightInfos;
		setToData(flightInfos.get(0));
		setBackData(flightInfos.get(1));
		setContentView(view);
		setBackgroundDrawable(null);
		setOutsideTouchable(false);
		// Focusable so the back key reaches the key listener set in initView.
		setFocusable(true);
	}
	
	/**
	 * 显示窗口
	 * @param view
	 */
	public void show(View view){
		// Anchored to the bottom of the window that holds the given view, with no offset.
		this.showAtLocation(view,Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		flight_air_type_tv = (TextView) view.findViewById(R.id.flight_air_type_tv);
		flight_time_hour_go_tv = (TextView) view.findViewById(R.id.flight_time_hour_go_tv);;
		flight_fly_place_name_tv = (TextView) view.findViewById(R.id.flight_fly_place_name_tv);
		flight_time_hour_to_tv = (TextView) view.findViewById(R.id.flight_time_hour_to_tv);
		flight_to_place_name_tv = (TextView) view.findViewById(R.id.flight_to_place_name_tv);
		flight_fly_air_name_tv = (TextView) view.findViewById(R.id.flight_fly_air_name_tv);
		flight_to_air_name_tv = (TextView) view.findViewById(R.id.flight_to_air_name_tv);
		flight_fly_long_time_tv = (TextView) view.findViewById(R.id.flight_fly_long_time_tv);
		flight_desc_tv = (TextView) view.findViewById(R.id.flight_desc_tv);
		flight_go_time_and_bertch_type_tv = (TextView) view.findViewById(R.id.flight_go_time_and_bertch_type_tv);
		
		flight_back_air_type_tv = (TextView) view.findViewById(R.id.flight_back_air_type_tv);
		flight_back_time_hour_go_tv = (TextView) view.findViewById(R.id.flight_back_time_hour_go_tv);
		flight_back_fly_place_name_tv = (TextView) view.findViewById(R.id.flight_back_fly_place_name_tv);
		flight_back_time_hour_to_tv = (TextView) view.findViewById(R.id.flight_back_time_hour_to_tv);
		flight_back_to_place_name_tv = (TextView) view.findViewById(R.id.flight_back_to_place_name_tv);
		flight_back_fly_air_name_tv = (TextView) view.findViewById(R.id.flight_back_fly_air_name_tv);
		flight_back_to_air_name_tv = (TextView) view.findViewById(R.id.flight_back_to_air_name_tv);
		flight_back_fly_long_time_tv = (TextView) view.findViewById(R.id.flight_back_fly_long_time_tv);
		flight_back_desc_tv = (TextView) view.findViewById(R.id.flight_back_desc_tv);
		flight_back_go_time_and_bertch_type_tv = (TextView) view.findViewById(R.id.flight_back_go_time_and_bertch_type_tv);
		flight_hava_back_content_ll = (LinearLayout) view.findViewById(R.id.flight_hava_back_content_ll);
		flight_hava_back_content_ll.setOnClickListener(this);
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes only the back key's down event; everything else keeps its default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					closePopupWinodw();
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * 去程数据
	 * @param checkToFlightInfo
	 */
	private void setToData(FlightInfo checkToFlightInfo){
		// getAirlineLogo returns -1 when the carrier has no logo, and then no logo drawable is
		// set.
		if(FlightUtils.getAirlineLogo(checkToFlightInfo.CarrierName) != -1){
			Drawable d = ContextCompat.getDrawable(context, FlightUtils.getAirlineLogo(checkToFlightInfo.CarrierName));
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			flight_air_type_tv.setCompoundDrawables(d, null, null, null);
		} 
		flight_air_type_tv.setText(checkToFlightInfo.CarrierName+checkToFlightInfo.FlightNumber);//航空公司logo和航班号
		flight_time_hour_go_tv.setText(FlightUtils.formatTime(checkToFlightInfo.DeptDateTime));//起飞时间
		flight_fly_place_name_tv.setText(checkToFlightInfo.DeptCityName);//出发城市
		flight_time_hour_to_tv.setText(FlightUtils.formatTime(checkToFlightInfo.ArrvDateTime));//到达时间
		flight_to_place_name_tv.setText(checkToFlightInfo.ArrvCityName);//到达城市
		flight_fly_air_name_tv.setText(checkToFlightInfo.DeptAirportName+"机场");//出发机场
		flight_to_air_name_tv.setText(checkToFlightInfo.ArrvAirportName+"机场");
		// The duration comes from the raw departure and arrival strings, not from the formatted
		// times.
		flight_fly_long_time_tv.setText(FlightUtils.getDurationText(checkToFlightInfo.DeptDateTime,checkToFlightInfo.ArrvDateTime));//飞行时间
		flight_desc_tv.setText(createFlightStr(checkToFlightInfo));//机型明细
		flight_go_time_and_bertch_type_tv.setText(createTimeAndBertch(checkToFlightInfo));//日期和舱位
	}
	
	
	/**
	 * 返程数据
	 * @param checkBackFlightInfo
	 */
	private void setBackData(FlightInfo checkBackFlightInfo){
		// Same steps as setToData, writing into the return-flight views.
		if(FlightUtils.getAirlineLogo(checkBackFlightInfo.CarrierName) != -1){
			Drawable d = ContextCompat.getDrawable(context, FlightUtils.getAirlineLogo(checkBackFlightInfo.CarrierName));
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			flight_back_air_type_tv.setCompoundDrawables(d, null, null, null);
		} 
		flight_back_air_type_tv.setText(checkBackFlightInfo.CarrierName+checkBackFlightInfo.FlightNumber);//航空公司logo和航班号
		flight_back_time_hour_go_tv.setText(FlightUtils.formatTime(checkBackFlightInfo.DeptDateTime));//起飞时间
		flight_back_fly_place_name_tv.setText(checkBackFlightInfo.DeptCityName);//出发城市
		flight_back_time_hour_to_tv.setText(FlightUtils.formatTime(checkBackFlightInfo.ArrvDateTime));//到达时间
		flight_back_to_place_name_tv.setText(checkBackFlightInfo.ArrvCityName);//到达城市
		flight_back_fly_air_name_tv.setText(checkBackFlightInfo.DeptAirportName+"机场");//出发机场
		flight_back_to_air_name_tv.setText(checkBackFlightInfo.ArrvAirportName+"机场");
		flight_back_fly_long_time_tv.setText(FlightUtils.getDurationText(checkBackFlightInfo.DeptDateTime,checkBackFlightInfo.ArrvDateTime));//飞行时间
		flight_back_desc_tv.setText(createFlightStr(checkBackFlightInfo));//机型明细
		flight_back_go_time_and_bertch_type_tv.setText(createTimeAndBertch(checkBackFlightInfo));//日期和舱位
	}
	
	/**
	 * 关闭窗口
	 */
	public void closePopupWinodw() {
		if (this != null && this.isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {	
		// Only the content container has this listener, so only taps on it close the window.
		if(v.getId() == R.id.flight_hava_back_content_ll){
			closePopupWinodw();
		}
	}
	
	/**
	 *航班号、机型、准点率和配餐描述
	 * @return
	 */
	private String createFlightStr(FlightInfo checkFlightInfo){
		StringBuffer sb = new StringBuffer();
		sb.append(checkFlightInfo.CarrierName).append(checkFlightInfo.FlightNumber);
		sb.append(" | ").append(FlightUtils.getCraftSizeLabel(checkFlightInfo.CraftType));
		// A punctuality rate of "0" shows as "--" and any other value gets a percent sign, so "85"
		// gives "准点率85%"; the field must be non-null. An empty meal text shows "无餐食", giving for
		// example "<carrier><number> | <size label> | 准点率85% | 无餐食".
		sb.append(" | ").append("准点率").append((checkFlightInfo.PunctualityRate.equals("0"))?"--":checkFlightInfo.PunctualityRate+"%");
		sb.append(" | ").append((StringUtils.isEmptyText(checkFlightInfo.MealDesc))?"无餐食":checkFlightInfo.MealDesc);
		return sb.toString();
	}
	
	/**
	 * 出发日期和舱位
	 * @return
	 */
	private String createTimeAndBertch(FlightInfo checkFlightInfo){
		StringBuffer sb = new StringBuffer();
		// splitDate must return at least four parts; part 3 gives the year, part 0 the month and
		// part 1 the day, followed by part 2 and the cabin class, each after two spaces.
		// checkCabinInfo must be non-null.
		String[] time = FlightUtils.splitDate(FlightUtils.parseDate(checkFlightInfo.DeptDateTime,(SimpleDateFormat) null));
		sb.append(time[3]+"年").append(time[0]+"月")
						   .append(time[1]+"日").append("  "+time[2])
						   .append("  "+checkFlightInfo.checkCabinInfo.CabinClass);
		return sb.toString();
	}
}
