/*
 * Binds a list of hotel orders to list rows: getView inflates or recycles a row, caches its child
 * views in an OrderViewHolder, and initData fills in text, price, dates, status and button
 * visibility from the OrderInfo at that position. Each clickable child is tagged with its row
 * position and uses this adapter as its listener, so onClick and onLongClick read that tag and
 * pass the index to the OrderActionListener. Button visibility is reset for every row and then
 * chosen by hotel brand code, the history flag and the share state. A pending order may also start
 * a per-row CountDownTimer, which is kept in a view tag so that a recycled row can cancel it.
 */
package com.almenex.profile.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.alicredit.AliCreditHandler;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.OrderInfo;
import com.gallalia.hotel.HotelDetailFacilityWebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HotelOrderListAdapter extends BaseAdapter implements
		View.OnClickListener,View.OnLongClickListener {
	private static final int ORDER_TAB = 1;
	private static final int ORDER_ITEM = 2;

	private LayoutInflater mInflater;
	/**
	 * Backing data, possibly null, in which case the adapter reports zero rows. setData replaces
	 * it by reference.
	 */
	private List<OrderInfo> list;
	private Context context;
	private boolean IsHistoryOrder = false;
	/**
	 * Receives every row action. When it is null, all clicks and long clicks are ignored.
	 */
	private OrderActionListener handler;

	public HotelOrderListAdapter(Context context, List<OrderInfo> list,
			OrderActionListener handler, boolean IsHistoryOrder) {

		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		this.IsHistoryOrder = IsHistoryOrder;
		this.handler = handler;
	}

	/**
	 * Swaps the list and notifies observers so the list view rebinds its rows.
	 */
	public void setData(List<OrderInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list. For a non-empty list, an out-of-range position
		// throws from List.get.
		if (list != null && list.size() != 0) {
			return list.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private boolean isHistoryOrder(OrderInfo order) {
		// True only when the list is non-null and the order's isHistory equals 1.
		if (null != list && order.isHistory == 1) {
			return true;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no data, no row view is produced. Otherwise a recycled view keeps its holder under
		// a keyed tag, so initData must rebind every field and visibility.
		if (list != null && list.size() != 0) {
			OrderViewHolder holder = null;
			if (convertView == null) {
				// Inflated with a null parent, so the root's layout params from the XML are not
				// applied.
				convertView = mInflater.inflate(R.layout.hotelorder_list_item,
						null);
				holder = initView(convertView);
				convertView.setTag(R.layout.hotelorder_list_item, holder);
			} else {
				holder = (OrderViewHolder) convertView
						.getTag(R.layout.hotelorder_list_item);
			}
			initData(holder, position);
		} else {
			convertView = null;
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Disabled views and a missing handler make the click a no-op.
		if (!view.isEnabled()) {
			return;
		}
		if (handler == null) {
			return;
		}
		// The index is the Integer position that initData stores as the plain tag on every view it
		// registers.
		int index = Integer.parseInt(view.getTag().toString());
		switch (view.getId()) {
			case R.id.content_lay: {
				handler.onItemClick(index);
				break;
			}
			case R.id.btnAgainOrder: {
				handler.onAgainOrderClick(index);
				break;
			}
			case R.id.btnToEvaluateCheckIn: {
				handler.onEvaluateCheckInClick(index);
				break;
			}
			case R.id.btnToCheckIn: {
				handler.onCheckInClick(index);
				break;
			}
			case R.id.btnDelOrder: {
				// Logs the index before deletion.
				AppLogger.logError("h5", "删除订单索引index=" + index);
				handler.onDeleteOrderClick(index);
				break;
			}
			case R.id.btnToPay: {
				handler.onPayClick(index);
				break;
			}
			case R.id.hotelorder_list_item_ali_credit_auth_btn_id: {//授权
				handler.onAliCreditAuthClick(index);
				break;
			}
			case R.id.hotelorder_list_item_ali_credit_auth_help_iv_id: {//小问号图标
				handler.onAliCreditHelpClick(index);
				break;
			}
			case R.id.order_list_item_self_select_room_btn_id: {
				handler.onSelfSelectRoomClick(index);
				break;
			}
			case R.id.jdReadBtn: {
				// The read-card button also carries a URL under a keyed tag set by the brand
				// button rules, so its plain tag stays the position. It opens the web view
				// activity directly instead of going through the handler.
				String jdReadCardUrl = (String) view
						.getTag(R.id.jdReadBtn);
				Intent intent = new Intent(context,
						HotelDetailFacilityWebViewActivity.class);
				intent.putExtra("jdReadCardUrl", jdReadCardUrl);
				context.startActivity(intent);
				break;
			}
			case R.id.btnReceiveShareOrder: {
				handler.onReceiveShareOrderClick(index);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Only content_lay reacts. Returning false reports the long press as not consumed.
		if (!view.isEnabled() || handler == null) {
			return false;
		}
		int index = Integer.parseInt(view.getTag().toString());
		switch (view.getId()) {
			case R.id.content_lay: {

				handler.onItemLongClick(index);
				break;
			}
			default:
				break;
		}
		return false;
	}

	/**
	 * Callbacks for row actions. Each receives the row position, which indexes the adapter's list.
	 */
	public interface OrderActionListener {
		void onItemClick(int index);
		void onItemLongClick(int index);
		void onCheckInClick(int index);
		void onSelfSelectRoomClick(int index);
		void onPayClick(int index);
		void onEvaluateCheckInClick(int index);
		void onDeleteOrderClick(int index);
		void onAgainOrderClick(int index);
		void onAliCreditAuthClick(int index);
		void onAliCreditHelpClick(int index);
		void onReceiveShareOrderClick(int index);
	}

	/**
	 * Caches one row's child views so that findViewById runs only when the row is first inflated.
	 */
	public class OrderViewHolder {

		private View dashView;

		private ViewGroup contentLayout;

		private TextView hotelNameText;
		public TextView brandText;
		private TextView timeText;
		private TextView bedTypeText;
		private Button payButton;

		private TextView priceTypeCombinText;
		private Button checkInButton;
		private Button evaluateButton;

		private TextView priceTypeText;
		private TextView priceText;
		private LinearLayout buttonLayout;
		private Button deleteButton;
		private TextView statusText;
		private TextView statusMsgText;
		private Button againButton;
		private Button selfSelectRoomButton;
		private Button jdReadButton = null;
		private Button aliCreditAuthButton;
		private TextView aliCreditAuthedText;
		private ImageView aliCreditHelpIcon;
		private Button receiveShareButton;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are skipped because the base observable rejects null with an
		// IllegalArgumentException.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

	private void setStatusType(int position, TextView tempTextView) {
		OrderInfo orderinfo = this.list.get(position);
		String status = orderinfo.status;
		String sstatus = "";
		String shotelbrand = orderinfo.HotelBrand;
		// A received shared order in ShareState 2 gets the str_695 resource, whatever its status
		// code.
		if (this.isReceiveShareOrder(orderinfo) && orderinfo.ShareState == 2) {
			sstatus = context.getResources().getString(R.string.str_695);
		} else {
			// The brand is trimmed so that padded codes still match.
			shotelbrand = shotelbrand == null ? "" : shotelbrand.trim();
			if (status == null) {
				sstatus = "";
			} else if ("BHZ".equals(shotelbrand)) {
				if (status.equals("RN")) {
					sstatus = "预订中";
				} else if (status.equals("RS")) {
					sstatus = "预订成功";
				} else if (status.equals("O")) {
					sstatus = "已入住";
				} else if (status.equals("X")) {
					sstatus = "预订取消";
				} else if (status.equals("N")) {
					sstatus = "预订未到(no show)";
				}
			} else {
				// Other brands map three more codes, and an unknown code gives an empty label.
				if (status.equals("RN")) {
					sstatus = "预订中";
				} else if (status.equals("RS")) {
					sstatus = "预订成功";
				} else if (status.equals("O")) {
					sstatus = "已入住";
				} else if (status.equals("X")) {
					sstatus = "预订取消";
				} else if (status.equals("N")) {
					sstatus = "预订未到(no show)";
				} else if (status.equals("RI")) {
					sstatus = "等待酒店确认";
				} else if (status.equals("BX")) {
					sstatus = "商户取消";
				} else if (status.equals("BR")) {
					sstatus = "商户谢绝";
				} else {
					sstatus = "";
				}
			}
		}
		// Only the booking-success and waiting-for-confirmation labels get color_273261. Every
		// other label, including an empty one, uses tran_32.
		if (!TextUtils.isEmpty(sstatus)
				&& ("预订成功".equals(sstatus) || "等待酒店确认".equals(sstatus))) {
			tempTextView.setTextColor(context.getResources().getColor(
					R.color.color_273261));
		} else {
			tempTextView.setTextColor(context.getResources().getColor(
					R.color.tran_32));
		}
		// The share-order suffix is appended even when the label is empty.
		tempTextView.setText(sstatus + getOrderShareStatueString(orderinfo));
	}

	private boolean isShowComment(OrderInfo order) {
		return order.IsShowComments;

	}

	/**
	 * Brand rules for BHZ. Its views arrive already hidden by showBtn, so this method only turns
	 * them on.
	 */
	private void showAlmeNexItemBtn(OrderInfo order, Button buttonRate,
			Button checkInButton, Button selfSelectRoomButton,
			Button jdReadButton, Button aliCreditAuthButton, TextView aliCreditAuthedText, ImageView aliCreditHelpIcon) {
		if (order != null) {
			String status = order.status;
			// Current orders (isHistory 0) get the rate, read-card and credit views. Any other
			// value defers to the history rule.
			if (order.isHistory == 0) {
				//订单评价按钮
				if (isShowComment(order)) {
					buttonRate.setVisibility(View.VISIBLE);
				}
				// The read-card URL comes from the app-wide entity and falls back to empty when
				// there is none. The button shows only when the order flag is "1" and that URL is
				// non-empty.
				String jdReadCardUrl = (AppEntity.GetInstance(context) == null ? ""
						: AppEntity.GetInstance(context).jdReadCardUrl);
				if (!StringUtils.isEmptyText(order.IsShowJDReadCard)
						&& "1".equals(order.IsShowJDReadCard)
						&& !StringUtils.isEmptyText(jdReadCardUrl)) {
					if (StringUtils.isEmptyText(order.JDReadCardBtnText)) {
						jdReadButton.setText("畅读卡");
					} else {
						jdReadButton.setText(order.JDReadCardBtnText);
					}
					// The URL is stored under a keyed tag so that the plain tag keeps the row
					// position used by onClick.
					jdReadButton.setTag(R.id.jdReadBtn, jdReadCardUrl);
					jdReadButton.setVisibility(View.VISIBLE);
				}

				/**
				 * 阿里信用离店订单，显示授权/已授权事宜
				 */
				if (order.IsAliCreditLiveOrder) {
					// Orders accepted by AliCreditHandler show the auth button. Otherwise status
					// "3" shows the authorized text and help icon, and any other status leaves all
					// three hidden.
					if (AliCreditHandler.isAliCreditLiveOrder(order)) {
						aliCreditHelpIcon.setVisibility(View.GONE);
						aliCreditAuthedText.setVisibility(View.GONE);
						aliCreditAuthButton.setVisibility(View.VISIBLE);
					} else if ("3".equals(order.AliCreditLiveOrderStatus)) {
						aliCreditHelpIcon.setVisibility(View.VISIBLE);
						aliCreditAuthedText.setVisibility(View.VISIBLE);
						aliCreditAuthButton.setVisibility(View.GONE);
					}
				}

			} else {
				showHistoryBnt(order, buttonRate);
			}
		}
	}

	/**
	 * Uses the same read-card rule as the BHZ path for current orders. The rate button then also
	 * shows whenever IsCanComment is set, for history orders too.
	 */
	private void showJingXuanItemBtn(OrderInfo order, Button buttonRate,
			Button mCheckInButton, Button selfSelectRoomButton, Button jdReadButton) {
		if (order != null) {
			if (order.isHistory == 0) {
				String jdReadCardUrl = AppEntity.GetInstance(context).jdReadCardUrl;
				if (!StringUtils.isEmptyText(order.IsShowJDReadCard)
						&& "1".equals(order.IsShowJDReadCard)
						&& !StringUtils.isEmptyText(jdReadCardUrl)) {
					if (StringUtils.isEmptyText(order.JDReadCardBtnText)) {
						jdReadButton.setText("畅读卡");
					} else {
						jdReadButton.setText(order.JDReadCardBtnText);
					}
					jdReadButton.setTag(R.id.jdReadBtn, jdReadCardUrl);
					jdReadButton.setVisibility(View.VISIBLE);
				}

			} else {
				showHistoryBnt(order, buttonRate);
			}
			//可评价时显示评价按钮
			if (order.IsCanComment)
				buttonRate.setVisibility(View.VISIBLE);
		}
	}

	private void showBtn(OrderInfo order, Button buttonRate, Button againButton,
			Button deleteButton, Button mCheckInButton, Button payButton,
			Button selfSelectRoomButton, Button jdReadButton, Button aliCreditAuthButton, TextView aliCreditAuthedText, ImageView aliCreditHelpIcon) {
		// Rows are recycled, so every optional view is hidden first and only the rules below turn
		// views back on.
		buttonRate.setVisibility(View.GONE);
		againButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		mCheckInButton.setVisibility(View.GONE);
		payButton.setVisibility(View.GONE);
		selfSelectRoomButton.setVisibility(View.GONE);
		jdReadButton.setVisibility(View.GONE);

		aliCreditAuthButton.setVisibility(View.GONE);
		aliCreditAuthedText.setVisibility(View.GONE);
		aliCreditHelpIcon.setVisibility(View.GONE);

		String shotelbrand = order.HotelBrand;
		shotelbrand = shotelbrand == null ? "" : shotelbrand.trim();
		// The brand code picks which rule set may reveal the rate, read-card and credit views.
		// Unknown or empty brands only check IsCanComment.
		if ("BHZ".equals(shotelbrand)) {
			showAlmeNexItemBtn(order, buttonRate, mCheckInButton,
					selfSelectRoomButton, jdReadButton, aliCreditAuthButton, aliCreditAuthedText, aliCreditHelpIcon);
		} else if ("BJX".equals(shotelbrand)) {
			showJingXuanItemBtn(order, buttonRate, mCheckInButton,
					selfSelectRoomButton, jdReadButton);
		} else {
			showYagaoItemBtn(order, buttonRate);
		}

		// Received shared orders use their own delete flag instead of IsCanDelete.
		if (isReceiveShareOrder(order)) {
			//共享的订单根据是否可删展示按钮
			deleteButton
					.setVisibility(order.IsCanDeleteShareOrder ? View.VISIBLE
							: View.GONE);
		} else {
			//是否显示删除按钮
			if (order.IsCanDelete)
				deleteButton.setVisibility(View.VISIBLE);
			else
				deleteButton.setVisibility(View.GONE);
		}
		// 设置是否可以再次预订按钮
		if (order.IsCanReserveAgain)
			againButton.setVisibility(View.VISIBLE);
		else
			againButton.setVisibility(View.GONE);

		// Pay shows unless a payment is in progress or payOK is 1.
		if (order.isPaying) {
			payButton.setVisibility(View.GONE);
		} else {
			if (order.payOK == 1) {
				payButton.setVisibility(View.GONE);
			} else {
				payButton.setVisibility(View.VISIBLE);
			}
		}

		//判断共享的订单
		if (isReceiveShareOrder(order)) {
			// A received shared order then loses every action except delete, overriding the brand
			// and pay rules above. This block must therefore stay last.
			buttonRate.setVisibility(View.GONE);
			againButton.setVisibility(View.GONE);
			mCheckInButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			selfSelectRoomButton.setVisibility(View.GONE);
			jdReadButton.setVisibility(View.GONE);

			aliCreditAuthButton.setVisibility(View.GONE);
			aliCreditAuthedText.setVisibility(View.GONE);
			aliCreditHelpIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Fallback brand rule: only the rate button, and only when IsCanComment is set.
	 */
	private void showYagaoItemBtn(OrderInfo order, Button buttonRate) {
		if (order != null) {
			if (order.IsCanComment) {
				buttonRate.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置订单时间
	 */
	private void setCheckInDate(int position, TextView staydata) {

		// A null or empty list leaves the date text untouched.
		if (CommonUtils.isEmpty(list)) {
			return;
		}
		OrderInfo orderinfo = list.get(position);
		String sendtime = orderinfo.startDate;
		String outtime = orderinfo.endDate;
		// Both dates must be present and parse as yyyy-MM-dd. A parse failure only prints the
		// stack trace and leaves the row's previous text.
		if (null != sendtime && null != outtime) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");

			try {
				Date sendtimetemp = simpleDateFormat.parse(sendtime);
				Date outotemp = simpleDateFormat.parse(outtime);
				// The night count is the whole-day difference. With the end two days after the
				// start, (start - end) / 86400000 is -2, which is negated to 2. Equal dates give
				// 0, which is shown as an hourly room.
				long datetempNum = (sendtimetemp.getTime() - outotemp.getTime())
						/ (1000 * 60 * 60 * 24);
				int datetemp = (int) -datetempNum;

				SimpleDateFormat cnSdf = new SimpleDateFormat("MM月dd日");
				String cnSendtime = cnSdf.format(sendtimetemp);
				String cnOutTime = cnSdf.format(outotemp);
				// Dawn-room orders show only the end date, followed by their own label.
				if (orderinfo.IsDawnRoomQuery) {//是否为凌晨房
					staydata.setText(cnOutTime + " 凌晨房");
				} else {
					StringBuffer buffer = new StringBuffer();
					buffer.append(cnSendtime).append("-").append(cnOutTime);
					if (datetemp == 0) {
						buffer.append("  时租房");
					} else {
						buffer.append("(共" + datetemp + "晚)");
					}
					staydata.setText(buffer.toString());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks up every child once per inflated row. Each id must exist in hotelorder_list_item or
	 * its holder field stays null.
	 */
	private OrderViewHolder initView(View view) {

		OrderViewHolder holder = new OrderViewHolder();
		holder.dashView = (View) view.findViewById(R.id.item_hotellist_dash);
		holder.contentLayout = (ViewGroup) view.findViewById(R.id.content_lay);
		holder.hotelNameText = (TextView) view
				.findViewById(R.id.text_order_hotalname);
		holder.timeText = (TextView) view.findViewById(R.id.text_order_time);
		holder.bedTypeText = (TextView) view
				.findViewById(R.id.text_order_bedtype);
		holder.payButton = (Button) view.findViewById(R.id.btnToPay);
		holder.priceTypeCombinText = (TextView) view.findViewById(R.id.priceType_combintv);
		holder.checkInButton = (Button) view.findViewById(R.id.btnToCheckIn);
		holder.evaluateButton = (Button) view
				.findViewById(R.id.btnToEvaluateCheckIn);
		holder.priceTypeText = (TextView) view.findViewById(R.id.priceTypeTV);
		holder.priceText = (TextView) view.findViewById(R.id.priceTV);
		holder.buttonLayout = (LinearLayout) view.findViewById(R.id.btnlay);
		holder.deleteButton = (Button) view.findViewById(R.id.btnDelOrder);
		holder.statusText = (TextView) view.findViewById(R.id.text_order_status);
		holder.statusMsgText = (TextView) view
				.findViewById(R.id.text_order_statusmsg);
		holder.againButton = (Button) view.findViewById(R.id.btnAgainOrder);
		holder.selfSelectRoomButton = (Button) view
				.findViewById(R.id.order_list_item_self_select_room_btn_id);
		holder.jdReadButton = (Button) view.findViewById(R.id.jdReadBtn);
		holder.aliCreditAuthButton = (Button) view.findViewById(R.id.hotelorder_list_item_ali_credit_auth_btn_id);
		holder.aliCreditAuthedText = (TextView) view.findViewById(R.id.hotelorder_list_item_ali_credit_authed_tv_id);
		holder.aliCreditHelpIcon = (ImageView) view.findViewById(R.id.hotelorder_list_item_ali_credit_auth_help_iv_id);
		holder.receiveShareButton = (Button) view.findViewById(R.id.btnReceiveShareOrder);
		holder.brandText = (TextView) view.findViewById(R.id.text_order_hotalbrandtv);
		return holder;
	}

	private void initData(OrderViewHolder holder, int position) {
		// Each clickable view gets the current position as its plain tag and this adapter as its
		// listener. This is repeated on every bind because recycled rows change position.
		holder.jdReadButton.setTag(Integer.valueOf(position));
		holder.jdReadButton.setOnClickListener(this);
		holder.contentLayout.setTag(Integer.valueOf(position));
		holder.contentLayout.setOnClickListener(this);
		holder.contentLayout.setOnLongClickListener(this);
		holder.payButton.setTag(Integer.valueOf(position));
		holder.payButton.setOnClickListener(this);
		holder.checkInButton.setTag(Integer.valueOf(position));
		holder.checkInButton.setOnClickListener(this);
		holder.evaluateButton.setTag(Integer.valueOf(position));
		holder.evaluateButton.setOnClickListener(this);
		holder.deleteButton.setTag(Integer.valueOf(position));
		holder.deleteButton.setOnClickListener(this);
		holder.againButton.setTag(Integer.valueOf(position));
		holder.againButton.setOnClickListener(this);
		holder.selfSelectRoomButton.setOnClickListener(this);
		holder.selfSelectRoomButton.setTag(Integer.valueOf(position));

		holder.aliCreditHelpIcon.setOnClickListener(this);
		holder.aliCreditHelpIcon.setTag(Integer.valueOf(position));
		holder.aliCreditAuthButton.setOnClickListener(this);
		holder.aliCreditAuthButton.setTag(Integer.valueOf(position));
		//共享订单领取按钮
		holder.receiveShareButton.setOnClickListener(this);
		holder.receiveShareButton.setTag(Integer.valueOf(position));
		OrderInfo orderinfo = list.get(position);
		// The receive button shows only for a received shared order in ShareState 2, the same case
		// that relabels the status.
		if (isReceiveShareOrder(orderinfo) && orderinfo.ShareState == 2) {
			//需要显示领取按钮处理
			holder.receiveShareButton.setVisibility(View.VISIBLE);
		} else {
			holder.receiveShareButton.setVisibility(View.GONE);
		}

		//酒店名称
		holder.hotelNameText.setText(orderinfo.hotelName);

		//订单状态展示

		if ("outland".equals(orderinfo.HotelRegion)) {

			// For the outland region only the server-sent OrderStatusName is used. When it is
			// empty, the status view is made INVISIBLE, which keeps its space.
			if (StringUtils.isEmptyText(orderinfo.OrderStatusName)) {

				holder.statusText.setVisibility(View.INVISIBLE);

			} else {

				holder.statusText.setVisibility(View.VISIBLE);

				String plainOrderStatusName = orderinfo.OrderStatusName;

				if (isReceiveShareOrder(orderinfo) && orderinfo.ShareState == 2) {
					plainOrderStatusName = context.getResources().getString(R.string.str_695);
				}

				holder.statusText.setText(plainOrderStatusName + getOrderShareStatueString(orderinfo));
			}

		} else {

			// Elsewhere the status stays visible and falls back to mapping the local status code
			// through setStatusType.
			holder.statusText.setVisibility(View.VISIBLE);

			if (StringUtils.isEmptyText(orderinfo.OrderStatusName)) {

				setStatusType(position, holder.statusText);

			} else {

				String plainOrderStatusName = orderinfo.OrderStatusName;
				if (isReceiveShareOrder(orderinfo) && orderinfo.ShareState == 2) {
					plainOrderStatusName = context.getResources().getString(R.string.str_695);
				}
				holder.statusText
						.setText(plainOrderStatusName + getOrderShareStatueString(orderinfo));
			}

		}

		//订单价格
		if (orderinfo.totalPrice >= 0) {
			// A negative total hides all price views. Point-exchange orders replace the amount
			// with points and clear the currency. Other orders show CurrencyCode, or the RMB
			// string resource when it is empty.
			holder.priceText.setText(String.valueOf(orderinfo.totalPrice));
			holder.priceText.setVisibility(View.VISIBLE);
			if (orderinfo.IsActivityPointExchange) {
				holder.priceText.setText(orderinfo.PointExchangeAmount
						+ "积分");
				holder.priceTypeText.setText("");
			} else {
				holder.priceTypeText
						.setText(StringUtils.isEmptyText(orderinfo.CurrencyCode) ? context
								.getResources().getString(R.string.str_rmb)
								: orderinfo.CurrencyCode);
			}
			holder.priceTypeCombinText.setVisibility(View.VISIBLE);
			holder.priceTypeText.setVisibility(View.VISIBLE);
		} else {
			holder.priceText.setVisibility(View.GONE);
			holder.priceTypeCombinText.setVisibility(View.GONE);
			holder.priceTypeText.setVisibility(View.GONE);
		}

		//房间类型
		holder.bedTypeText.setText(getRoomTypeAndType(orderinfo.roomTypeName, orderinfo.roomNum));
		//按钮展示
		showBtn(orderinfo, holder.evaluateButton, holder.againButton,
				holder.deleteButton, holder.checkInButton, holder.payButton,
				holder.selfSelectRoomButton, holder.jdReadButton, holder.aliCreditAuthButton, holder.aliCreditAuthedText, holder.aliCreditHelpIcon);

		setCheckInDate(position, holder.timeText);

		/**
		 * 倒计时
		 */
		Object oldTimer = holder.statusMsgText.getTag(R.id.text_order_statusmsg);
		// A recycled row may still be running its previous order's timer. It is cancelled and
		// cleared before any new timer starts, otherwise two timers would write to the same view.
		if (oldTimer instanceof CountDownTimer) {
			((CountDownTimer) oldTimer).cancel();
			holder.statusMsgText.setTag(R.id.text_order_statusmsg, null);
			holder.statusMsgText.setText("");
		}
		// Only orders in status RN get a countdown.
		if ("RN".equals(orderinfo.status)) {
			this.setCountDownStatus(orderinfo, holder.statusMsgText);
		} else {
			holder.statusMsgText.setText("");
		}

		// The dash separator is hidden when none of the listed action buttons ended up visible, so
		// this check must run after showBtn.
		if (holder.evaluateButton.getVisibility() == View.GONE
				&& holder.againButton.getVisibility() == View.GONE
				&& holder.deleteButton.getVisibility() == View.GONE
				&& holder.checkInButton.getVisibility() == View.GONE
				&& holder.payButton.getVisibility() == View.GONE
				&& holder.selfSelectRoomButton.getVisibility() == View.GONE
				&& holder.jdReadButton.getVisibility() == View.GONE
				&& holder.aliCreditAuthButton.getVisibility() == View.GONE)
			holder.dashView.setVisibility(View.GONE);
		else
			holder.dashView.setVisibility(View.VISIBLE);
	}


	private void setCountDownStatus(OrderInfo order, TextView text) {
		// Null orders and orders whose payment is in progress show no countdown text.
		if (order == null) {

			text.setText("");
			return;
		}
		/**
		 * 在预支付中不显示待完成
		 */
		if (order.isPaying) {

			text.setText("");
			return;
		}
		/**
		 * 计算倒计时
		 */
		int checkTime = order.PrepaidOrderHoldHours;
		// The countdown runs only when isMustOnlinePay is 1 and PrepaidOrderHoldHours is positive,
		// and that value is shown as minutes. A value of 30 gives an alltime of 31 and a 31-minute
		// timer that ticks once a minute.
		if (order.isMustOnlinePay == 1 && checkTime > 0) {
			final int alltime = checkTime + 1;
			text.setText("剩余" + (alltime) + "分钟");
			CountDownTimer timer = new CountDownTimer(
					(alltime) * 1000 * 60, 60 * 1000) {
				int allminute = 0;
				// cs counts ticks. Each tick shows alltime minus cs, floored at 0, so with an
				// alltime of 31 the ticks show 30, then 29, and so on.
				int cs = 1;

				@Override
				public void onTick(long millisUntilFinished) {
					allminute = alltime;
					int time = allminute - cs;
					if (time <= 0)
						time = 0;

					text.setText("剩余" + time + "分钟");

					text.setTextColor(context.getResources().getColor(
							R.color.color_tran_56));
					cs++;
					text.invalidate();
				}

				@Override
				public void onFinish() {

					// When time runs out, the text switches to the auto-cancellation message.
					text.setText("您的订单已自动取消!");
				}
			};

			// Stored in the view's keyed tag so that the next bind of this row can cancel it.
			text.setTag(R.id.text_order_statusmsg, timer);
			timer.start();
		}

	}

	/**
	 * 显示历史订单的按钮
	 */
	private void showHistoryBnt(OrderInfo order, Button mButtonRate) {
		if (order == null)
			return;
		// The rate button shows for history orders only when the status is O and IsShowComments is
		// set.
		if (order.isHistory == 1) {// 历史订单
			String orderStatus = "";
			String shotelbrand = order.HotelBrand;
			shotelbrand = shotelbrand == null ? "" : shotelbrand.trim();
			orderStatus = order.status;
			if ("O".equals(orderStatus) && isShowComment(order)) {
				mButtonRate.setVisibility(View.VISIBLE);
			}
		}
	}

	//根据订单是普通订单或者共享订单显示不同的成员描述
	private String getOrderShareStatueString(OrderInfo orderInfo) {
		if (orderInfo == null) {
			return "";
		}
		// Any share order, whatever its ShareType, gets the suffix.
		return orderInfo.IsShareOrder ? " (共享订单)" : "";
	}

	/**
	 * 判断是否是共享订单
	 */
	private boolean isReceiveShareOrder(OrderInfo orderInfo) {
		// Received shared orders are share orders with ShareType 2. Null gives false.
		return orderInfo != null && orderInfo.IsShareOrder && orderInfo.ShareType == 2;
	}

	//如果房间类型为空则不显示
	private String getRoomTypeAndType(String roomTypeName, int roomNum) {
		// A name of Twin with roomNum 2 gives the name, a space, then 2 with the room unit. A
		// blank name and zero rooms give an empty string.
		String text = "";

		if (!CommonUtils.isBlank(roomTypeName)) {
			text = roomTypeName + " ";
		}

		if (roomNum > 0) {
			text += roomNum + "间";
		}

		return text;
	}

}
