/*
 * Requests an SMS verification code for a points order from the guest mobile-check endpoint and
 * tells the view when the server rejects it. The view calls requestVerifyCode, and the outcome
 * arrives through the RequestCallback2 methods. Only an unsuccessful response with request code 1
 * shows a toast and calls VerifyCodeCallback.onGetVerifyFaild.
 */
package com.almenex.hotel.order.verify;

import android.content.Context;

import com.gallalia.Common.ToastUtils;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;

import org.json.JSONObject;

public class PointOrderVerifyPresenter implements RequestCallback2 {
	private Context context;
	private final int requestCode = 1;
	private VerifyCodeCallback callback;

	public PointOrderVerifyPresenter(Context context,
			VerifyCodeCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void requestVerifyCode() {
		try {
			JSONObject object = new JSONObject();
			object.put("checkType", "authPints");
			// Falls back to an empty mobile number when no GuestInfo instance exists.
			object.put("mobileNo", (GuestInfo.GetInstance() == null ? ""
					: GuestInfo.GetInstance().Mobile));
			object.put("needVoiceCode", "0");
			// The literal 1 is the request code that onResponseSuccess matches to route failures
			// to the callback; an exception while building or sending ends the call with no
			// callback.
			ApiClient.sendRequest(
					context,
					new RequestInfo(1, "/client/guest/GetMobileCheckNo/",
							object, new BaseResponse(), this, false));
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onBeforeRequest(int requestCode) {
		return false;
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestCode) {
		// Successful responses need no action here because the view has already started its
		// countdown.
		if (!response.isSuccess()) {
			switch (requestCode) {
			case 1: {
				ToastUtils.show(context, "获取验证码失败");
				if (callback != null)
					callback.onGetVerifyFaild();
				break;
			}
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
		return false;
	}

	@Override
	public boolean onResponseError(Throwable err, String msg, int requestCode) {
		return false;
	}

	@Override
	public boolean onFinishRequest(int requestCode) {
		return false;
	}

	public interface VerifyCodeCallback {
		public void onGetVerifyFaild();

	}
}
