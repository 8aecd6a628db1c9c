/*
 * Receives the Alipay authorization result broadcast and passes its auth code and result code to a
 * ResultListener.
 */
package com.gallalia.UI.fragment.My;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OnAlipayResponsereceiver extends BroadcastReceiver {

	public static String ACTION_RESPONSE = "com.htinns.alipay.response";
	private ResultListener listener;
	private Context context;
	
	public OnAlipayResponsereceiver(ResultListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if(intent.getAction() != null && intent.getAction().equals(ACTION_RESPONSE)){
			String resultCode = intent.getStringExtra("resultCode");
			// Result codes 9000 and 200 count as success, and the auth code is passed on only when
			// it is non-empty, so a success broadcast without a code notifies no one. Any other
			// code reports a null auth code to the listener.
			if(resultCode.equals("9000")||resultCode.equals("200")){
				String authCode = intent.getStringExtra("authCode");
				if(listener != null && !TextUtils.isEmpty(authCode))
					listener.onResult(authCode, resultCode);
			}else{
				listener.onResult(null, resultCode);
			} 
		}
	}
	 
	public interface ResultListener{
		public void onResult(String authCode,String resultCode);
	}

}
