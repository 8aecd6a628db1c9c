/*
 * Runs a business request once the device is registered. The public doBusiness checks for a stored
 * client_uuid. If it is missing, request_install runs, and on success installHandler stores the
 * new uuid and server host, starts push, and then sends the pending request. If a uuid is stored,
 * the request is sent directly. Replies come back through Mhandler into doNetMessage, which
 * forwards success data to the Resp's handler or routes errors to errorHandle. The done flag
 * limits delivery to one reply per started request, because each sendRespMsg sends only while done
 * is true and then clears it.
 */
package com.norsabex.business;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.norsabex.android.msky.push.PushPreferences;
import com.norsabex.android.msky.push.ServerConfig;
import com.norsabex.data.C2sSDKInstall;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.data.S2cInstall;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.PreferenceData;
import com.norsabex.umesdk.helper.Tools;
import com.norsabex.umesdk.net.ServerRequest;

import org.json.JSONObject;

import java.util.UUID;

public class InstallHelper {
	Resp mResp;
	private ServerRequest installConcreteNet = null;

	private Context mContext;

	/**
	 * Returns true and reports an error when json_return is -1, or when pret is 0 and perror is 3
	 * to 7; the message reaches the Resp handler only through showMessageDialog.
	 */
	final boolean commonErr(int requestid, Bundle responseData) {
		boolean isDone = false;
		if (responseData.getInt("json_return") == -1) {
			isDone = true;
			showMessageDialog(JSONERRTITLE, JSONERRDES);
		} else {
			if (responseData.getInt("pret") == 0
					&& (responseData.getInt("perror") == 3
							|| responseData.getInt("perror") == 4
							|| responseData.getInt("perror") == 5
							|| responseData.getInt("perror") == 6 || responseData
							.getInt("perror") == 7)) {
				isDone = true;
				showMessageDialog(null, responseData.getString("pmessage"));
			}
		}
		return isDone;
	}

	boolean done;
	private Req mReq;
	boolean isShowProgress;
	private Handler mHandler;
	private ServerRequest concreteNet;

	private boolean checkNet() {
		// Any status value other than 2 counts as a usable network.
		return Tools.checkNetStatus() != 2;
	}

	private void doBusiness() {
		// done is set before sending so the eventual reply is allowed through sendRespMsg.
		done = true;
		if (checkNet() && null != mReq) {
			// concreteNet is reused across calls until the public doBusiness resets it to null.
			if (null == concreteNet) {
				concreteNet = new ServerRequest(mReq.getRequestName(),
						mReq.getRequestId(), mReq.getUrlType(),
						mReq.getKey(), mResp.getS2cClassName());
			}
			concreteNet.request(mReq.getData(),
					mHandler, mResp.getRespId());
		} else if (null != mResp) {
			Bundle bundle = new Bundle();
			// Without network or a request, the Resp's handler gets what=2 with NET_NOT_GOOD as
			// pmessage.
			bundle.putString("pmessage", NET_NOT_GOOD);
			sendRespMsg(2, mResp.getRespId(), bundle);
		}
	}

	final void doNetMessage(int what, Bundle responseData) {
		int requestid = responseData.getInt("requestid");
		Bundle resultData = null;
		switch (what) {
		case 1: {
			try {
				// A reply is forwarded only when pret is 1, response_data is present with perrcode
				// 0, and requestid equals mResp's id; every other case falls through to
				// errorHandle.
				if (responseData.getInt("pret") == 1) {
					resultData = responseData.getBundle("response_data");
					if (resultData != null
							&& resultData.getInt("perrcode") == 0) {
						if (requestid == mResp.getRespId()) {
							sendRespMsg(what, requestid, resultData);
							return;
						}
					}
				}
				errorHandle(requestid, resultData);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
			break;
		case 2:
		case 3:
		case 5:
			// Transport outcomes 2, 3 and 5 become a what=2 reply with arg1 0, while 4 and 7 go to
			// errorHandle with the raw bundle.
			if (null != mResp) {
				sendRespMsg(
						2, mResp.getRespId(),
						0);
			}

			break;
		case 4:
		case 7:
			errorHandle(requestid, responseData);
			break;
		default:
			break;
		}
		System.gc();
	}

	private void errorHandle(int requestid, Bundle responseData) {
		String message = null;
		if (responseData != null) {
			message = responseData.getString("pmessage");
		}
		// The bundle's pmessage wins; the Resp's error string is used only when pmessage is
		// absent.
		if (message == null) {
			if (mResp != null) {
				message = mResp.getErrorStr();
			}
		}

		// A non-empty message is sent as pmessage; otherwise a bare what=2 reply with arg1 0 is
		// sent.
		if ((message != null) && (message.length() > 0)) {

			showMessageDialog(null, message);

		} else if (null != mResp) {
			sendRespMsg(2,
					mResp.getRespId(), 0);
		}
	}

	final void install_fail(Bundle responseData) {

		String message = null;
		if (responseData != null) {
			message = responseData.getString("pmessage");
		}

		if ((message != null)) {

			showMessageDialog(null, message);

		} else if (null != mResp) {
			sendRespMsg(2,
					mResp.getRespId(), 0);
		}
	}

	final void install_success(S2cInstall s2cInstall) {
		// The pcuuid becomes client_uuid, so later doBusiness calls skip installation; a non-empty
		// ejabberd IP replaces ServerConfig.host before push starts.
		if (s2cInstall != null && s2cInstall.getPcuuid().length() > 0) {
			PreferenceData.putMQCString("client_uuid",
					s2cInstall.getPcuuid());
			if (s2cInstall.getEjabberdIp() != null
					&& !"".equals(s2cInstall.getEjabberdIp())) {
				ServerConfig.host = s2cInstall.getEjabberdIp();
			}
			doBusiness();
		} else if (null != mResp) {
			sendRespMsg(2,
					mResp.getRespId(), 0);
		}
		// This runs on both branches, so push is started with the stored push_ip whether or not
		// the uuid was valid.
		PushPreferences.setUuid(mContext, s2cInstall.getPcuuid());
		PushPreferences.startPush(mContext,
				PreferenceData.getMQCString("push_ip", ""), "");
	}

	private void sendRespMsg(int what, int requestid, int responseData) {
		if (done) {
			Handler mHander = mResp.getHandler();
			if (null != mHander) {
				Message message = mHander.obtainMessage(what);
				Bundle bundle = new Bundle();
				bundle.putInt("requestid", requestid);
				message.setData(bundle);
				// The int payload travels in arg1, while requestid goes in the data bundle.
				message.arg1 = responseData;
				message.sendToTarget();
			}

			done = false;
		}
	}

	private void sendRespMsg(int what, int requestid, Bundle responseData) {
		if (done) {
			Handler mHander = mResp.getHandler();
			if (null != mHander) {
				Message message = mHander.obtainMessage(what);
				// requestid is written into the caller's bundle, which is then handed on as the
				// message data.
				responseData.putInt("requestid", requestid);
				message.setData(responseData);
				message.sendToTarget();
			}
			done = false;
			System.gc();
		}
	}

	private void showMessageDialog(String title, String message) {
		// The title is ignored; a message is delivered only while done is set, Global.context
		// exists and the text is non-empty.
		if (done && Global.context != null && !TextUtils.isEmpty(message)) {
			if (mResp != null) {
				Bundle bundle = new Bundle();
				bundle.putString("pmessage", message);
				sendRespMsg(2, mResp.getRespId(), bundle);
			}
		}

	}

	private static final String NET_NOT_GOOD = "网络出错，请稍后再试";
	private static final String JSONERRTITLE = "出错啦";
	private static final String JSONERRDES = "Json解析失败";

	public InstallHelper(Context context) {
		// Only the application context is kept. If both context and Global.context are null,
		// mContext stays null, and request_install needs it to read display metrics.
		if (context != null) {
			mContext = context.getApplicationContext();
		} else {
			if (Global.context != null) {
				mContext = Global.context.getApplicationContext();
			}
		}
	}

	/**
	 * 启动业务流程
	 * 
	 * @param req
	 *            业务请求类
	 * @param resp
	 *            业务响应类
	 * @param activity
	 *            调度类
	 */
	public void doBusiness(Req req, Resp resp, Activity activity) {
		this.mReq = req;
		// Clearing concreteNet makes the private doBusiness build a new ServerRequest from this
		// req.
		concreteNet = null;
		this.mResp = resp;
		isShowProgress = true;
		// A new Mhandler per call sends this request's replies back to this helper's doNetMessage.
		mHandler = new Mhandler(this);
		if (TextUtils
				.isEmpty(PreferenceData.getMQCString(
						"client_uuid", ""))) {
			request_install();
		} else {
			doBusiness();
		}
	}

	public void doBusiness(Req req, Resp resp, Activity activity, Handler handler) {
		// Same flow as the three-argument overload.
		this.mReq = req;
		concreteNet = null;
		this.mResp = resp;
		isShowProgress = true;
		mHandler = new Mhandler(this);
		if (TextUtils
				.isEmpty(PreferenceData.getMQCString(
						"client_uuid", ""))) {
			request_install();
		} else {
			doBusiness();
		}
	}

	private Handler installHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Clearing this lets the next request_install build a new install request.
				installConcreteNet = null;
				if (msg != null && msg.obj != null) {
					JSONObject json = (JSONObject) msg.obj;
					int returnCode = json.optInt("pret");
					// Only pret 1 counts as success; its response_data bundle is bound into
					// S2cInstall and handed to install_success.
					if (returnCode == 1) {
						Bundle bundle = new Bundle();
						bundle = (Bundle) json.opt("response_data");
						S2cInstall install = new S2cInstall();
						install.xmlBinder(bundle);
						install_success(install);
						return;
					}
				}
				install_fail(null);
				break;
			}
			default:
				install_fail(null);
			}

		}
	};

	/**
	 * 请求安装
	 */
	public void request_install() {
		String uuid = PreferenceData.getMQCString(
				"_uuid", null);
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			PreferenceData.putMQCString("_uuid",
					uuid);
		}
		Bundle bundle = null;
		C2sSDKInstall c2sSDKInstall = null;
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getApplicationContext().getResources()
				.getDisplayMetrics();
		bundle = new Bundle();
		c2sSDKInstall = new C2sSDKInstall();
		c2sSDKInstall.setArea("");
		c2sSDKInstall.setDeviceToken("");
		c2sSDKInstall.setImei("");
		if (Build.MODEL != null) {
			c2sSDKInstall.setMobileType(Build.MODEL);
		}
		c2sSDKInstall.setOsType(Build.VERSION.RELEASE);
		c2sSDKInstall.setScreen("" + dm.widthPixels);
		bundle.putSerializable("rparams", c2sSDKInstall);
		// The request object is reused while installConcreteNet is set, which lasts until
		// installHandler receives a what=1 reply.
		if (null == installConcreteNet) {
			String keystr = Tools.getKey(
					mContext,
					new String[] { dm.widthPixels + "", "", Build.VERSION.RELEASE,
							String.valueOf(PreferenceData.getMQCString("client_uuid", "")) });
			installConcreteNet = new ServerRequest("query",
					"1010001", 3, keystr,
					"com.norsabex.umesdk.data.S2cInstall");
		}
		installConcreteNet.request(bundle, installHandler, 1);
		// done is set so the reply chain started from installHandler can deliver a response.
		done = true;
	}

	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	};

	/** 将业务请求的网络结果转交给doNetMessage处理 */
	static class Mhandler extends Handler {
		private final InstallHelper helper;

		Mhandler(InstallHelper helper) {
			this.helper = helper;
		}

		@Override
		public void handleMessage(Message msg) {
			// doNetMessage receives the message's data bundle, not msg.obj.
			helper.doNetMessage(msg.what, msg.getData());
		}
	}

}
