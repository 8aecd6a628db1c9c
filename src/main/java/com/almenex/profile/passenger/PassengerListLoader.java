/*
 * Fetches the user's saved passenger list from the server and hands it to an
 * OnPermanentPeoplesListener. loadPassengers sends a single request tagged with requestType 1 and
 * registers this object as its callback. onBeforeRequest shows a loading dialog, onResponseSuccess
 * delivers the persons or toasts the server message, and onFinishRequest dismisses the dialog. The
 * dialog may be passed in or created on first use.
 */
package com.almenex.profile.passenger;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.PermanentPersonListResponse;
import com.gallalia.entity.PermanentPerson;

import java.util.List;

public class PassengerListLoader implements RequestCallback2 {

	/**
	 * This tag is matched by the case 1 branches in the callbacks, so the two must stay equal.
	 */
	private final int requestType = 1;
	private Context context;
	/**
	 * May be null at construction. onBeforeRequest then creates a loading dialog and keeps it for
	 * later requests.
	 */
	private Dialog dialog;
	private OnPermanentPeoplesListener listener;

	public PassengerListLoader(Context context,OnPermanentPeoplesListener listener,Dialog dialog){
		this.context = context;
		this.listener = listener;
		this.dialog = dialog;
	}
	
	/**
	 * 获取常用联系人
	 */
	public void loadPassengers(){
		// Exceptions thrown while sending are only printed, and the listener then gets no call.
		try {
			PermanentPersonListResponse resp = new PermanentPersonListResponse();
			ApiClient.sendRequest(context, new RequestInfo(requestType,
					"/local/Guest/GetUsualPassengerList/", null, resp, this, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onBeforeRequest(int requestType) {
		switch (requestType) {
		case 1:
		if (null == dialog) {
			dialog = DialogHelper.showLoadingRes(
					context,
					R.string.MSG_003);
			dialog.setCanceledOnTouchOutside(false);
		}
		// The dialog is shown only when DialogHelper does not report the context's activity as
		// finishing, and only if it is not already showing.
		if(!DialogHelper.isActivityFinishing(this.context)){
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
		break;
		default:

			break;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestType) {
		// The response is cast to PermanentPersonListResponse because loadPassengers registered
		// that type for request 1.
		if (response.isSuccess()) {
			switch (requestType) {
			case 1:
				if(null != listener)
					listener.onGetPermanentPeoples(((PermanentPersonListResponse) response).getPermanentPersons());
				break;

			default:

				break;
			}
		} else {
			// An unsuccessful response shows its server message through the application context.
			ToastUtils.show(this.context.getApplicationContext(),
					response.getMessage());
		}
		return false;
	
	}

	@Override
	public boolean onResponseError(Throwable arg0, String arg1, int arg2) {
		// Transport errors are not handled here beyond returning false.
		return false;
		
	}

	@Override
	public boolean onFinishRequest(int requestType) {
		// Dismisses whichever dialog was used, including one passed in by the caller.
		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		return false;
		
	}

	@Override
	public boolean onResponseAuthChange(BaseResponse response, int requestType) {
		return false;

	}

	public interface OnPermanentPeoplesListener{
		
		public void onGetPermanentPeoples(List<PermanentPerson> peoples);
		
	}

}
