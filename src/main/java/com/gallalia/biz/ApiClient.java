/*
 * Every public send path funnels into send, which serializes params, chooses the proxy from
 * useWifiProxy and posts to the URL from buildUrl with headers built for that request. JSON
 * requests get an AlmeNexResponseHandler holding the current guest's signKey; sendPlainRequest
 * uses AuthCodeHandler instead. The request overloads only forward to sendRequest. Cancelling by
 * URL rebuilds it with buildUrl, so it matches the URL that send posted.
 */
package com.gallalia.biz;

import android.content.Context;

import com.gallalia.R;
import com.gallalia.entity.AppHttpHeaderInfo;
import com.gallalia.entity.GuestInfo;
import com.loopj.android.http.a_2;
import com.loopj.android.http.c_2;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a RequestInfo to the app's API: a POST of its params as a JSON body to base URL + url,
 * with the AppHttpHeaderInfo fields as request headers. The base URL is the system property
 * "gallalia.api", else the string resource api_base_url.
 */
public class ApiClient {
	private static final int DEFAULT_TIMEOUT = 30000;

	public static String latitude;
	public static String longitude;
	public static String deviceNo;
	public static String appVersion;
	public static String channel;
	public static boolean useWifiProxy;

	/**
	 * One client is shared by all requests; DEFAULT_TIMEOUT is passed to it here at class load and
	 * again by setTimeout.
	 */
	private static final a_2 client = new a_2();

	static {
		client.a(DEFAULT_TIMEOUT);
	}

	public static void sendRequest(Context context, RequestInfo info) {
		sendRequest(context, info, null, null);
	}

	public static void sendRequest(Context context, RequestInfo info, Class dataClass) {
		sendRequest(context, info, dataClass, null);
	}

	public static void sendRequest(Context context, RequestInfo info, Class dataClass, Object tag) {
		GuestInfo guest = GuestInfo.GetInstance();
		// The key is null when no guest is held, as before login.
		String key = guest != null ? guest.signKey : null;
		// The handler built without a data class is used when dataClass is null.
		send(context, info, dataClass == null ? new AlmeNexResponseHandler(context, info, key, tag)
				: new AlmeNexResponseHandler(context, info, key, dataClass, tag));
	}

	public static void request(Context context, RequestInfo info) {
		sendRequest(context, info);
	}

	public static void request(Context context, RequestInfo info, Class dataClass) {
		sendRequest(context, info, dataClass);
	}

	/** The reply body is not JSON but raw bytes (the image captcha). */
	public static void sendPlainRequest(Context context, RequestInfo info) {
		// The built URL is also given to AuthCodeHandler; send builds the same URL again for the
		// post.
		String url = buildUrl(context, info.url);
		send(context, info, new AuthCodeHandler(context, info, url));
	}

	public static void cancelRequest(Context context, String url) {
		client.cancelRequests(context, buildUrl(context, url));
	}

	public static void cancelRequests(Context context) {
		client.cancelRequests(context, null);
	}

	public static void setTimeout() {
		client.a(DEFAULT_TIMEOUT);
	}

	private static void send(Context context, RequestInfo info, c_2 handler) {
		// Null params still post a JSON body, the empty object "{}".
		String body = info.params == null ? "{}" : info.params.toString();
		// useWifiProxy true passes null here, while false passes Proxy.NO_PROXY.
		client.setProxy(useWifiProxy ? null : Proxy.NO_PROXY);
		client.post(context, buildUrl(context, info.url), buildHeaders(),
				new StringEntity(body, "UTF-8"), "application/json; charset=utf-8", handler);
	}

	private static Header[] buildHeaders() {
		// A new AppHttpHeaderInfo is made on every call, so each request reads its header values
		// at send time.
		AppHttpHeaderInfo info = new AppHttpHeaderInfo();
		List<Header> headers = new ArrayList<>();
		addHeader(headers, "Token", info.getToken());
		addHeader(headers, "TimeStamp", info.getTimeStamp());
		addHeader(headers, "Source", info.getSource());
		addHeader(headers, "PhoneModel", info.getPhoneModel());
		addHeader(headers, "SignData", info.getSignData());
		return headers.toArray(new Header[0]);
	}

	private static void addHeader(List<Header> headers, String name, String value) {
		// Null values are skipped, so a missing value sends no header at all rather than an empty
		// one.
		if (value != null) {
			headers.add(new BasicHeader(name, value));
		}
	}

	private static String buildUrl(Context context, String url) {
		// The system property is checked first and overrides the string resource when set.
		String base = System.getProperty("gallalia.api");
		if (base == null) {
			base = context.getApplicationContext().getString(R.string.api_base_url);
		}
		// Trailing slashes are stripped from the base because the paths already start with one: a
		// base ending "api//" joined with "/client/guest/Logout/" gives
		// "api/client/guest/Logout/".
		return base.replaceAll("/+$", "") + url;
	}
}
