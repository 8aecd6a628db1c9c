/*
 * A broadcast receiver whose onReceive takes no action, plus a handler that can start a silent
 * automatic login. On message 111, if a GuestInfo instance exists, autoLogin posts a request to
 * the guest auto-login endpoint through ApiClient.
 */
package com.gallalia.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.gallalia.Common.MyApplication;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;
import com.gallalia.entity.GuestInfo;


public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = MyReceiver.class.getSimpleName();
	private String channelName = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {

	}


	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the receiver.
	 */
	Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 111:
					if(GuestInfo.GetInstance()!=null){
						autoLogin();
					}
					break;
			}
		};
	};

	public void autoLogin(){
		try {
			final RequestInfo autoLoginRequest = new RequestInfo(1, "/client/guest/AutoLogin/",null, true, new GuestInfoResponse(),
					new RequestCallback2() {
						@Override
						public boolean onBeforeRequest(final int callbackTag) {
							return false;
						}
	
						@Override
						public boolean onResponseSuccess(BaseResponse response, final int callbackTag) {
	
							return false;
						}
	
						@Override
						public boolean onResponseError(final Throwable error, String resultMessage,final int callbackTag) {
																												
							return false;
						}

						@Override
						public boolean onFinishRequest(int callbackTag) {
							return false;
						}

						@Override
						public boolean onResponseAuthChange(BaseResponse response, int callbackTag) {
							return false;
						}

					},false,false);
			// Sent with the application instance rather than a receiver context; any exception is
			// only printed.
			ApiClient.sendRequest(MyApplication.getInstance(), autoLoginRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
