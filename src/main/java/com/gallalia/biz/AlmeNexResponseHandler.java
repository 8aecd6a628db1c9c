/*
 * Handles one HTTP exchange for a RequestInfo. a(HttpResponse) reads the body into a string and
 * hands the status, headers and string to b. When the Api-Key header is exactly "ok", the raw
 * bytes go through Rc4Cipher.encrypt with key and then GzipUtils.decompressGzip; otherwise the
 * body is decoded as text. The string and JSON callbacks parse into requestInfo.response and
 * notify requestInfo.listener, and the error callback picks a toast from the failure type. Each
 * listener call first checks isCallbackAlive. Result code -1001 with authRetry clears the session
 * and reports onResponseAuthChange instead of success.
 */
package com.gallalia.biz;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.almenex.base.AlmeNexJsonObject;
import com.almenex.utils.AlmenexUtils;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.FileCache;
import com.gallalia.Common.GzipUtils;
import com.gallalia.Common.AlmenexException;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.Rc4Cipher;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AlmeNexResponseHandler extends com.loopj.android.http.d {

	/**
	 * Passed to Rc4Cipher.encrypt in a(HttpResponse), only for responses whose Api-Key header
	 * equals "ok".
	 */
	public String key;

	/**
	 * Unlike the five-argument form, this does not assign c, the field a(String) checks to choose
	 * between parseJsonString and parseJson.
	 */
	public AlmeNexResponseHandler(Context mContext, RequestInfo info, String key, Object object) {
		requestInfo = info;
		this.key = key;
		b = mContext;
		d = object;
	}

	/**
	 * Assigning c lets a(String) hand the raw string, c and d to parseJsonString whenever
	 * requestInfo.response is non-null.
	 */
	public AlmeNexResponseHandler(Context mContext, RequestInfo info, String key, Class responseClass,
			Object object) {
		requestInfo = info;
		this.key = key;
		c = responseClass;
		b = mContext;
		d = object;
	}

	/**
	 * Must be non-null for every callback except a(String), because isCallbackAlive dereferences
	 * it without a check.
	 */
	private RequestInfo requestInfo;

	/**
	 * Parses into requestInfo.response. With c and a response object, it calls parseJsonString;
	 * otherwise it converts the string with JsonUtils.parseFastJson, and a parse failure is logged
	 * and hands null to parseJson.
	 */
	@Override
	public void a(String str) {
		if ((requestInfo == null) || !isCallbackAlive()) {
			return;
		}
		// Blank or whitespace-only strings are dropped entirely, so the listener gets neither a
		// finish nor a success callback.
		if (str != null && str.trim().length() > 0) {
			if (c != null && requestInfo.response != null) {
				requestInfo.response.parseJsonString(str, c, d);
			} else {
				AlmeNexJsonObject jsonResponse;
				try {
					jsonResponse = JsonUtils.parseFastJson(str, AlmeNexJsonObject.class);
				} catch (Exception e) {
					AppLogger.logWarn(AlmeNexResponseHandler.class.getSimpleName(), e.getMessage());
					jsonResponse = null;
				}
				requestInfo.response.parseJson(jsonResponse, d);
			}
			// The finish notification precedes the auth and success handling, so the listener sees
			// it even when the session has expired.
			if (requestInfo.listener != null) {
				requestInfo.listener.onFinishRequest(requestInfo.requestId);
			}

			// The server's message is toasted before the session is cleared.
			if (requestInfo.authRetry && (requestInfo.response != null) &&
					(requestInfo.response.getResultCode() == -1001)) {
				ToastUtils.show(MyApplication.getInstance().getApplicationContext(), requestInfo.response.getMessage());

				// 清除过期的登录状态
				AlmenexUtils.clearSession();

				// This check always passes, because isCallbackAlive already returned false for a
				// null listener, so the -1001 path always returns here.
				if (requestInfo.listener != null) {
					requestInfo.listener.onResponseAuthChange(requestInfo.response, requestInfo.requestId);
					return;
				}
			}

			// Non-silent requests reach onResponseSuccess even when isSuccess() is false, and so
			// does a null response, so listeners must check the result themselves.
			if (requestInfo.silent && (requestInfo.response != null) && !requestInfo.response.isSuccess()) {
				// 静默请求并且失败，不回调接口
			} else {
				requestInfo.listener.onResponseSuccess(requestInfo.response, requestInfo.requestId);
			}

		}
	}

	/**
	 * Unlike a(String), this does not check requestInfo or requestInfo.response for null before
	 * use.
	 */
	@Override
	public void a(JSONObject jObj) {
		if (!isCallbackAlive()) {
			return;
		}

		// 数据缓存
		if (requestInfo.cacheMode == RequestInfo.cacheType.writeCache) {
			// The raw JSON is cached before parsing, whatever its result code, and only when
			// cacheMode is writeCache.
			saveResponseCache(jObj);
		}

		// Here the finish notification comes before parseJson, the reverse of a(String).
		requestInfo.listener.onFinishRequest(requestInfo.requestId);
		requestInfo.response.parseJson(jObj, d);

		// The same expired-session handling as a(String): toast, clear the session, then hand off
		// to onResponseAuthChange.
		if (requestInfo.authRetry &&
				(requestInfo.response.getResultCode() == -1001)) {
			ToastUtils.show(MyApplication.getInstance().getApplicationContext(), requestInfo.response.getMessage());

			// 清除过期的登录状态
			AlmenexUtils.clearSession();

			if (requestInfo.listener != null) {
				requestInfo.listener.onResponseAuthChange(requestInfo.response, requestInfo.requestId);
				return;
			}
		}

		if (requestInfo.silent && (requestInfo.response != null) && !requestInfo.response.isSuccess()) {
			// 静默请求并且失败，不回调接口
		} else {
			requestInfo.listener.onResponseSuccess(requestInfo.response, requestInfo.requestId);
		}
	}

	/**
	 * Forwards onBeforeRequest with the request id only while the listener is alive.
	 */
	@Override
	public void a() {
		if (isCallbackAlive()) {
			requestInfo.listener.onBeforeRequest(requestInfo.requestId);
		}
	}

	/**
	 * The finish notification is sent for every live listener, silent or not; only the toast
	 * choice depends on silent and on the listener's own handling.
	 */
	@Override
	public void a(Throwable arg0, String arg1) {
		if (!isCallbackAlive()) {
			return;
		}

		requestInfo.listener.onFinishRequest(
				requestInfo.requestId);

		// A true return from onResponseError means the listener handled the error itself, so no
		// toast is shown.
		if (!requestInfo.silent && !requestInfo.listener.onResponseError(arg0, arg1, requestInfo.requestId)) {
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

				// Status codes map to toasts as follows: 503 gives msg_170, 408 gives msg_209, and
				// 404 or 302 falls to msg_210.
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
		// The error body is logged even for silent requests and for errors the listener handled.
		if (!TextUtils.isEmpty(arg1)) {
			AppLogger.logWarn("errorResponse", arg1);
		}
	}

	/**
	 * 回调者不存在则不应该回复成功消息
	 */
	private boolean isCallbackAlive() {
		// A listener that is neither a Fragment nor an Activity is always treated as alive; only a
		// Fragment that is not added or an Activity that is finishing is rejected.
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
	 * Both the success and the error path go through b, with the decoded body where one was read.
	 */
	@Override
	protected void a(HttpResponse response) {
		// A missing response is reported as status 0 with no headers and an IllegalStateException.
		if (response == null) {
			IllegalStateException exception =
					new IllegalStateException("No response");
			b(0, null,
					exception, (String) null);
			return;
		}

		// Status line
		StatusLine status = response.getStatusLine();
		String r = null;

		try {
			HttpEntity entity = null;
			HttpEntity temp = response.getEntity();
			if (temp != null) {
				Header headKey = response.getFirstHeader("Api-Key");
				Header headGzip = response.getFirstHeader("Content-Encoding");

				// The comparison is exact and case-sensitive; any other value, or no header, takes
				// the plain-text branch.
				if ((headKey != null) && headKey.getValue().equals("ok")) {
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					InputStream istream = (InputStream) temp.getContent();
					byte[] buffer = new byte[256];
					int l;
					// read returns -1 at end of stream, which ends the loop; a 0-byte read just
					// writes nothing and continues.
					while ((l = istream.read(buffer)) >= 0)
						output.write(buffer, 0, l);

					// The bytes go through Rc4Cipher.encrypt with this handler's key first and
					// GzipUtils.decompressGzip second.
					r = GzipUtils.decompressGzip(Rc4Cipher.encrypt(output.toByteArray(), key));
				} else {
					// The entity is buffered and decoded by EntityUtils.toString, with c() as its
					// fallback charset argument.
					entity = new BufferedHttpEntity(temp);
					r = EntityUtils.toString(entity, c());
				}
			}
		} catch (IOException e) {
			// Consuming the entity drains the remaining content; a failure there is only printed,
			// so the original IOException is still reported.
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

		// Any status of 300 or more, redirects included, is reported as an HttpResponseException
		// that still carries the decoded body r.
		if (status.getStatusCode() >= 300) {
			HttpResponseException exception =
					new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
			b(status.getStatusCode(), response.getAllHeaders(),
					exception, r);
		} else {
			b(status.getStatusCode(), response.getAllHeaders(), r);
		}
	}

	/**
	 * 保存返回成功的缓存
	 */
	private void saveResponseCache(JSONObject jObj) {
		// The cache key is requestInfo.url, except for the hotel-list url, whose key is built from
		// its params; a null object writes nothing.
		if (jObj == null) {
			return;
		}

		// 酒店列表需要特殊处理
		if (requestInfo.url.equals("/local/hotel/QueryHotelList/")) {
			// With null params, a hotel-list response is not cached at all.
			JSONObject jsonObject = requestInfo.params;
			if (jsonObject != null) {
				try {
					// The key concatenates cityCode, areaCode, checkInDate, checkOutDate,
					// hotelStyle and distance with no separator, and absent or null entries add
					// nothing; for example, cityCode "SH" and distance "5" give "SH5".
					String saveResponseUrl = "";
					saveResponseUrl +=
							(jsonObject.isNull("cityCode") ? "" : jsonObject.getString("cityCode"));
					saveResponseUrl +=
							(jsonObject.isNull("areaCode") ? "" : jsonObject.getString("areaCode"));
					saveResponseUrl +=
							(jsonObject.isNull("checkInDate") ? "" : jsonObject.getString("checkInDate"));
					saveResponseUrl +=
							(jsonObject.isNull("checkOutDate") ? "" : jsonObject.getString("checkOutDate"));
					saveResponseUrl +=
							(jsonObject.isNull("hotelStyle") ? "" : jsonObject.getString("hotelStyle"));
					saveResponseUrl +=
							(jsonObject.isNull("distance") ? "" : jsonObject.getString("distance"));

					// When every listed param is absent or null, the key stays empty and nothing
					// is written.
					if (saveResponseUrl.length() > 0) {
						AppLogger.logError("zhs1", "saveResponseUrl = " + saveResponseUrl);
						FileCache.writeCache(jObj.toString(), saveResponseUrl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			FileCache.writeCache(jObj.toString(), requestInfo.url);
		}
	}

}
