/*
 * Sends a user-id bind request (id 1010002) through ServerRequest as soon as it is constructed.
 * The reply arrives on flowHandler, which reads response_data's "result" as an int and passes it
 * to OnBindResult. A reply whose what is not 1, a null JSON, or an unparsable result is all
 * reported as 0.
 */
package com.norsabex.business;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.norsabex.SDKInterface.OnBindResult;
import com.norsabex.data.C2sBind;
import com.norsabex.umesdk.helper.PreferenceData;
import com.norsabex.umesdk.helper.Tools;
import com.norsabex.umesdk.net.ServerRequest;

import org.json.JSONObject;

public class BindHelper {

	private String userId;

	private Context mContext;
	OnBindResult onResult;

	/**
	 * The fields must be assigned before callService, because the request and its callback depend
	 * on them.
	 */
	public BindHelper(Context context, String userId, OnBindResult onResult) {
		this.mContext = context;
		this.userId = userId;
		this.onResult = onResult;
		this.callService();
	}

	/**
	 * An Android Handler built without a Looper uses the constructing thread's Looper, so the
	 * helper must be created on a thread that has one.
	 */
	private Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1: {
				JSONObject json = (JSONObject) msg.obj;
				if (json != null) {
					// Pcode stays 0 when the cast or parse throws, so a bad result reads the same
					// as a failure.
					int Pcode = 0;
					try {
						Bundle bundle = (Bundle) json.opt("response_data");
						Pcode = Integer.parseInt(bundle.getString("result"));

					} catch (Exception e) {
						e.printStackTrace();
					}
					onResult.onBindResult(Pcode);
				} else {
					onResult.onBindResult(0);

				}
				break;
			}
			default:
				onResult.onBindResult(0);
				break;
			}
		}
	};

	private void callService() {
		C2sBind data = new C2sBind();

		data.setUserId(userId);
		DisplayMetrics metrics = new DisplayMetrics();
		Bundle bundle = new Bundle();
		bundle.putSerializable("rparams", data);
		// The request key comes from Tools.getKey over metrics.widthPixels, an empty slot, the OS
		// release and the stored client_uuid, or "" if none is stored.
		String key = Tools.getKey(mContext,
				new String[] { "" + metrics.widthPixels, "", Build.VERSION.RELEASE,
						String.valueOf(PreferenceData.getMQCString("client_uuid", "")) });
		new ServerRequest("query", "1010002", 3, key, "com.norsabex.data.S2cBind").request(bundle, flowHandler, 0);

	}
}
