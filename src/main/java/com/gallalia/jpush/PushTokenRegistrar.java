/*
 * Sends a JPush token to the server and remembers it in preferences. handleResponse takes the
 * token from preferences when the intent is null, or otherwise from a response broadcast, and
 * registerPushToken then posts it. The registrar is its own request callback. When request tag 1
 * finishes, it calls the listener, which must be set beforehand to be notified.
 */
package com.gallalia.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTokenRegistrar implements RequestCallback2 {
	private final String TAG = PushTokenRegistrar.class.getSimpleName();
	private Context context;
	private OnFinishListener listener;

	public PushTokenRegistrar(Context context) {
		this.context = context;
	}

	public void setListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void handleResponse(Intent intent) {
		if (intent == null) {
			String token = AppPreferences.getString("jpush_userid", "");
			registerPushToken(token);
			return;
		}
		String action = intent.getAction();
		// Only a response broadcast whose method is JPush, ignoring case, is used. A missing
		// errcode reads as 0 and so counts as success.
		if (!TextUtils.isEmpty(action) && "bccsclient.action.RESPONSE".equals(action)) {
			String channel = intent.getStringExtra("method");
			if ("JPush".equalsIgnoreCase(channel)) {
				int errorCode = intent.getIntExtra("errcode", 0);
				if (errorCode == 0) {
					String content = intent.getStringExtra("content");
					registerPushToken(content);
				} else if (errorCode == 30607) {
					AppLogger.logDebug("simon", "update channel token-----!");
				}
			}
		}
	}

	private void registerPushToken(String pushToken) {
		// An empty token sends nothing and leaves the stored values unchanged.
		if (CommonUtils.isEmpty(pushToken))
			return;
		JSONObject postData = new JSONObject();
		try {
			postData.put("CHANNEL_ID", "JPush");
			postData.put("PUSH_TOKEN", pushToken);
			if (context == null) {
				postData.put("talkingDataId", "");
			}

			final RequestInfo request;
			// Tag 1 is the one onFinishRequest reacts to.
			request = new RequestInfo(1, "/local/app/PushRegister/", postData, new BaseResponse(), this);
			ApiClient.sendRequest(context, request, PushRegisterData.class);
			
			AppLogger.logError(TAG,">>PUSH_TOKEN>>" + postData.toString());
			// Stored right after the send call, without waiting on the callbacks, so the saved
			// token does not depend on the server reply.
			AppPreferences.putString("jpush_channelid", "JPush");
			AppPreferences.putString("jpush_userid", pushToken);
			
			
		} catch (JSONException e) {
			AppLogger.logWarn(TAG, e.getMessage());
		}
	}

	@Override
	public boolean onBeforeRequest(int callbackTag) {
		
		return false;
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int callbackTag) {
		if (response.isSuccess()) {

		}
		return false;
	}

	@Override
	public boolean onResponseError(Throwable error, String resultMessage, int callbackTag) {
		return false;
	}

	@Override
	public boolean onFinishRequest(int callbackTag) {
		// Only tag 1 reaches the listener; a null listener is skipped.
		switch (callbackTag) {
		case 1:
			if(listener!=null){
				listener.onFinish();
			}
			break;
		}
		return false;
	}
	
	public interface OnFinishListener{
		void onFinish();
	}

	@Override
	public boolean onResponseAuthChange(BaseResponse response, int callbackTag) {
		return false;
	}

}
