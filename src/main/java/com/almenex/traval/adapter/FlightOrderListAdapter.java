/*
 * Binds a list of orders into rows showing the route, cabin and flight number, departure date and
 * time, airports, total price, a status badge and a changed marker. Each row uses the first flight
 * segment and the first ticket order of its order. Row, pay and delete taps go through
 * OrderClickListener, which reports the order and one of PAY_TYPE, DETAIL_TYPE or DELETE_TYPE to
 * the OnOrderActionListener given at construction. Status is handled in two steps:
 * createOrderStatus folds the pay status into the ticket order status, and that combined value
 * then drives the delete button and the badge background from getBackgroundResId.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.AirTicketOrderInfo;
import com.almenex.traval.entity.FlightListInfo;
import com.almenex.traval.entity.OrderInfo;
import com.gallalia.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class FlightOrderListAdapter extends BaseAdapter {
	List<OrderInfo> list;
	private Context context;
	private LayoutInflater inflater;
	private OnOrderActionListener listener;

	/**
	 * Action codes passed to OnOrderActionListener.onOrderAction, chosen by which view was tapped.
	 */
	public final static int PAY_TYPE = 1;
	public final static int DETAIL_TYPE = 2;
	public final static int DELETE_TYPE = 3;

	public FlightOrderListAdapter(Context context, OnOrderActionListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	public void setData(List<OrderInfo> orderInfos) {
		// A null argument keeps the previous list but still refreshes. Until a first non-null list
		// arrives, the count is zero.
		if (orderInfos != null) {
			this.list = orderInfos;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public OrderInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemHolder holder = null;
		if (convertView == null) {
			holder = new OrderItemHolder();
			convertView = inflater.inflate(R.layout.fly_order_list_item_ll, null);
			holder.placeNameText = (TextView) convertView.findViewById(R.id.flight_place_name_tv);
			holder.stateText = (TextView) convertView.findViewById(R.id.flight_state_tv);
			holder.berthDescText = (TextView) convertView.findViewById(R.id.flight_bertch_desc_tv);
			holder.goTimeText = (TextView) convertView.findViewById(R.id.flight_go_time_tv);
			holder.airportNameText = (TextView) convertView.findViewById(R.id.flight_airport_name_tv);
			holder.mainPriceText = (TextView) convertView.findViewById(R.id.flight_main_price_tv);
			holder.actionText = (TextView) convertView.findViewById(R.id.flight_action_tv);
			holder.itemLayout = (FrameLayout) convertView.findViewById(R.id.flight_oder_item_fl);
			holder.deleteText = (TextView) convertView.findViewById(R.id.flight_action_delete_tv);
			holder.returnSignText = (TextView) convertView.findViewById(R.id.flight_return_sign);
			convertView.setTag(holder);
		} else {
			holder = (OrderItemHolder) convertView.getTag();
		}

		OrderInfo order = list.get(position);
		// Only the first segment is shown. With no segments these views are cleared and the row
		// click listener is not attached here.
		if (order.FlightList != null && order.FlightList.size() > 0) {
			FlightListInfo flight = order.FlightList.get(0);
			holder.placeNameText.setText(flight.DepCityName+"  —  "+flight.ArrCityName);
			holder.placeNameText.setText(flight.DepCityName+"  —  "+flight.ArrCityName);
			holder.berthDescText.setText(createFlightDescStr(flight));
			holder.goTimeText.setText(createTimeStr(flight));
			holder.mainPriceText.setText(context.getResources().getString(R.string.str_rmb) + order.HZTotalPrice);
			// Every occurrence of the text "null" is removed after formatting, so a missing
			// terminal drops out. With names "A" and "B", DepTeriminal null and ArrTerminal "T2",
			// "Anull - BT2" becomes "A - BT2".
			holder.airportNameText.setText(String.format("%s%s - %s%s", flight.DepAirportName, flight.DepTeriminal, flight.ArrAirportName, flight.ArrTerminal)
					.replace("null", ""));
			holder.itemLayout.setOnClickListener(new OrderClickListener(order));
		} else {
			holder.placeNameText.setText("");
			holder.berthDescText.setText("");
			holder.goTimeText.setText("");
			holder.mainPriceText.setText("");
			holder.airportNameText.setText("");
		}

		if (order.AirTicketOrderList != null && order.AirTicketOrderList.size() > 0) {
			AirTicketOrderInfo airTicketOrder = order.AirTicketOrderList.get(0);
			holder.stateText.setText(airTicketOrder.UserOrderStatusDesc);

			// Taken from the first ticket order and combined with the order's pay status before
			// the buttons and badge are chosen.
			int orderStatus = createOrderStatus(order.AirTicketOrderList.get(0).OrderStatus, order.PayStatus);
			showPayButton(orderStatus, holder.actionText);
			showDeleteButton(orderStatus, holder.deleteText);

			// The background is resolved on every bind, so a recycled row never keeps the previous
			// order's badge.
			Drawable statusBg = ContextCompat.getDrawable(context, getBackgroundResId(orderStatus));
			holder.stateText.setBackground(statusBg);
		} else {
			holder.stateText.setText("");
			holder.stateText.setBackground(null);
			holder.actionText.setVisibility(View.GONE);
			holder.deleteText.setVisibility(View.GONE);
		}

		if (order.Changed) {
			holder.returnSignText.setVisibility(View.VISIBLE);
		} else {
			holder.returnSignText.setVisibility(View.GONE);
		}

		// Listeners are set on all three views on every bind, replacing those from the recycled
		// row, so a tap always reports the order at this position. OrderClickListener tells the
		// views apart by id.
		holder.itemLayout.setOnClickListener(new OrderClickListener(order));
		holder.actionText.setOnClickListener(new OrderClickListener(order));
		holder.deleteText.setOnClickListener(new OrderClickListener(order));
		return convertView;
	}

	public interface OnOrderActionListener {
		void onOrderAction(OrderInfo order, int actionType);
	}

	/**
	 * 隐藏订单列表的去付款按钮
	 */
	private void showPayButton(int orderStatus, TextView actionText) {

		// The pay button is hidden for every status; orderStatus is not read.
		actionText.setVisibility(View.GONE);
	}

	/**
	 * 显示删除按钮
	 */
	private void showDeleteButton(int orderStatus, TextView deleteText) {

		// Only these four combined statuses show delete. The combined values 100 and 200 from
		// createOrderStatus never do.
		if (orderStatus == 21 ||
				orderStatus == 30 ||
				orderStatus == 11 ||
				orderStatus == 31
		) {
			deleteText.setVisibility(View.VISIBLE);
		} else {
			deleteText.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建自己定义的状态
	 */
	private int createOrderStatus(int orderStatus, int payStatus) {
		int status = orderStatus;
		// Only ticket status 10 is combined. Pay status 10 gives 10 * 10 = 100 and pay status 20
		// gives 10 * 20 = 200. Any other pair returns the ticket status unchanged, so (10, 30)
		// stays 10.
		if (orderStatus == 10 &&
				(payStatus == 10 || payStatus == 20)) {
			status = orderStatus * payStatus;
		}
		return status;
	}

	/**
	 * 订单列表的状态的样式
	 */
	public int getBackgroundResId(int orderStatus) {
		// The flight_sign_c0c0c0 drawable is kept for statuses 0, 11, 21, 25, 30 and 31. Status 15
		// gets flight_sign_b6e49c. Every other value, including 100, 200 and unlisted ones, gets
		// flight_sign_b6cffe.
		int resId = R.drawable.flight_sign_c0c0c0;

		switch (orderStatus) {

			case 0:
			case 11:
			case 21:
			case 25:
			case 30:
			case 31:
				break;
			case 10:
				resId = R.drawable.flight_sign_b6cffe;
				break;
			case 15:
				resId = R.drawable.flight_sign_b6e49c;
				break;
			case 20:
				resId = R.drawable.flight_sign_b6cffe;
				break;
			case 40:
				resId = R.drawable.flight_sign_b6cffe;
				break;
			case 100:
				resId = R.drawable.flight_sign_b6cffe;
				break;
			case 200:
				resId = R.drawable.flight_sign_b6cffe;
				break;
			default:
				resId = R.drawable.flight_sign_b6cffe;
				break;
		}
		return resId;
	}

	public class OrderItemHolder {
		public TextView placeNameText;
		public TextView stateText;
		public TextView berthDescText;
		public TextView goTimeText;
		public TextView airportNameText;
		public TextView mainPriceText;
		public TextView actionText;
		public TextView deleteText;
		public TextView returnSignText;
		public FrameLayout itemLayout;
	}

	private String createFlightDescStr(FlightListInfo flight) {
		StringBuffer descSb = new StringBuffer();
		// Cabin class and flight number are joined with no separator, then two spaces come before
		// the craft size label. StringBuffer appends a null field as the text "null".
		descSb.append(flight.CabinClass).append(flight.FlightNo).append("  " + FlightUtils.getCraftSizeLabel(flight.PlaneCode));
		return descSb.toString();
	}

	private String createTimeStr(FlightListInfo flight) {
		StringBuffer timeSb = new StringBuffer();
		// The split parts are read by fixed index: index 3 gets the year suffix 年, index 0 the
		// month suffix 月 and index 1 the day suffix 日. The time of day from the same TakeOffTime
		// follows.
		String[] times = FlightUtils.splitDate(FlightUtils.parseDate(flight.TakeOffTime, (SimpleDateFormat) null));
		timeSb.append(times[3] + "年").append(times[0] + "月").append(times[1] + "日").append("  " + FlightUtils.formatTimeFlexible(flight.TakeOffTime));
		return timeSb.toString();
	}

	public class OrderClickListener implements View.OnClickListener {
		private OrderInfo order;

		public OrderClickListener(OrderInfo order) {
			this.order = order;
		}

		@Override
		public void onClick(View view) {
			// One listener class serves the row, pay and delete views. Clicks on any other id are
			// ignored.
			if (view.getId() == R.id.flight_oder_item_fl) {
				listener.onOrderAction(order, DETAIL_TYPE);
			} else if (view.getId() == R.id.flight_action_tv) {
				listener.onOrderAction(order, PAY_TYPE);
			} else if (view.getId() == R.id.flight_action_delete_tv) {
				listener.onOrderAction(order, DELETE_TYPE);
			}
		}
	}

}
