package com.gallalia.UI.Order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.R;
import com.gallalia.UI.SelectCheckInRoomActivity;
import com.gallalia.entity.OrderInfo;

public class CheckInLauncher {
	/**
	 * Opens the check-in room selection from a fragment with request code 100.
	 * @param fragment
	 * @param orderInfo
	 */
	public void startCheckIn(Fragment fragment, OrderInfo orderInfo) {
		MyApplication.sVersionCode = 1;
		Activity activity = fragment.getActivity();

		if (orderInfo == null || activity == null) {
			return;
		}

		String startDate = "";
		// Takes characters 5 to 9, which for a yyyy-MM-dd value is MM-dd. A shorter or empty
		// startDate gives an empty prefix.
		if (!CommonUtils.isEmpty(orderInfo.startDate) && orderInfo.startDate.length() >= 10) {
			startDate = orderInfo.startDate.substring(5, 10);
		}
		String title = startDate + activity.getString(R.string.CheckIn) + orderInfo.roomTypeName;
		Intent intent = createIntent(activity, orderInfo.CheckInURL, orderInfo.CheckInPayCall, orderInfo.resno, title);
		// Started from the fragment, the result for code 100 returns to the fragment's
		// onActivityResult.
		fragment.startActivityForResult(intent, 100);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * Opens the check-in room selection from an activity with request code 100.
	 * @param activity
	 * @param orderNo
	 * @param checkInUrl
	 * @param title
	 */
	public void startCheckIn(Activity activity, String orderNo, String checkInUrl, String title) {
		MyApplication.sVersionCode = 1;
		// This entry has no pay callback, so callBackUrl is null.
		Intent intent = createIntent(activity, checkInUrl, null, orderNo, title);
		activity.startActivityForResult(intent, 100);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * Opens the check-in room selection from an activity with request code 100.
	 * @param activity
	 * @param orderInfo
	 */
	public void startCheckIn(Activity activity, OrderInfo orderInfo) {
		MyApplication.sVersionCode = 1;
		// Unlike the fragment overload, there is no guard here. orderInfo and startDate must be
		// non-null and at least 10 characters, or this throws.
		String title = orderInfo.startDate.substring(5, 10) + activity.getString(R.string.CheckIn) + orderInfo.roomTypeName;
		Intent intent = createIntent(activity, orderInfo.CheckInURL, orderInfo.CheckInPayCall, orderInfo.resno, title);
		activity.startActivityForResult(intent, 100);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	private Intent createIntent(Context context, String checkinURL, String checkinPayCall, String orderNo, String title) {
		Intent intent = new Intent(context, SelectCheckInRoomActivity.class);
		intent.putExtra("URL", checkinURL);
		intent.putExtra("callBackUrl", checkinPayCall);
		intent.putExtra("orderId", orderNo);
		intent.putExtra("TITLE", title);
		return intent;
	}
}
