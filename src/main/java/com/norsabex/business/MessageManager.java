/*
 * Sets up the push SDK. init stores the context, app id and push id in Global, and applies
 * testRelease to the SDK debug flag, the test URL setting, j.d and the logger. If a client_uuid is
 * already stored, push starts at once with it and the stored push_ip. Otherwise an install request
 * is sent, and install_success starts push once the server returns a uuid.
 */
package com.norsabex.business;

import android.content.Context;
import android.text.TextUtils;

import com.logging.core.Logger;
import com.norsabex.android.msky.push.PushPreferences;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.PreferenceData;
import com.norsabex.umesdk.helper.NorsabexSdk;

import org.jivesoftware.smack.j;

public class MessageManager {

	private Context context;

	public MessageManager(Context context) {
		this.context = context;
	}

	/**
	 * 初始化推送模块
	 *
	 * @param appId 从调用平台传输给SDK
	 */
	public void init(String appId, String pushId, boolean testRelease) {
		// 记录当前的Context,ID和Key,并存入pushSystem框架工程的Global中
		Global.context = context;
		Global.set_id(appId);
		Global.set_key(pushId);
		NorsabexSdk.debug = testRelease;
		NorsabexSdk.setTestUrl(testRelease);

		// testRelease is assigned to j.d as well, alongside the SDK flags above.
		j.d = testRelease;

		Logger.settings().setDebug(testRelease).setTag("XMPP_PUSH");

		String uuid = PreferenceData.getMQCString(
				"client_uuid", null);
		// A stored client_uuid means installation already succeeded, so the install round trip is
		// skipped.
		if (!TextUtils.isEmpty(uuid)) {
			PushPreferences.setUuid(context, uuid);
			PushPreferences.startPush(context,
					PreferenceData.getMQCString("push_ip", ""), "");
		} else {
			new InstallHelper(context).request_install();
		}

	}
}
