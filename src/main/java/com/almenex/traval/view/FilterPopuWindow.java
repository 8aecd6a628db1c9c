/*
 * Popup that shows flight filter or sort options and reports the chosen groups through
 * FilterListener. init must be called before show, because init inflates the content view that
 * show uses. init builds option groups for the given type (1 sort, 2 airline, 3 seat, 4 all, by
 * the builder it calls) and hands them, with the previously checked groups, to a
 * FilterViewLinearLayout. The clear button resets that view and reports onClear. The OK button, or
 * a dismiss signal from the filter view in type 1, reports onConfirm with the current groups and
 * whether any group of the current type has options.
 */
package com.almenex.traval.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.almenex.traval.entity.FilterGroup;
import com.almenex.traval.entity.FlightBase_CityAirport;
import com.almenex.traval.entity.FlightListGroup;
import com.gallalia.R;

import java.util.List;

/*筛选条件视图*/
@SuppressLint("NewApi")
public class FilterPopuWindow extends PopupWindow implements
		OnClickListener,FilterViewLinearLayout.OnPopupWindowDismissListener {

	private View view;
	int popupWidth;
	int popupHeight;
	private LinearLayout flight_fliter_content;
	private Button flight_fliter_clear_button, flight_fliter_ok_button;
	private FilterViewLinearLayout flight_filter_view;
	private Context mContext;
	private LayoutInflater inflater;
	private FilterListener listener;
	private String pageNum;
	private LinearLayout filght_popuwindow_head, flight_filter_body;

	/**
	 * The type given to init; it is passed back in onClear and onConfirm and selects groups in
	 * havaSortBayCheck.
	 */
	private int sortType;             //筛选的类型信息
	private FlightBase_CityAirport goCityAirport;        //去程机场信息
	private FlightBase_CityAirport toCityAirPort;        //回程机场信息
	private TranslateAnimation bottomAnimation1;         // 底部筛选条件动画

	public FilterPopuWindow(Context context, String pageNum) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.pageNum = pageNum;
	}

	public void setOnFlightFilterPoupWindowListener(FilterListener listener) {
		this.listener = listener;
	}

	public void init(FlightListGroup flightListGroup,
			List<FilterGroup> checkFilterData, final int type, FlightBase_CityAirport goCityAirSelect, FlightBase_CityAirport toCityAirPort) {
		view = inflater.inflate(R.layout.flight_query_data_ll, null);
		this.sortType = type;
		this.goCityAirport = goCityAirSelect;
		this.toCityAirPort = toCityAirPort;
		// Slides the body up from one of its own heights below (fromY 1 times self height) to its
		// resting place (toY 0) over 300 ms.
		bottomAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		bottomAnimation1.setDuration(300);
		flight_fliter_content = (LinearLayout) view
				.findViewById(R.id.flight_fliter_content);
		flight_fliter_clear_button = (Button) view
				.findViewById(R.id.flight_fliter_clear_button);
		flight_fliter_ok_button = (Button) view
				.findViewById(R.id.flight_fliter_ok_button);
		flight_filter_view = (FilterViewLinearLayout) view
				.findViewById(R.id.flight_filter_view);
		filght_popuwindow_head = (LinearLayout) view.findViewById(R.id.filght_popuwindow_head);
		flight_filter_body = (LinearLayout) view.findViewById(R.id.flight_filter_body);
        flight_filter_body.startAnimation(bottomAnimation1);
		// Type 1 hides the head section; every other type shows it.
		filght_popuwindow_head.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		// This must run before setData; for type 1 it also registers this popup as the filter
		// view's dismiss listener.
		List<FilterGroup> filterDataList = buidFilterHavaKeyAndList(flightListGroup, type, goCityAirSelect, toCityAirPort);
		flight_filter_view.setData(filterDataList, checkFilterData, type, pageNum);

		flight_fliter_content.setOnClickListener(this);
		flight_fliter_clear_button.setOnClickListener(this);
		flight_fliter_ok_button.setOnClickListener(this);
		if(type != 1) {              //自定义筛选框的高度
			ViewGroup.LayoutParams params = flight_filter_view.getLayoutParams(); //取当前的布局参数
			// LayoutParams height is in pixels, so the filter view's size on screen depends on
			// device density.
			params.height = 600;// 控件的高强制设成600
			flight_filter_view.setLayoutParams(params);
		}
		setContentView(view);
		// Measured without constraints, so popupWidth and popupHeight record the content's natural
		// size; show does not read them.
		view.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		this.popupHeight = view.getMeasuredHeight();
		this.popupWidth = view.getMeasuredWidth();

	}

	// 构建具有条件分类的筛选数据
	private List<FilterGroup> buidFilterHavaKeyAndList(
			FlightListGroup flightListGroup, int type, FlightBase_CityAirport goCityAirport, FlightBase_CityAirport toCityAirport) {

		FilterGroup mLFlightFilterGroup = new FilterGroup(flightListGroup, goCityAirport, toCityAirport);

		// A type outside 1 to 4 leaves rs null, and that null is passed on to setData.
		List<FilterGroup> rs = null;
		if (type == 4) {
			rs = mLFlightFilterGroup.buildAllGroups();
		} else if (type == 2) {
			rs = mLFlightFilterGroup.buildAirlineGroups();
		} else if (type == 3) {
			rs = mLFlightFilterGroup.buildSeatGroups();
		} else if (type == 1) {
			flight_filter_view.setOnPoupWindowDismissListener(this);
			rs = mLFlightFilterGroup.buildSortGroups();
		}
		return rs;
	}

	public void show(View center) {
		 setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(null);
		setOutsideTouchable(true);
		view.setOnClickListener(this);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// Shown at offset 0,0 in the window of center, and sized by the MATCH_PARENT layout mode
		// set above.
		showAtLocation(center, Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.flight_fliter_content) {
			if (listener != null) {
				listener.onContentClick();
			}
		} else if (v.getId() == R.id.flight_fliter_clear_button) {
			if (flight_filter_view != null) {
				// Resets the filter view's selections before the listener is told, so the listener
				// sees the view already cleared.
				flight_filter_view.initCheckFilterData();// 初始化选择的筛选
															// 条件
			}
			if (listener != null) {
				listener.onClear(sortType);
			}
		} else if (v.getId() == R.id.flight_fliter_ok_button) {
			if (listener != null) {

				// Reads the groups as they stand in the filter view at the moment of confirmation.
				List<FilterGroup> resultGroups =flight_filter_view.getFilterData();

				listener.onConfirm(resultGroups, sortType, havaSortBayCheck(resultGroups));
			}
		}
	}

	public void closePopupWinodw() {
		// Dismisses only while the popup is showing, so repeated calls do nothing.
		if (this != null && this.isShowing()) {
			dismiss();
		}
	}

	public interface FilterListener {
		public void onContentClick();

		public void onClear(int type);

		public void onConfirm(List<FilterGroup> resultGroups, int type, boolean haveCheck);
	}

	@Override
	public void onPoupWindowDismiss() {
		if (listener != null) {
			List<FilterGroup> resultGroups =flight_filter_view.getFilterData();
			listener.onConfirm(resultGroups, sortType, havaSortBayCheck(resultGroups));
		}
	}

	/* 判断当前的排序是不是有选中条件 */
	private boolean havaSortBayCheck(List<FilterGroup> data) {
		// Returns true as soon as one group matches sortType and has at least one option; null or
		// empty input gives false.
		if (data != null && data.size() > 0) {
			for (FilterGroup item : data) {
				if (sortType == item.type&&item.options!=null&&item.options.size()>0) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
