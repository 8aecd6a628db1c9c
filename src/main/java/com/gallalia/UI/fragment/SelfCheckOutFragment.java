/*
 * Loads self-checkout details for the order passed in its arguments, shows them, lets the user
 * change the invoice title, then submits the checkout. On success it replaces itself with the
 * success fragment. Request id 1 is the details fetch: it drives the `LoadingView` and its retry,
 * and a server refusal shows a dialog that finishes the activity. Request id 2 is the checkout
 * submit, run behind a loading dialog opened in `onClick`. `checkOutInfo` is shared state:
 * response 1 fills it, the invoice selector edits it, and the submit reads it.
 */
package com.gallalia.UI.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.almenex.common.dialog.DialogFactory;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.R;
import com.gallalia.UI.Order.SelectInvoiceFragmentV2;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.SelfCheckOutInfoResponse;
import com.gallalia.biz.response.SelfCheckOutResultResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.OrderSummary;
import com.gallalia.entity.SelfCheckOutInfo;
import com.gallalia.entity.SelfCheckOutResult;
import com.gallalia.main.SelfCheckoutActivity;
import com.gallalia.widget.LoadingView;
import com.gallalia.widget.LoadingRetryListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfCheckOutFragment extends BaseFragment implements View.OnClickListener {
	
	private TextView checkoutText, checkinDateText, checkoutDateText, roomKindText, roomNameText, roomCostText, roomBillText, roomCheckoutDateText;
	private Button nextButton;
	private LoadingView loadingView;
	private TableRow billRow;
	private ImageView invoiceArrow;

	/**
	 * Copied from the order summary and reused for the retry and the checkout request.
	 */
	private String receiveOrderId;
	private String hotelId;
	private OrderSummary orderSummary;
	private GuestInfo guestInfo;
	private SelfCheckOutInfo checkOutInfo;
	private SelfCheckOutResult checkOutResult;
	private String currencyCode;
	/**
	 * Built from `checkOutInfo` in `bindData`, replaced by the selector's choice, and passed back
	 * to the selector as the current selection.
	 */
	private InvoiceTitle invoiceTitle;

	public static SelfCheckOutFragment newInstance(OrderSummary orderSummary) {
		SelfCheckOutFragment selfCheckOutFragment = new SelfCheckOutFragment();
		Bundle args = new Bundle();
		// The key is shared with `SelfCheckoutActivity`, which defines it.
		args.putSerializable(SelfCheckoutActivity.KEY_ORDER_SUMMARY, orderSummary);

		selfCheckOutFragment.setArguments(args);
		return selfCheckOutFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.selfcheckout_fragment, container, false);

		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		actionBar.setFragment(this);
		loadingView = (LoadingView) view.findViewById(R.id.selfloadView);
		checkoutText = (TextView) view.findViewById(R.id.txtCheckout);
		checkinDateText = (TextView) view.findViewById(R.id.checkinDate);
		checkoutDateText = (TextView) view.findViewById(R.id.checkoutDate);
		roomKindText = (TextView) view.findViewById(R.id.roomKind);
		roomNameText = (TextView) view.findViewById(R.id.roomName);
		roomCostText = (TextView) view.findViewById(R.id.roomCost);
		roomBillText = (TextView) view.findViewById(R.id.roombill);
		roomCheckoutDateText = (TextView) view.findViewById(R.id.roomCheckoutDate);
		nextButton = (Button) view.findViewById(R.id.btnNext);
		billRow = (TableRow) view.findViewById(R.id.btnbill);
		invoiceArrow = (ImageView) view.findViewById(R.id.selfcheckout_fm_invoice_title_arrow_iv);

		Bundle bundle = getArguments();
		// Without arguments nothing is requested and no retry handler is set.
		if (bundle != null) {
			orderSummary = (OrderSummary) bundle.getSerializable(SelfCheckoutActivity.KEY_ORDER_SUMMARY);
			guestInfo = GuestInfo.GetInstance();
			if (orderSummary != null) {
				receiveOrderId = orderSummary.ReceiveOrderID;
				hotelId = orderSummary.HotelID;
				// No room number is known before the details arrive, so null is sent; the order id
				// goes out as `resvNo`.
				requestRoomInfo(receiveOrderId, hotelId, guestInfo != null ? guestInfo.idCode : null, null, orderSummary.OrderID);

				// Falls back to the currency resource string when the order has no currency code.
				currencyCode = CommonUtils.isEmpty(orderSummary.CurrencyCode) ? getString(R.string.str_rmb) : orderSummary.CurrencyCode;
			}

			loadingView.setOnHandlerListener(new LoadingRetryListener() {
				
				@Override
				public void onRetry() {
					// Retry repeats the same id 1 request with the same values.
					requestRoomInfo(receiveOrderId, hotelId, guestInfo != null ? guestInfo.idCode : null, null, orderSummary.OrderID);
				}
			});
		}

		nextButton.setOnClickListener(this);
		return view;
	}

	private void requestRoomInfo(String receiveOrderId, String hotelId, String idNumber, String roomNum, String resID) {
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", receiveOrderId);
			json.put("hotelId", hotelId);
			json.put("", idNumber);
			json.put("roomNo", roomNum);
			json.put("resvNo", resID);
			// `IsRefresh` carries `MyApplication.sVersionCode`, which a successful checkout sets
			// to 1.
			json.put("IsRefresh", MyApplication.sVersionCode);
			ApiClient.sendRequest(activity, new RequestInfo(1, "/local/OutRoom/GetOutRoomInfo/", json, new SelfCheckOutInfoResponse(), this, true));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The `email` and `licensePlate` parameters are sent as `InvoiceTitle` and `InvoiceContent`,
	 * and `balanceAccount` as `InvoiceType`.
	 */
	private void requestCheckOut(String receiveOrderId, String hotelId, String idNumber, String roomNum, String email, String licensePlate, int balanceAccount,String resID) {
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", receiveOrderId);
			json.put("hotelId", hotelId);
			json.put("", idNumber);
			json.put("roomNo", roomNum);
			json.put("InvoiceTitle", email);
			json.put("InvoiceContent", licensePlate);
			json.put("InvoiceType", balanceAccount);
			json.put("resvNo", resID);
			json.put("IsRefresh", MyApplication.sVersionCode);
			// Uses id 2, so the callbacks treat it as the checkout submit.
			ApiClient.sendRequest(activity, new RequestInfo(2, "/local/OutRoom/GetOutRoomInfoResult/", json, new SelfCheckOutResultResponse(), this, true));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void bindData() {
		// Nothing is bound until the details response has arrived.
		if (checkOutInfo != null) {
			checkoutText.setText("" + checkOutInfo.HotalName + "\t" + checkOutInfo.RoomNum + " 房间办理自助退房");
			checkinDateText.setText(checkOutInfo.InDate);
			checkoutDateText.setText(checkOutInfo.OutDate);
			String roomName = checkOutInfo.RoomTypeName;
			String roomNumber = checkOutInfo.RoomNum;
			roomKindText.setText(buildRoomKindText(roomName, roomNumber));
			roomNameText.setText(checkOutInfo.Name);
			roomCostText.setText(currencyCode + checkOutInfo.Total);
			checkoutDateText.setText(checkOutInfo.OutDate);
			roomCheckoutDateText.setText(checkOutInfo.CurrentDate);

			String invoice = resolveInvoiceTitle(checkOutInfo.InvoiceType, checkOutInfo.InvoiceTitle);
			roomBillText.setText(invoice);

			invoiceTitle = new InvoiceTitle();
			invoiceTitle.Title = checkOutInfo.InvoiceTitle;
			invoiceTitle.Content = checkOutInfo.InvoiceContent;
			invoiceTitle.Type = checkOutInfo.InvoiceType;
			// Only `InvoiceType` -1 makes the invoice row clickable and shows its arrow. Other
			// types remove the listener, so an earlier binding cannot leave the row active.
			if (checkOutInfo.InvoiceType == -1) {
				billRow.setOnClickListener(this);
				invoiceArrow.setVisibility(View.VISIBLE);
			} else {
				billRow.setOnClickListener(null);
				invoiceArrow.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Types 0 and 1 keep the given title unless it is empty, in which case a fixed text replaces
	 * it; any other type, such as -1, always gets a fixed text.
	 */
	private String resolveInvoiceTitle(int invoiceType, String invoiceTitle) {
		String invoice = invoiceTitle;
		if(invoiceType == 0){
			if(CommonUtils.isEmpty(invoiceTitle)){
				invoice = "";
			}
		}else if(invoiceType == 1){
			if(CommonUtils.isEmpty(invoiceTitle)){
				invoice = "";
			}
		}else{
			invoice = "";
		}
		return invoice;
	}

	private CharSequence buildRoomKindText (String roomName, String roomNumber) {
		// The span covers only the room number. For "Deluxe" and "808" it colours offsets 6 to 9.
		// Both strings must be non-null because their lengths are read.
		String text = roomName + roomNumber + "";
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), roomName.length(), roomName.length() + roomNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableStringBuilder;
	}

	@Override
	public boolean onBeforeRequest(int id) {
		// Only the details fetch uses the `LoadingView`; the checkout uses the dialog opened in
		// `onClick`.
		switch (id) {

		case 1:
			loadingView.startLoading();
			break;

		default:
			break;
		}
		return super.onBeforeRequest(id);
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int id) {
		// Closes the checkout dialog whichever request finished.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (response.isSuccess()) {
			switch (id) {
			case 1:
				loadingView.finished();
				checkOutInfo = ((SelfCheckOutInfoResponse) response).getSelfCheckOutInfo();
				bindData();
				break;

			case 2:

				// Set to 1 after a successful checkout and sent as `IsRefresh` on later requests.
				MyApplication.sVersionCode = 1;
				checkOutResult = ((SelfCheckOutResultResponse) response).getSelfCheckOutResult();
				// Hotel name and comments date come from the order summary; room cost, checkout
				// cost and coupon come from the result.
				SelfCheckOutSuccessFragment selfSuccessFragment = SelfCheckOutSuccessFragment.newInstance(orderSummary.HotelName, checkOutResult.RoomCost, checkOutResult.OutRoomCost, checkOutResult.Coupon, hotelId, orderSummary.CommentsDate);
				DisplayUtils.replaceFragment(getFragmentManager(), selfSuccessFragment, android.R.id.content);
				DisplayUtils.resetState();
				break;
			default:
				break;
			}

		} else {
			switch (id) {
			case 1:
				// Without details there is nothing to show, so the dialog's button finishes the
				// activity.
				DialogFactory.create(activity, null, response.getMessage(), "", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
				break;

			default:
				// A refused checkout only shows the message, so the user stays on this screen and
				// can submit again.
				DialogFactory.create(activity, null, response.getMessage(), "", null).show();
				break;
			}
		}
		return super.onResponseSuccess(response, id);
	}

	@Override
	public boolean onResponseError(Throwable error, String content, int id) {

		if (dialog != null) {
			dialog.dismiss();
		}

		switch (id) {
		case 1:
			// The failure view's retry calls the `onRetry` handler set in `onCreateView`.
			loadingView.showFaildView();
			break;

		default:
			break;
		}

		// Returns false without calling the superclass, unlike the other callbacks here.
		return false;
	}

	@Override
	public boolean onFinishRequest(int id) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		// Submit does nothing until the details have loaded. It sends the current invoice fields
		// of `checkOutInfo`, which the selector may have changed.
		if (v == nextButton && checkOutInfo != null) {
			dialog = DialogHelper.showLoadingText(getActivity(), getResources().getString(R.string.MSG_MYHTINNS_028));
			dialog.setCancelable(true);
			dialog.show();
			requestCheckOut(receiveOrderId, hotelId, guestInfo != null ? guestInfo.idCode : null, checkOutInfo.RoomNum,
					checkOutInfo.InvoiceTitle, checkOutInfo.InvoiceContent, checkOutInfo.InvoiceType,orderSummary.OrderID);
		} else if (v == billRow) {
			showInvoiceSelector();
		}
	}
	
	private void showInvoiceSelector(){
		// Opens the selector with the server's invoice list and the current selection; its
		// callback edits `checkOutInfo`, so the next submit carries the choice.
		DisplayUtils.showFragment(getFragmentManager(), this, 
				SelectInvoiceFragmentV2.newInstance(checkOutInfo.InvoiceList, new SelectInvoiceFragmentV2.InvoiceSelectListener() {
					
					@Override
					public void onInvoiceSelected(InvoiceTitle invoice) {
						invoiceTitle = invoice;
						if (invoiceTitle != null) {
							// Any selection clears the content. Type 0 clears the title and sets
							// type 0; any other type copies the title and forces type 1, so a
							// type-2 pick is sent as 1.
							checkOutInfo.InvoiceContent = "";
							if(invoiceTitle.Type == 0){
								roomBillText.setText("");
								checkOutInfo.InvoiceTitle = "";
								checkOutInfo.InvoiceType = 0;
							}else{
								roomBillText.setText(invoiceTitle.Title);
								checkOutInfo.InvoiceTitle = invoiceTitle.Title;
								checkOutInfo.InvoiceType = 1;
							}
						}
					}
				}, invoiceTitle, null, null, 
				null, orderSummary.OrderID, orderSummary.HotelID, orderSummary.SupportBookingPrintInvoice)
				, true);
	}
}
