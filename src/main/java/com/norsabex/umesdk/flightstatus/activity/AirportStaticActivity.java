/*
 * Shows airport information in a WebView. onCreate loads a bundled page and installs a client
 * whose page-finished callback calls service, which sends a query for AIRPORT_CODE with
 * flowHandler as the reply target. When flowHandler gets message 1, it takes the S2cAirportHome
 * stored under "data" in the bundle and serializes it to JSON. It then passes UA and the escaped
 * JSON to the page's render function.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sAiportHome;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cAirportHome;

/**
 * 机场信息页面
 * 
 */
public class AirportStaticActivity extends AbstractActivity {

	private WebViewClient webclient = new WebViewClient() {
		public void onLoadResource(WebView webview, String url) {
		}

		// Each finished page load, reloads included, sends a new airport query, so the page is
		// rendered again after every load.
		public void onPageFinished(WebView webview, String url) {

			service();
		}

		public void onPageStarted(WebView webview, String url,
				android.graphics.Bitmap favicon) {

		}

		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			return false;
		}

	};

	private Handler flowHandler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();

			switch (msg.what) {
			case 1:
				S2cAirportHome data = (S2cAirportHome) bundle
						.getSerializable("data");
				webView.loadUrl("javascript:render('"
						+ UA
						+ "','"
						+ jsString(gson.toJson(data)) + "')");
				break;
			}
		}
	};

	public AirportStaticActivity() {
	}

	/**
	 * Escapes text so it can sit inside a single-quoted JavaScript literal in a javascript: URL.
	 * Backslash, quote, percent, '<', CR and LF become escape sequences, so the text holds none of
	 * them raw. For example, it's becomes it\'s and a%b becomes a\x25b.
	 */
	private static String jsString(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '%': sb.append("\\x25"); break;
			case '<': sb.append("\\x3c"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			// The replace turns the literal into backslash-u2028 at runtime; U+2028 and U+2029 end
			// a line in older JavaScript string literals.
			case (char) 0x2028: sb.append("\\x{2028}".replace("x{2028}", "u2028")); break;
			case (char) 0x2029: sb.append("\\x{2029}".replace("x{2029}", "u2029")); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	final void service() {

		C2sAiportHome req = new C2sAiportHome();
		req.setAirPort(AIRPORT_CODE);

		Req req1 = new Req("query", "200350", req,
				3, "");
		Resp resp = new Resp(
				0,
				"",
				"com.norsabex.umesdk.flightstatus.data.s2c.S2cAirportHome",
				flowHandler);
		doBusiness(req1, resp);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/src/pages/list/index.html");
		webView.setWebViewClient(webclient);
	}
}
