/*
 * Cancels a hotel order from a dialog. Tapping the cancel button logs a tracking event and posts
 * the reservation number and hotel ID to one of two endpoints, picked by the order's region. Both
 * requests share one loading dialog, which every request callback dismisses. A successful order
 * cancel either finishes at once or, when a booked product has an ID, first sends a product
 * cancel; the order response is kept in response1 so the product branch can finish with it.
 * Finishing refunds exchange points, clears the user session, notifies the listener and dismisses
 * the fragment.
 */
package com.gallalia.UI.Order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.goods.model.CancelGoodsInfo;
import com.almenex.permission.PermissionHelper;
import com.almenex.utils.AppLogger;
import com.netease.nim.uikit.permission.MPermission;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.DialogUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderFragment extends BaseDialogFragment implements View.OnClickListener{

	private CancelListener cancelListener;
	private Button cancelButton;
	/**
	 * Request tags are sent with each RequestInfo and read back in the ApiClient callbacks to tell
	 * the order cancel from the product cancel.
	 */
	private final int CANCEL_ORDER_REQUEST = 1;
	private final int CANCEL_PRODUCT_REQUEST = 2;
	/**
	 * Permission request code. It has the same value 1 as CANCEL_ORDER_REQUEST, which does no harm
	 * because request tags and permission codes arrive through separate callbacks.
	 */
	private final int REQUEST_CALL_PHONE = 1;
	private OrderInfo orderInfo = null;
	/**
	 * Product-cancel result kept so onRequestPermissionsResult can still place the call after the
	 * permission dialog, when the click handler's local variable is out of reach.
	 */
	private CancelGoodsInfo cancelGoodsInfo;
	/**
	 * Created on first use in the call-support button handler.
	 */
	private PermissionHelper permissionChecker;

	/**
	 * Sets the fields directly rather than through fragment arguments. orderInfo may be null, in
	 * which case the cancel button sends nothing.
	 */
	public static CancelOrderFragment newInstance(CancelListener listener,
			OrderInfo orderInfo) {
		CancelOrderFragment df = new CancelOrderFragment();
		df.cancelListener = listener;
		df.orderInfo = orderInfo;
		return df;
	}

	private void bindViews() {
		cancelButton = (Button) view.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
	}

	public interface CancelListener {
		void onCancelled();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so any use of it in the base class's onCreate already
		// sees this page number; onClick also passes it to the tracker.
		pageNumStr="128";
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.cancel_order, null);
		bindViews();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			TalkingDataTracker.trackEvent(activity, pageNumStr, "001");
			requestCancelOrder();
			break;
		default:
			break;
		}
	}

	// gives back the points spent on a point-exchange order and caches the guest
	private void refundPoints() {
		GuestInfo gi = GuestInfo.GetInstance();
		if (gi != null) {
			if (orderInfo != null && orderInfo.IsActivityPointExchange) {
				AppLogger.logError("h1", "\u79ef\u5206\u8fd4\u56de....." + orderInfo.PointExchangeAmount);
				// Example: exPoint 100 and PointExchangeAmount "20" give 120. A non-numeric amount
				// makes parseFloat throw NumberFormatException.
				gi.exPoint += Float.parseFloat(orderInfo.PointExchangeAmount);
			}
		}
		// Runs even when no points were added, re-saving the guest as is.
		GuestInfo.SaveCache(JsonUtils.toJackson(gi));
	}

	/**
	 * Successful order-cancel response. The product branch passes this, not the product response,
	 * to handleCancelSuccess, so the toast shows the order's message.
	 */
	private BaseResponse response1;
	
	/**
	 * Points are refunded before the session is cleared, and the listener hears of the cancel
	 * before the dialog closes. dismissAllowingStateLoss lets the close go ahead even when this
	 * runs from an async callback after the activity has saved its state.
	 */
	private void handleCancelSuccess(BaseResponse response) {
		DialogUtils.toast(activity, response.getMessage());
		refundPoints();
		MyApplication.sVersionCode = 1;
		UserSession.clearUserSession();
		if (cancelListener != null) {
			cancelListener.onCancelled();
		}
		dismissAllowingStateLoss();
	}

	private void requestCancelOrder() {
		if (orderInfo != null) {
			try {
				JSONObject body = new JSONObject();
				body.put("resno", orderInfo.resno);
				body.put("hotelID", orderInfo.hotelID);
				String url = "/local/resv/OrderCancel/";
				// Only the exact, case-sensitive value "outland" switches to the outland cancel
				// endpoint; any other region, null included, keeps the default.
				if ("outland".equals(orderInfo.HotelRegion)) {
					url = "/local/Resv/CancelOutlandOrder/";
				}
				RequestInfo requestInfo = new RequestInfo(CANCEL_ORDER_REQUEST, url, body,
						new BaseResponse(), this, true);
				ApiClient.sendRequest(getActivity(), requestInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called only after onResponseSuccess has checked that orderInfo.BookingProducts holds a
	 * non-empty ProductOrderId, so nothing here checks for null.
	 */
	private void requestCancelProduct() {
		JSONObject body = new JSONObject();
		try {
			body.put("productOrderId", orderInfo.BookingProducts.ProductOrderId);
			RequestInfo requestInfo = new RequestInfo(CANCEL_PRODUCT_REQUEST, "/local/resv/CancelBookingProduct/",
					body, new BaseResponse(), this, true);
			// CancelGoodsInfo.class is passed so the success callback can receive the product
			// result as a CancelGoodsInfo from response.getData().
			ApiClient.sendRequest(getActivity(), requestInfo, CancelGoodsInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onBeforeRequest(int tag) {
		if (CANCEL_ORDER_REQUEST == tag || CANCEL_PRODUCT_REQUEST == tag) {
			// The loading dialog is built once and reused, so the product request that follows the
			// order cancel shows the same dialog again.
			if (dialog == null) {
				dialog = DialogUtils.showPlainLoading(activity);
				dialog.setCanceledOnTouchOutside(false);
			}
			// Showing is skipped while the activity is finishing or when the dialog is already up.
			if (dialog != null && !DialogUtils.isActivityFinishing(activity) && !dialog.isShowing()) {
				dialog.show();
			}
		}
		return super.onBeforeRequest(tag);
	}

	@Override
	public boolean onResponseError(Throwable error, String content, int tag) {
		// Dismissing in both the error and finish callbacks keeps the spinner from staying up,
		// whichever way a request ends.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onResponseError(error, content, tag);
	}

	@Override
	public boolean onFinishRequest(int tag) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(tag);
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int tag) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (CANCEL_ORDER_REQUEST == tag) {
			if (response.isSuccess()) {
				response1 = response;
				// a booked product is cancelled as well before finishing
				if (orderInfo.BookingProducts != null
						&& !TextUtils.isEmpty(orderInfo.BookingProducts.ProductOrderId)) {
					requestCancelProduct();
				} else {
					handleCancelSuccess(response);
				}
			} else {
				// On a rejected order cancel only the message is shown; the fragment stays open
				// and the listener is not called.
				UserSession.showMessage(activity, response.getMessage());
			}
		} else if (CANCEL_PRODUCT_REQUEST == tag) {
			// If the server rejects the product cancel, its message is shown and the order
			// cancel still completes. Every branch below ends in handleCancelSuccess.
			if (response.isSuccess()) {
				if (response.getData() != null && response.getData() instanceof CancelGoodsInfo) {
					final CancelGoodsInfo cancelGoodsInfo = (CancelGoodsInfo) response.getData();
					if (cancelGoodsInfo != null) {
						this.cancelGoodsInfo = cancelGoodsInfo;
						if (!cancelGoodsInfo.isSuccess()) {
							if (cancelGoodsInfo.getErrorType() == 1 && !TextUtils.isEmpty(cancelGoodsInfo.getPhone())) {
								// Error type 1 with a phone number offers two buttons: the first
								// only completes the cancel, and the second tries to call support.
								// Nothing completes until one of them is tapped.
								DialogHelper.getInstance()
										.showTwoTextButtons(activity, null, "", cancelGoodsInfo.getMessage(),
												"\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														handleCancelSuccess(response1);
													}
												}, "\u8054\u7cfb\u5ba2\u670d", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														if(permissionChecker == null){
															permissionChecker = new PermissionHelper(activity);
														}
														// Without CALL_PHONE the permission is requested and
														// the call waits for onRequestPermissionsResult;
														// with it, the call starts at once.
														if (!permissionChecker.hasPermission("android.permission.CALL_PHONE")) {
															MPermission.with(CancelOrderFragment.this).setRequestCode(REQUEST_CALL_PHONE).permissions(
																	"android.permission.CALL_PHONE").request();
														}else{
															callPhone(cancelGoodsInfo);
														}
													}
												}).show();
							} else {
								ToastUtils.show(activity, cancelGoodsInfo.getMessage());
								handleCancelSuccess(response1);
							}
						} else {
							handleCancelSuccess(response1);
						}
					} else {
						handleCancelSuccess(response1);
					}
				} else {
					handleCancelSuccess(response1);
				}
			} else {
				UserSession.showMessage(activity, response.getMessage());
				handleCancelSuccess(response1);
			}
		}
		return super.onResponseSuccess(response, tag);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permission, grantResults);
		switch (requestCode) {
		case REQUEST_CALL_PHONE:
			callPhone(cancelGoodsInfo);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The cancel completes after startActivity in both the normal and the exception path, so the
	 * order finishes whether or not the dialer opens. A null info skips the call but still
	 * completes.
	 */
	private void callPhone(CancelGoodsInfo cancelGoodsInfo){
		try {
			if (cancelGoodsInfo != null) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				// The phone string is parsed as given, with no scheme added.
				Uri data = Uri.parse(cancelGoodsInfo.getPhone());
				intent.setData(data);
				activity.startActivity(intent);
			}
			handleCancelSuccess(response1);
		} catch (Exception e) {
			ToastUtils.show(activity, "\u6253\u5f00\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u6253\u5f00\u62e8\u53f7\u952e\u76d8\u62e8\u53f7");
			handleCancelSuccess(response1);
		}
	}
}
