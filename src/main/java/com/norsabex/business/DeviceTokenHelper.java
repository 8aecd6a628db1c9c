/*
 * Uploads a device token with request id 1010003, following the same pattern as the bind helper.
 * The constructor sends the request at once. flowHandler then turns the reply's response_data
 * "result" into an int for OnUploadDeviceTokenResult. A reply whose what is not 1, a missing JSON
 * object, or a result that cannot be parsed is reported as 0.
 */
package com.norsabex.business;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.norsabex.SDKInterface.OnUploadDeviceTokenResult;
import com.norsabex.data.C2sUploadDeviceToken;
import com.norsabex.umesdk.helper.PreferenceData;
import com.norsabex.umesdk.helper.Tools;
import com.norsabex.umesdk.net.ServerRequest;

import org.json.JSONObject;

public class DeviceTokenHelper {

	private String deviceToken;

	private Context mContext;
	OnUploadDeviceTokenResult onResult;

	public DeviceTokenHelper(Context mContext, String deviceToken,
			OnUploadDeviceTokenResult onResult) {
		this.deviceToken = deviceToken;
		this.mContext = mContext;
		this.onResult = onResult;
		// Called last so deviceToken, mContext and onResult are already set when the request is
		// built.
		this.callService();
	}

	/**
	 * Without an explicit Looper this Handler is bound to the constructing thread, which must
	 * therefore have a Looper.
	 */
	private Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1: {
				JSONObject json = (JSONObject) msg.obj;
				if (json != null) {
					// Stays 0 if response_data is missing or its result is not numeric.
					int Pcode = 0;
					try {
						Bundle bundle = (Bundle) json.opt("response_data");
						Pcode = Integer.parseInt(bundle.getString("result"));

					} catch (Exception e) {
						e.printStackTrace();
					}
					onResult.onUploadDeviceTokenResult(Pcode);
				} else {
					onResult.onUploadDeviceTokenResult(0);

				}
				break;
			}
			default:
				onResult.onUploadDeviceTokenResult(0);
				break;
			}
		}
	};

	private void callService() {
		C2sUploadDeviceToken data = new C2sUploadDeviceToken();

		data.setDeviceToken(deviceToken);
		DisplayMetrics metrics = new DisplayMetrics();
		Bundle bundle = new Bundle();
		bundle.putSerializable("rparams", data);
		// The key uses the same four inputs as the bind request: metrics.widthPixels, an empty
		// slot, the OS release and the stored client_uuid.
		String key = Tools.getKey(mContext,
				new String[] { "" + metrics.widthPixels, "", Build.VERSION.RELEASE,
						String.valueOf(PreferenceData.getMQCString("client_uuid", "")) });
		new ServerRequest("query", "1010003", 3, key,
				"com.norsabex.data.S2cUploadDeviceToken").request(bundle, flowHandler, 0);

	}
}
