/*
 * Lists the rooms offered for a booking as up to three checkable items and lets the user lock the
 * chosen room numbers or open a web room-picker, then shows the outcome. setQueryInformation
 * stores the order number and the room limit and asks HotelTimeRoomLoader for rooms, and the
 * loader hands its result to onHotelTimeRoom, which calls setData to build the item list. Checkbox
 * changes keep checkRoomNumCount and selectRoomsNum in step and uncheck the oldest pick once the
 * limit is passed. Submitting joins the picks with "|" and has CheckInRoomPresenter lock them, and
 * onRoomLocked, like setH5SelectRoomResult for the web page's result, swaps the picker panel for
 * the result panel. Pay actions and the room-map URL go to the host through
 * OnElectionRoomListener.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.order.bookingsuccess.model.H5SelectedRoomNo;
import com.almenex.hotel.order.bookingsuccess.model.H5SelectedRoomResult;
import com.almenex.new_hotel.Entity.HotelTimeRoom;
import com.almenex.new_hotel.Entity.HotelTimeRooms;
import com.almenex.new_hotel.hoteldetail.request.HotelTimeRoomLoader;
import com.almenex.selfselectroom.CheckInRoomPresenter;
import com.almenex.selfselectroom.GetCheckInUrlResp;
import com.almenex.selfselectroom.SelectRoomResultResp;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.SelectCheckInRoomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订成功页自助选房视图
 */
public class CVAlmenexElectionRoomView extends LinearLayout implements View.OnClickListener, HotelTimeRoomLoader.TimeRoomListener
{

	/**
	 * Holds the room item views; setData clears and refills it on each call with rooms.
	 */
	public LinearLayout hotel_almenex_election_room_ll;
	public TextView hotel_submit_check_room_tv;
	private TextView hotel_more_room_tv;
	private LinearLayout hotel_NoRoomText_ll;
	private TextView hotel_NoRoomText_tv;

	private LinearLayout hotel_check_room_begin_ll;
	private LinearLayout hotel_check_room_finish_ll;

	/** 选房状态val **/
	private TextView selectRoomStatusTV;
	/** 房号 **/
	private TextView hotel_check_room_num_tv;
	/** 提示语 **/
	private TextView hotel_check_room_tigs_tv;
	private TextView hotel_check_room_tigs2_tv;
	/** 换房 **/
	private TextView hotel_change_room_tv;
	/** 支付 **/
	private TextView hotel_pay_tv;

	private TextView cv_can_select_room_sign_tv;

	/**
	 * Built in the constructor with this view as its TimeRoomListener, so loaded rooms come back
	 * through onHotelTimeRoom.
	 */
	public HotelTimeRoomLoader presenter;

	private String pageNum;
	public Context context;
	public LayoutInflater inflater;
	public View contentView;

	private HotelTimeRooms data;
	private Dialog dialog;
	private OnElectionRoomListener listener;

	/**
	 * Picked room numbers in the order they were checked, without duplicates; index 0 is the
	 * oldest pick and is the one dropped when the room limit is passed.
	 */
	public List<String> selectRoomsNum = new ArrayList<>();
	/**
	 * Pipe-joined room numbers, set on submit or by setH5SelectRoomResult; gotoAppSelfSelectRoom
	 * locks rooms only when it is not blank.
	 */
	String selectRooms = null;

	public String resNo;
	/**
	 * Created on first use by either gotoAppSelfSelectRoom or gotoH5SelectRoom and reused
	 * afterwards, so the dialog given at creation stays with it.
	 */
	private CheckInRoomPresenter selfSelectRoomManager;//自助选房
	/**
	 * Largest number of rooms that may stay checked at once, compared against checkRoomNumCount.
	 */
	public int roomNum;
	/**
	 * Count of checked boxes, moved up or down by each checkbox listener before the limit check
	 * runs.
	 */
	int checkRoomNumCount = 0;

	public CVAlmenexElectionRoomView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// init must run first because it builds the views that the loader's callback later fills.
		init();
		initPresenter();
	}

	public void initPresenter()
	{
		presenter = new HotelTimeRoomLoader(context, null, this);
	}

	public void init()
	{
		// Inflated without a parent, so its layout params are set by hand before addView.
		contentView = inflater.inflate(R.layout.cv_almenex_election_room_view, null);

		hotel_almenex_election_room_ll = (LinearLayout) contentView.findViewById(R.id.hotel_almenex_election_room_ll);
		hotel_submit_check_room_tv = (TextView) contentView.findViewById(R.id.hotel_submit_check_room_tv);
		hotel_more_room_tv = (TextView) contentView.findViewById(R.id.hotel_more_room_tv);
		hotel_NoRoomText_ll = (LinearLayout) contentView.findViewById(R.id.hotel_NoRoomText_ll);
		hotel_NoRoomText_tv = (TextView) contentView.findViewById(R.id.hotel_NoRoomText_tv);

		selectRoomStatusTV = (TextView) contentView.findViewById(R.id.selectRoomStatusTV);
		hotel_check_room_num_tv = (TextView) contentView.findViewById(R.id.hotel_check_room_num_tv);
		hotel_check_room_tigs_tv = (TextView) contentView.findViewById(R.id.hotel_check_room_tigs_tv);
		hotel_check_room_tigs2_tv = (TextView) contentView.findViewById(R.id.hotel_check_room_tigs2_tv);
		hotel_change_room_tv = (TextView) contentView.findViewById(R.id.hotel_change_room_tv);
		hotel_pay_tv = (TextView) contentView.findViewById(R.id.hotel_pay_tv);

		hotel_check_room_begin_ll = (LinearLayout) contentView.findViewById(R.id.hotel_check_room_begin_ll);
		hotel_check_room_finish_ll = (LinearLayout) contentView.findViewById(R.id.hotel_check_room_finish_ll);

		cv_can_select_room_sign_tv = (TextView) contentView.findViewById(R.id.cv_can_select_room_sign_tv);

		hotel_pay_tv.setOnClickListener(this);
		hotel_submit_check_room_tv.setOnClickListener(this);
		hotel_more_room_tv.setOnClickListener(this);
		hotel_change_room_tv.setOnClickListener(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(lp);
		addView(contentView);
	}

	/**
	 * 赋查询条件值
	 * @param hotelCode
	 * @param roomCode
	 * @param startData
	 * @param endData
	 */
	public void setQueryInformation(String hotelCode, String roomCode, String startData, String endData, int roomNum, String resNo, String userCode, boolean isPayMent)
	{
		this.resNo = resNo;
		this.roomNum = roomNum;

		presenter.loadHourRooms(hotelCode, roomCode, startData, endData, resNo, userCode, isPayMent);
	}

	public void setData(HotelTimeRooms data, String pageNum)
	{
		this.pageNum = pageNum;
		this.data = data;

		// The room-map URL is passed to the host whenever GoSelectRoom is set, even if rooms are
		// also listed below.
		if (data != null && data.GoSelectRoom && listener != null)
		{
			listener.onSelectRoomUrl(data.RoomMapSelectRoomUrl);
		}

		if (data != null && !StringUtils.isEmptyCollection(data.Rooms))
		{
			cv_can_select_room_sign_tv.setVisibility(View.VISIBLE);
			hotel_NoRoomText_ll.setVisibility(View.GONE);
			hotel_check_room_begin_ll.setVisibility(View.VISIBLE);
			hotel_almenex_election_room_ll.removeAllViews();
			List<HotelTimeRoom> rooms = data.Rooms;
			int newSize = rooms.size();
			// Caps the list at three items: five rooms show three, two rooms show two.
			if (rooms.size() >= 3)
			{
				newSize = 3;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < newSize; i++)
			{
				HotelTimeRoom room = rooms.get(i);
				CVCreaterOrderSuccessSelectRoomItem itemView = new CVCreaterOrderSuccessSelectRoomItem(context);
				// The last item built drops its divider.
				if ((newSize - 1) == i)
				{
					itemView.hideDividerView();
				}
				itemView.setData(room);
				CheckBox cb = itemView.getSelectCheckBox();
				// The room rides on the checkbox tag so the listener and romoveViewCheck can read
				// it back from the view.
				cb.setTag(room);
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							checkRoomNumCount = checkRoomNumCount + 1;
						}
						else
						{
							checkRoomNumCount = checkRoomNumCount - 1;
						}

						// Order matters. With roomNum 1, picks [A], checking B makes the count 2,
						// so A is unchecked; that nested call lowers the count to 1 and removes A,
						// and then B is added, leaving [B].
						romoveViewCheck(); //判断房间数
						HotelTimeRoom room = (HotelTimeRoom) buttonView.getTag();
						getSelectRoomNo(room, isChecked);
					}
				});
				hotel_almenex_election_room_ll.addView(itemView, lp);
			}
			// With no room-map URL the link to more rooms is hidden.
			if (StringUtils.isEmptyText(data.RoomMapSelectRoomUrl))
			{
				hotel_more_room_tv.setVisibility(View.GONE);
			}
		}
		else
		{
			// With no rooms every picker part is hidden, and the no-room text is shown only when
			// data itself is not null.
			cv_can_select_room_sign_tv.setVisibility(View.GONE);
			hotel_check_room_begin_ll.setVisibility(View.GONE);
			hotel_NoRoomText_ll.setVisibility(View.GONE);
			hotel_almenex_election_room_ll.setVisibility(View.GONE);

			if (data != null)
			{
				hotel_NoRoomText_tv.setText(data.NoRoomText);
				hotel_NoRoomText_ll.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 超过最大房间数判断
	 */
	private void romoveViewCheck()
	{
		if (hotel_almenex_election_room_ll != null && hotel_almenex_election_room_ll != null)
		{
			if (hotel_almenex_election_room_ll.getChildCount() != 0)
			{
				// Runs only once the count is over the limit; it unchecks the first checked item
				// whose room number matches the oldest pick and stops, and that uncheck fires the
				// listener, which lowers the count and removes the pick.
				if (checkRoomNumCount > roomNum)
				{
					int childCount = hotel_almenex_election_room_ll.getChildCount();
					for (int i = 0; i < childCount; i++)
					{
						View view = hotel_almenex_election_room_ll.getChildAt(i);
						if (view instanceof CVCreaterOrderSuccessSelectRoomItem)
						{
							CheckBox selectCheckBox = ((CVCreaterOrderSuccessSelectRoomItem) view).getSelectCheckBox();
							if (selectCheckBox != null && selectCheckBox.isChecked())
							{
								HotelTimeRoom room = (HotelTimeRoom) selectCheckBox.getTag();
								if (room.RoomNo.equals(getRoomNumFirstPosition()))
								{
									selectCheckBox.setChecked(false);
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gives the oldest pick, the one romoveViewCheck unchecks.
	 */
	private String getRoomNumFirstPosition()
	{
		if (selectRoomsNum != null && selectRoomsNum.size() > 0)
		{
			return selectRoomsNum.get(0);
		}
		return "";
	}

	/**
	 * 获取选择房号
	 */
	private void getSelectRoomNo(HotelTimeRoom room, boolean flag)
	{
		if (room != null)
		{
			if (flag)
			{
				// A room already in the list is not added again, so unchecking removes its only
				// entry.
				if (!selectRoomsNum.contains(room.RoomNo))
				{
					selectRoomsNum.add(room.RoomNo);
				}
			}
			else
			{
				if (selectRoomsNum.contains(room.RoomNo))
				{
					selectRoomsNum.remove(room.RoomNo);
				}
			}
		}
	}

	@Override
	public void onHotelTimeRoom(boolean flag, HotelTimeRooms data)
	{
		// Keeps the pageNum from an earlier setData call, as the loader does not supply one.
		setData(data, pageNum);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.hotel_submit_check_room_tv)
		{ //提交
			// Nothing is sent while no room is picked; otherwise the picks are joined and locked
			// without a dialog.
			if (selectRoomsNum.size() == 0)
			{
				ToastUtils.show(context, "您还没有选择房间！");
			}
			else
			{
				selectRooms = createRoomNoStr(selectRoomsNum);
				gotoAppSelfSelectRoom(resNo, null);
			}
		}
		else if (v.getId() == R.id.hotel_more_room_tv)
		{ //h5自助选房
			if (data == null || StringUtils.isEmptyText(data.RoomMapSelectRoomUrl))
			{
				return;
			}
			gotoH5SelectRoom();
		}
		else if (v.getId() == R.id.hotel_change_room_tv)
		{ //换房
			// Returns to the picker; the checkboxes keep their earlier state.
			hotel_check_room_begin_ll.setVisibility(View.VISIBLE);
			hotel_check_room_finish_ll.setVisibility(View.GONE);
		}
		else if (v.getId() == R.id.hotel_pay_tv)
		{ //支付
			if(listener!=null) {
                listener.onSelectRoomAction(SELECT_ROOM_PAY_FOR_SUCCESS);
			}
		}
	}

	/**
	 * app自主选房显示选择房间号输入
	 */
	public void gotoAppSelfSelectRoom(String orderID, Dialog dlg)
	{
		// A new dialog replaces the stored one, dismissing it first if showing, so
		// setSelectRoomResult can later close the current one.
		if (dlg != null)
		{
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			dialog = dlg;
		}
		if (selfSelectRoomManager == null)
		{
			selfSelectRoomManager = new CheckInRoomPresenter(context, dlg, getSelfSelectRoomManageListener(), true);
		}
        if (!CommonUtils.isBlank(selectRooms))
        {
			// The lock result arrives in onRoomLocked.
			selfSelectRoomManager.lockRooms(orderID, selectRooms);
		}
	}

	/**
	 * Action codes handed to onSelectRoomAction: the pay reminder dialog sends SELECT_ROOM_PAY and
	 * the pay button sends SELECT_ROOM_PAY_FOR_SUCCESS.
	 */
	public static final int SELECT_ROOM_PAY = 1;
	public static final int SELECT_ROOM_MORE = 2;
    public static final int SELECT_ROOM_PAY_FOR_SUCCESS = 2;

	/**
	 * h5选房
	 */
	private void gotoH5SelectRoom()
	{
		if (selfSelectRoomManager == null)
		{
			selfSelectRoomManager = new CheckInRoomPresenter(context, null, getSelfSelectRoomManageListener(), true);
		}
		// The answer comes back through onCheckInUrl.
		selfSelectRoomManager.requestCheckInUrl(resNo);
	}

	@NonNull
	private CheckInRoomPresenter.RoomSelectCallback getSelfSelectRoomManageListener()
	{
		// Only onCheckInUrl and onRoomLocked act; the other callbacks do nothing here.
		return new CheckInRoomPresenter.RoomSelectCallback() {

			@Override
			public void onNeedPayment()
			{

			}

			@Override
			public void onLockFailed(String errorMessage)
			{

			}

			@Override
			public void onCheckInUrl(GetCheckInUrlResp checkInUrlResp, boolean isMapCheckin)
			{
				// A map check-in shows the pay reminder instead of opening a page.
				if (isMapCheckin)
				{ // 需支付房费
					selfSelectRoomPayRemind(getResources().getString(R.string.msg_125));
				}
				else if (checkInUrlResp != null && !CommonUtils.isEmpty(checkInUrlResp.getCheckinUrl()))
				{
					// Passes true for isMapCheckin, so the opened URL also gets isMapCheckin=1.
					gotoH5SelectRoom(true, checkInUrlResp.getCheckinUrl(), resNo, null, "自助选房");
				}
			}

			@Override
			public void onRoomLocked(SelectRoomResultResp selectRoomResult)
			{
				setSelectRoomResult(selectRoomResult);
			}

			@Override
			public void onSelectionResult(boolean needPayment)
			{

			}
		};
	}

	/**
	 * H5完成选房后刷新选房结果
	 * @param result
	 */
	public void setH5SelectRoomResult(H5SelectedRoomResult result)
	{
		// Copies the web page's result into the same response type the lock call returns, so both
		// paths update the panel through setSelectRoomResult.
		selectRooms = createH5RoomNoStr(result.roominfo);
		SelectRoomResultResp apiResult = new SelectRoomResultResp();
		apiResult.IsPayed = result.IsPayed;
		apiResult.title1 = result.title1;
		apiResult.title2 = result.title2;
		apiResult.content1 = result.content1;
		apiResult.content2 = result.content2;
		apiResult.ActuallySelected = result.ActuallySelected;
		setSelectRoomResult(apiResult);
	}

	/**
	 * 选房结果界面刷新显示
	 */
	private void setSelectRoomResult(SelectRoomResultResp result)
	{
		// Closes the lock dialog first; a null result then leaves both panels as they were.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		if (result != null)
		{
			hotel_check_room_finish_ll.setVisibility(View.VISIBLE);
			hotel_check_room_begin_ll.setVisibility(View.GONE);
			Drawable drawable;

			// A confirmed pick gets the success icon; otherwise the confirming icon is shown while
			// the pick is still pending.
			if (result.ActuallySelected)
			{
				drawable = ContextCompat.getDrawable(context, R.drawable.icon_selectroom_success);
			}
			else
			{ //查询状态还在查询
				drawable = ContextCompat.getDrawable(context, R.drawable.icon_selectroom_confirming);
			}

			// 此处设置图片大小
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			// 设置左边图片，右边是null
			selectRoomStatusTV.setCompoundDrawables(drawable, null, null, null);

			selectRoomStatusTV.setText(result.title1);
			hotel_check_room_num_tv.setText(result.title2);

			// Each content line is hidden when blank, so an empty hint takes no space.
			if (CommonUtils.isBlank(result.content1))
			{
				hotel_check_room_tigs_tv.setVisibility(View.GONE);
			}
			else
			{
				hotel_check_room_tigs_tv.setText(result.content1);
				hotel_check_room_tigs_tv.setVisibility(View.VISIBLE);
			}

			if (CommonUtils.isBlank(result.content2))
			{
				hotel_check_room_tigs2_tv.setVisibility(View.GONE);
			}
			else
			{
				hotel_check_room_tigs2_tv.setText(result.content2);
				hotel_check_room_tigs2_tv.setVisibility(View.VISIBLE);
			}

			// Only the string "1" counts as paid; any other value, null included, shows the pay
			// button instead of change-room.
			if ("1".equals(result.IsPayed))
			{ // 已支付显示换房，否则显示支付
				hotel_change_room_tv.setVisibility(View.VISIBLE);
				hotel_pay_tv.setVisibility(View.GONE);
			}
			else
			{
				hotel_pay_tv.setVisibility(View.VISIBLE);
				hotel_change_room_tv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 打开自助选房的H5页
	 * @param isMapCheckin //是否需要查询支付
	 * @param url		  //URL
	 * @param orderID		  //订单ID
	 * @param callBackController 回调的控制器，完成选房后返回的页面
	 * @param aTitle        标题
	 */
	private void gotoH5SelectRoom(boolean isMapCheckin, String url, String orderID, String callBackController, String aTitle)
	{
		if (url != null)
		{
			String urlString = url;
			// A URL without a query gets "?frompg=1" and one with a query gets "&frompg=1", so the
			// isMapCheckin flag after it can always start with "&".
			if (url.contains("?"))
			{
				urlString = urlString + "&frompg=1";
			}
			else
			{
				urlString = urlString + "?frompg=1";
			}
			if (isMapCheckin)
			{
				urlString = urlString + "&isMapCheckin=1";
			}
			Intent intent = new Intent(getContext(), SelectCheckInRoomActivity.class);
			intent.putExtra("URL", urlString);
			intent.putExtra("TITLE", "自助选房");
			intent.putExtra("orderId", orderID);
			if (callBackController != null)
			{
				intent.putExtra("callBackUrl", callBackController);
			}
			// Writing TITLE again replaces the earlier extra, so the page uses aTitle.
			intent.putExtra("TITLE", aTitle);

			// The page opens only when the context is an AbstractBaseActivity, with request code
			// 35 going back to that activity.
			if (context instanceof AbstractBaseActivity)
			{
				((AbstractBaseActivity) context).startActivityForResult(intent, 35);
			}
		}
	}

	/**
	 * 创建自动选房的房间号字符串
	 * @return 房号串，每个号以“|”分割
	 */
	private String createRoomNoStr(List<String> selectRoomResult)
	{
		// Joins in pick order with "|" only between numbers: ["101","102"] gives "101|102".
		String selectRooms = "";
		for (int i = 0; i < selectRoomResult.size(); i++)
		{
			selectRooms = selectRooms + selectRoomResult.get(i);
			if (i != (selectRoomResult.size() - 1))
			{
				selectRooms = selectRooms + "|";
			}
		}
		return selectRooms;
	}

	/**
	 * 创建H5自动选房的房间号字符串
	 * @return 房号串，每个号以“|”分割
	 */
	private String createH5RoomNoStr(List<H5SelectedRoomNo> selectRoomResult)
	{
		// A null or empty list adds no numbers; otherwise it is joined like createRoomNoStr, using
		// each item's roomNo.
		String selectRooms = "";
		if (!CommonUtils.isEmpty(selectRoomResult))
		{
			for (int i = 0; i < selectRoomResult.size(); i++)
			{
				selectRooms = selectRooms + selectRoomResult.get(i).roomNo;
				if (i != (selectRoomResult.size() - 1))
				{
					selectRooms = selectRooms + "|";
				}
			}
		}
		return selectRooms;
	}

	public void setOnAlmenexElectionRoomListener(OnElectionRoomListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Host hooks for pay actions, using the SELECT_ROOM_* codes, and for the room-map URL.
	 */
	public interface OnElectionRoomListener
	{
		void onSelectRoomAction(int type);

		void onSelectRoomUrl(String roomMapSelectRoomUrl);
	}

	/**
	 * Tapping the button wired to clickListener reports SELECT_ROOM_PAY to the host, if one is
	 * set, and closes the dialog.
	 */
	private void selfSelectRoomPayRemind(String message)
	{
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				if (listener != null)
				{
					listener.onSelectRoomAction(SELECT_ROOM_PAY);
				}
				arg0.dismiss();
			}
		};
		DialogHelper
				.getInstance()
				.showTwoTextButtons(context,
						null,
						null,
						message,
						getResources().getString(R.string.msg_126),
						null,
						getResources().getString(R.string.msg_127),
						clickListener)
				.show();
	}
}
