/*
 * Lists followed flights in a WebView and lets the page cancel or refresh them. After a page loads
 * with a non-empty attention list, the first entry is copied into F_NUM, F_DATE, DEP_CODE and
 * DES_CODE, service queries it, and a prompt-based bridge script is injected. The page's bridge
 * sends JSON through prompt, and onJsPrompt dispatches it to cancleAttentionService or refresh.
 * All requests answer on flowHandler, which tells them apart by the bundle's "requestid": 3 for
 * the first flight, -1000 plus an index for a refresh, and 77 or more for a cancel.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sSearchFlyByCode;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyByCode;
import com.norsabex.umesdk.helper.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注航班列表页面
 * 
 */
public class FlightAttentionActivity extends AbstractActivity {

	/**
	 * The script defines window.jsInterface only when it is absent, so injecting it again is
	 * harmless. Each onNativeFunction call packs the function name and three arguments as JSON
	 * with obj 'jsInterface' and hands it to prompt, which onJsPrompt intercepts.
	 */
	private static final String WEBVIEWJSDEC = "javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()";
	/**
	 * A refresh reply id is this base plus the list index, so index 0 gives -1000 and index 999
	 * gives -1; the handler accepts -1000 through -1.
	 */
	private final int REQ_REFRESH = -1000;
	/**
	 * Holds the subscription id of the latest cancel request; the handler reads it when the reply
	 * id is exactly 77.
	 */
	long subId;

	private WebViewClient webclient = new WebViewClient() {
		// The bridge goes only into pages from the first page's origin.
		private String pageOrigin;

		public void onLoadResource(WebView webview, String url) {
		}

		// The origin is scheme plus authority. The first finished page fixes pageOrigin, and a
		// later page from another origin still triggers the query but does not get the bridge.
		public void onPageFinished(WebView webview, String url) {
			Uri uri = Uri.parse(String.valueOf(url));
			String origin = uri.getScheme() + "://" + uri.getAuthority();
			if (pageOrigin == null) {
				pageOrigin = origin;
			}
			if (Tools.getAttentionList() != null
					&& Tools.getAttentionList().size() > 0) {
				AttentionData attentionList = (AttentionData) Tools
						.getAttentionList().get(0);
				F_NUM = attentionList.getPflycode();
				F_DATE = attentionList.getPdate1();
				DEP_CODE = attentionList.getPcity1();
				DES_CODE = attentionList.getPcity2();
				service();
				if (origin.equals(pageOrigin)) {
					webView.loadUrl(WEBVIEWJSDEC);
				}
			} else {
				// With no attentions, render gets an empty flight status plus the stored attention
				// data and the flag 'true'.
				webView.loadUrl("javascript:render('" + UA + "','"
						+ jsString(gson.toJson(new S2cFlyStatusOrFlyList())) + "','"
						+ jsString(gson.toJson(Tools.getAttentions()))
						+ "','true')");
			}
		}

		public void onPageStarted(WebView webview, String url, Bitmap favicon) {
		}

		public boolean shouldOverrideUrlLoading(WebView webview, String url) {

			return false;
		}

	};
	private android.webkit.WebChromeClient wcclient = new WebChromeClient() {
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			System.out.println(message);
			result.cancel();
			return false;
		}

		/**
		 * 处理页面通过 prompt 发来的调用
		 */
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			// Only prompts whose message contains "jsInterface" are handled here; other prompts
			// return false and get default handling. Cancelling the result and returning true ends
			// the prompt with a null answer on the page.
			if (!TextUtils.isEmpty(message) && message.contains("jsInterface")) {
				JSParamInf jsParamInf = gson.fromJson(message, JSParamInf.class);
				if (jsParamInf != null && jsParamInf.getFunc() != null) {
					switch (jsParamInf.getFunc()) {
					case "cancleAttentionService":
						// The first argument is a list index; text that is not a number makes
						// Integer.parseInt throw. The "goAirport" call is accepted but does
						// nothing.
						if (!isEmptyString(jsParamInf.getArgs()[0])) {
							cancleAttentionService(Integer
									.parseInt(jsParamInf.getArgs()[0]));
						}
						break;
					case "refreshBg":
						if (!isEmptyString(jsParamInf.getArgs()[0])) {
							refresh(Integer.parseInt(jsParamInf.getArgs()[0]));
						}
						break;
					case "goAirport":

						break;
					}
				}
				result.cancel();
				return true;
			}
			return false;
		}
	};

	/**
	 * The argument is a position in Tools' attention list; an index at or past the list size sends
	 * nothing.
	 */
	final void cancleAttentionService(int i) {

		List attentions = Tools.getAttentionList();
		if (i < attentions.size()) {
			// The id is kept in the field because a reply tagged exactly 77 carries no id and
			// falls back to this value.
			subId = ((AttentionData) attentions.get(i)).getSubId();
			C2sCancelSubFs req = new C2sCancelSubFs();
			List list = new ArrayList();
			list.add(subId + "");
			req.setSubidList(list);
			// The reply id encodes the subscription. For example, subId 5 gives 82, and the
			// handler removes attention 82 - 77 = 5. Ids that do not fit use 77, which reads subId.
			doBusiness(
					new Req("query", "200305", req,
							3, ""),
					new Resp(subId >= 0 && subId <= Integer.MAX_VALUE - 77 ? (int) subId + 77 : 77,
							"对不起，删除关注失败",
							"com.norsabex.umesdk.flightstatus.data.s2c.S2cCancelSubFs",
							flowHandler));
		}
	}

	private Handler flowHandler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// The "requestid" is the id given to Resp when the request was sent. Message 1 carries
			// reply data; message 2 only shows a toast saying no flight was found.
			int requestId = bundle.getInt("requestid");
			switch (msg.what) {
			case 1:
				if (requestId == 3) {
					S2cFlyStatusOrFlyList data = (S2cFlyStatusOrFlyList) bundle
							.getSerializable("data");
					// The SDK list is copied into pflystatus before ptype is checked, so both
					// branches read the same array.
					data.setPflystatus(data.getS2cFlightStatusReturnForSDKList());
					String ptype = data.getPtype();
					// When ptype is "1" and several flights come back, only the flight whose
					// departure airport, arrival airport and code all match the first attention is
					// kept. If several match, the last one wins; if none match, all flights are
					// kept.
					if ("1".equals(ptype)) {
						S2cSearchFlyByCode[] s2cDatas = data.getPflystatus();
						if (s2cDatas.length > 1) {
							AttentionData datas = (AttentionData) Tools
									.getAttentionList().get(0);
							for (S2cSearchFlyByCode dataSearch : s2cDatas) {
								if (datas.getPcity1().equals(
										dataSearch.getPairport1())
										&& datas.getPcity2().equals(
												dataSearch.getPairport2())
										&& datas.getPflycode().equals(
												dataSearch.getPflycode())) {
									data = new S2cFlyStatusOrFlyList();
									data.setPflystatus(new S2cSearchFlyByCode[] { dataSearch });
								}
							}
						}
					}

					webView.loadUrl("javascript:render('"
							+ UA
							+ "','"
							+ jsString(gson.toJson(data))
							+ "','"
							+ jsString(gson.toJson(Tools.getAttentions()))
							+ "','true')");
				} else if (requestId >= REQ_REFRESH && requestId < 0) {
					S2cFlyStatusOrFlyList data = (S2cFlyStatusOrFlyList) bundle
							.getSerializable("data");
					data.setPflystatus(data.getS2cFlightStatusReturnForSDKList());
					String ptype = data.getPtype();
					// The list index is recovered by subtracting the base, so -998 gives 2, the
					// same index refresh was called with.
					int item = requestId - REQ_REFRESH;
					if ("1".equals(ptype)) {
						S2cSearchFlyByCode[] s2cDatas = data.getPflystatus();
						if (s2cDatas.length > 1) {
							AttentionData datas = (AttentionData) Tools
									.getAttentionList().get(item);
							for (S2cSearchFlyByCode dataSearch : s2cDatas) {
								if (datas.getPcity1().equals(
										dataSearch.getPairport1())
										&& datas.getPcity2().equals(
												dataSearch.getPairport2())
										&& datas.getPflycode().equals(
												dataSearch.getPflycode())) {
									data = new S2cFlyStatusOrFlyList();
									data.setPflystatus(new S2cSearchFlyByCode[] { dataSearch });
								}
							}
						}
					}
					webView.loadUrl("javascript:refreshPage('"
							+ item
							+ "','"
							+ jsString(gson.toJson(data)) + "')");

				} else if (requestId == 77) {
					S2cCancelSubFs data = (S2cCancelSubFs) bundle
							.getSerializable("data");
					if (data.getResult() == 0) {
						webView.loadUrl("javascript:showFollowResult('cancelSubscribe','1')");
						// This reads the field at reply time, so if another cancel started before
						// this reply arrived, the newer subId is removed.
						Tools.removeAttention(subId);
					} else {

						webView.loadUrl("javascript:showFollowResult('cancelSubscribe','0')");
					}
				} else if (requestId > 77) {
					S2cCancelSubFs data = (S2cCancelSubFs) bundle
							.getSerializable("data");
					if (data.getResult() == 0) {
						webView.loadUrl("javascript:showFollowResult('cancelSubscribe','1')");
						Tools.removeAttention(requestId
								- 77);
					} else {

						webView.loadUrl("javascript:showFollowResult('cancelSubscribe','0')");
					}
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(),
						"很抱歉，暂时未查询到航班信息！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

	};

	static boolean isEmptyString(String s) {
		return s == null || s.length() == 0;
	}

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
			case (char) 0x2028: sb.append("\\x{2028}".replace("x{2028}", "u2028")); break;
			case (char) 0x2029: sb.append("\\x{2029}".replace("x{2029}", "u2029")); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * Works like service, but it takes the attention at index i, overwrites the shared flight
	 * fields, and tags the reply i + REQ_REFRESH. An index outside the list makes get throw.
	 */
	final void refresh(int i) {
		AttentionData attentionData = (AttentionData) Tools
				.getAttentionList().get(i);
		F_NUM = attentionData.getPflycode();
		F_DATE = attentionData.getPdate1();
		DEP_CODE = attentionData.getPcity1();
		DES_CODE = attentionData.getPcity2();
		// A missing flight code or date shows a toast saying the request parameters cannot be
		// empty, and sends nothing.
		if (TextUtils.isEmpty(F_NUM) || TextUtils.isEmpty(F_DATE)) {
			Toast.makeText(getApplicationContext(),
					"请求参数不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			C2sSearchFlyByCode req = new C2sSearchFlyByCode();
			req.setRflycode(F_NUM);
			req.setRdate(F_DATE);
			req.setRendcity(DES_CODE);
			req.setRstartcity(DEP_CODE);
			doBusiness(
					new Req("query", "300027",
							req,
							3,
							Tools.getKey(
									getApplicationContext(),
									new String[] { F_NUM, DES_CODE, DEP_CODE,
											F_DATE })),
					new Resp(
							i + REQ_REFRESH,
							"",
							"com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList",
							flowHandler));
		}
	}

	/**
	 * Reads the shared flight fields, which onPageFinished fills from the first attention. The
	 * reply is tagged 3, the id the handler renders with render.
	 */
	final void service() {
		if (TextUtils.isEmpty(F_NUM) || TextUtils.isEmpty(F_DATE)) {
			Toast.makeText(getApplicationContext(),
					"请求参数不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			C2sSearchFlyByCode req = new C2sSearchFlyByCode();
			req.setRflycode(F_NUM);
			req.setRdate(F_DATE);
			req.setRendcity(DES_CODE);
			req.setRstartcity(DEP_CODE);
			doBusiness(
					new Req("query", "300027",
							req,
							3,
							Tools.getKey(
									getApplicationContext(),
									new String[] { F_NUM, DES_CODE, DEP_CODE,
											F_DATE })),
					new Resp(
							3,
							"",
							"com.norsabex.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList",
							flowHandler));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl("file:///android_asset/src/pages/search/index.html");
		webView.setWebViewClient(webclient);
		// The chrome client is required because page calls reach native code only through its
		// onJsPrompt.
		webView.setWebChromeClient(wcclient);

	}
}
