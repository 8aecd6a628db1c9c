/*
 * Fetches a response body as raw bytes, decodes it with BitmapFactory and saves the result through
 * ImageCache under the name "authcode". It then reports only the status and headers to b, never a
 * body. The listener callbacks mirror AlmeNexResponseHandler, except that a(String) does not parse
 * its argument. Expired-session handling also differs: it resolves an Activity from the listener
 * and clears the session with a toast unless that Activity is a LoadingActivity.
 */
package com.gallalia.biz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.almenex.loading.LoadingActivity;
import com.almenex.utils.AppLogger;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.AlmenexException;
import com.gallalia.Common.ImageCache;
import com.gallalia.Common.MyApplication;
import com.gallalia.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class AuthCodeHandler extends com.loopj.android.http.c_2 {

	public String url;

	/**
	 * Only b is assigned here; the response class and the extra object used by
	 * AlmeNexResponseHandler are not set.
	 */
	public AuthCodeHandler(Context mContext, RequestInfo info, String url) {
		requestInfo = info;
		this.url = url;
		b = mContext;
	}

	/**
	 * Must be non-null for every callback except a(String), since isCallbackAlive reads its
	 * listener without a check.
	 */
	private RequestInfo requestInfo;

	/**
	 * The string argument is not read; the listener receives requestInfo.response in whatever
	 * state it already holds.
	 */
	@Override
	public void a(String str) {
		if ((requestInfo == null) || !isCallbackAlive()) {
			return;
		}

		requestInfo.listener.onFinishRequest(requestInfo.requestId);

		if (requestInfo.authRetry && (requestInfo.response != null) &&
				(requestInfo.response.getResultCode() == -1001)) {
			Activity activity = null;

			// Only a Fragment (through getActivity) or an Activity listener yields an Activity.
			// Any other listener, or a detached Fragment returning null, leaves activity null, and
			// the -1001 case then falls through to normal success handling without clearing the
			// session.
			if (requestInfo.listener instanceof Fragment) {
				activity = ((Fragment) requestInfo.listener).getActivity();
			} else if (requestInfo.listener instanceof Activity) {
				activity = (Activity) requestInfo.listener;
			}

			// 启动页面不提示登录过期
			if (activity != null && !(activity instanceof LoadingActivity)) {
				// On this path the session is cleared and a toast shown, and the listener gets no
				// success callback; for a LoadingActivity, -1001 falls through to success.
				AlmenexUtils.clearSession();
				DialogHelper.toastRes(activity, R.string.account_token_passtime);
				return;
			}
		}

		// Non-silent requests reach onResponseSuccess even when isSuccess() is false.
		if (requestInfo.silent && (requestInfo.response != null) && !requestInfo.response.isSuccess()) {
			// 静默请求并且失败，不回调接口
		} else {
			requestInfo.listener.onResponseSuccess(requestInfo.response, requestInfo.requestId);
		}
	}

	/**
	 * Forwards onBeforeRequest only while the listener is alive.
	 */
	@Override
	public void a() {
		if (isCallbackAlive()) {
			requestInfo.listener.onBeforeRequest(requestInfo.requestId);
		}
	}

	/**
	 * The mapping matches AlmeNexResponseHandler: timeouts and 408 give msg_209, unknown host,
	 * socket errors and 5xx give msg_170, and everything else gives msg_210.
	 */
	@Override
	public void a(Throwable arg0, String arg1) {
		if (!isCallbackAlive()) {
			return;
		}

		requestInfo.listener.onFinishRequest(
				requestInfo.requestId);

		// Silent requests skip both onResponseError and the toast, though the finish notification
		// has already been sent.
		if (!requestInfo.silent) {
			if (!requestInfo.listener.onResponseError(arg0, arg1, requestInfo.requestId)) {
				if (arg0 instanceof AlmenexException) {
					AlmenexException he = (AlmenexException) arg0;

					DialogHelper.toast(MyApplication.getInstance(), he.getErrRes());

				} else if (arg0 instanceof SocketTimeoutException || arg0 instanceof ConnectTimeoutException) {
					DialogHelper.toastRes(MyApplication.getInstance(), R.string.msg_209);

				}
				else if (arg0 instanceof UnknownHostException || arg0 instanceof SocketException) {
					DialogHelper.toastRes(MyApplication.getInstance(), R.string.msg_170);

				} else if (arg0 instanceof HttpResponseException) {
					HttpResponseException e = (HttpResponseException) arg0;
					int code = e.getStatusCode();

					if (code >= 500) {
						DialogHelper.toastRes(MyApplication.getInstance(), R.string.msg_170);

					} else if (code == 408) {
						DialogHelper.toastRes(MyApplication.getInstance(), R.string.msg_209);

					} else {
						DialogHelper.toastRes(MyApplication.getInstance(), R.string.msg_210);
					}
				} else {
					DialogHelper.toastRes(MyApplication.getInstance(), R.string.msg_210);
				}
			}
		}
		// The error body is logged even when silent or when the listener handled the error.
		if (!TextUtils.isEmpty(arg1)) {
			AppLogger.logWarn("errorResponse", arg1);
		}
	}

	/**
	 * 回调者不存在则不应该回复成功消息
	 */
	private boolean isCallbackAlive() {
		// A listener that is neither a Fragment nor an Activity always counts as alive.
		if (requestInfo.listener == null) {
			return false;
		}

		if (requestInfo.listener instanceof Fragment) {
			if (!((Fragment) requestInfo.listener).isAdded()) {
				AppLogger.logError("simon", "网络回调已被忽略，fragment当前已经不存在或者被销毁");
				return false;
			}
		} else if (requestInfo.listener instanceof Activity) {
			if (((Activity) requestInfo.listener).isFinishing()) {
				AppLogger.logError("simon", "网络回调已被忽略，Activity当前已经不存在或者被销毁");
				return false;
			}
		}

		return true;
	}

	/**
	 * The body is read and saved whatever the status, and b always receives a null body, so the
	 * image reaches callers only through ImageCache.
	 */
	@Override
	protected void a(HttpResponse response) {
		// A missing response is reported as status 0 with an IllegalStateException.
		if (response == null) {
			IllegalStateException exception =
					new IllegalStateException("No response");
			b(0, null,
					exception, (String) null);
			return;
		}

		// Status line
		StatusLine status = response.getStatusLine();
		byte[] r = null;

		try {
			HttpEntity temp = response.getEntity();
			if (temp != null) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				InputStream istream = (InputStream) temp.getContent();
				byte[] buffer = new byte[256];
				int l;
				while ((l = istream.read(buffer)) >= 0)
					output.write(buffer, 0, l);

				r = output.toByteArray();
				// Saving happens before the status check, so error bodies are decoded too;
				// BitmapFactory returns null for undecodable bytes, and an empty body also yields
				// null.
				ImageCache.saveBitmap(toBitmap(r), "authcode");
			}
		} catch (IOException e) {
			try {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			b(status.getStatusCode(),
					response.getAllHeaders(), e, (String) null);
			return;
		}

		// Any status of 300 or more becomes an HttpResponseException.
		if (status.getStatusCode() >= 300) {
			HttpResponseException exception =
					new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
			b(status.getStatusCode(), response.getAllHeaders(),
					exception, null);
		} else {
			b(status.getStatusCode(), response.getAllHeaders(), null);
		}
	}

	/**
	 * An empty array returns null without calling BitmapFactory.
	 */
	private Bitmap toBitmap(byte[] data) {
		if (data.length > 0) {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return null;
	}

}
