/*
 * Intercepts URLs a WebView is about to load and handles two in-app schemes itself: share links
 * open a share popup, and travel-callback links step back from or close the hosting page. Both
 * shouldOverrideUrlLoading variants funnel into intereptLoadUrl. It returns true to stop the
 * WebView from loading a URL it has handled, and false to fall through to default loading. The
 * stored context is cast to Activity for navigation and sharing, so it must be an Activity. Every
 * SSL error cancels the load and shows a toast.
 */
package com.gallalia.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almenex.model.ShareWXMiniProgramInfo;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.auth.ShareApiUtils;
import com.gallalia.entity.AppEntity;

public abstract class UrlInterceptWebViewClient extends WebViewClient {

	/**
	 * Cast to Activity in intereptLoadUrl and intereptToShare, so a context that is not an
	 * Activity fails there with a ClassCastException.
	 */
	protected Context context;

	protected boolean isCheked;

	protected UrlInterceptWebViewClient(Context context) {
		this.context = context;
	}

	/**
	 * 重写WebViewClient 的shouldOverrideUrlLoading方法,从WebResourceRequest中取url
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// 先判断是否为空,不为空再取url
		String url = "";
		// A null request or null URL skips interception and defers to the default handling.
		if (request != null && request.getUrl() != null) {
			url = request.getUrl().toString();
			// An empty URL string also skips interception.
			if (!CommonUtils.isEmpty(url))
				if (intereptLoadUrl(view, url)) {
					return true;
				}
		}
		return super.shouldOverrideUrlLoading(view, request);
	}

	/**
	 * 重写WebViewClient 的shouldOverrideUrlLoading方法,直接传入url
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {

		AppLogger.logError("weblife", "webview shouldOverrideUrlLoading,url:::" + url);
		// A null url reaches intereptLoadUrl, where both checks use TextUtils.isEmpty, treat it as
		// no match and return false.
		if (intereptLoadUrl(webView, url)) return true;
		return super.shouldOverrideUrlLoading(webView, url);
	}

	/**
	 *
	 * 截获加载的url地址 判断是否是自己应用内需要处理的情况
	 *
	 * @param webview 触发的WebView
	 * @param url     webView 需要加载的url
	 */
	private boolean intereptLoadUrl(WebView webview, String url) {

		// 拦截分享
		if (checkIsShareUrl(url)) {
			// Share is tested first, so a URL containing both schemes is handled as a share.
			intereptToShare(webview, url);
			return true;
		}

		// 携程支付完成回调
		if(checkIsXieChengBackUrl(url)) {

			// 判断历史栈数量,成立则回退上一页面 , 或结束当前页面
			if (((Activity)context).getFragmentManager().getBackStackEntryCount() > 0) {

				// With fragments on the back stack, a synthetic back key press is sent to the
				// Activity; otherwise the Activity finishes with the back transition animation.
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, -1);
				((Activity)context).onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
			} else {
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
			// Returns true on both branches, so the WebView never loads the callback URL.
			return true;
		}

		return false;
	}

	void intereptToShare(WebView webView, String url) {

		// 把 6 个字符的 scheme 换成 http 再解析参数
		url = "http" + url.substring(6);
		Bundle bundle = DisplayUtils.parseUrlParams(url);
		String description = bundle.getString("description");
		String shareUrl = bundle.getString("url");
		String shareTitle = bundle.getString("title");
		String shareImage = bundle.getString("imageUrl");
		String from = bundle.getString("from");
		if (CommonUtils.isEmpty(from) || !from.equalsIgnoreCase("marketActivity")) {
			description = (description == null ? "" : description) + shareUrl;
		}

		ShareWXMiniProgramInfo miniProgramInfo = new ShareWXMiniProgramInfo();
		// The XCX prefix is compared against the rewritten URL, ignoring case; without that prefix
		// the mini-program info stays as newly constructed.
		if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http://ShareToApp/XCX?".toLowerCase())) {
			String path = bundle.getString("Path");
			String minPid = bundle.getString("MinPId");
			String picUrl = bundle.getString("PicUrl");
			String webpageUrl = bundle.getString("WebpageUrl");
			// A missing MinPId falls back to a fixed constant.
			if (TextUtils.isEmpty(minPid))
				minPid = "YOUR_MINI_PROGRAM_ID";
			// Fields are copied only when both Path and WebpageUrl are present; otherwise the
			// empty info object is still passed into the share content.
			if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(webpageUrl)) {
				miniProgramInfo.setOpenID(minPid);
				miniProgramInfo.setPicUrl(picUrl);
				miniProgramInfo.setWebpageUrl(webpageUrl);
				miniProgramInfo.setPath(path);
				miniProgramInfo.setTitle(shareTitle);
			}
		}

		ShareApiUtils shareUtil = new ShareApiUtils();
		// The Activity cast requires context to be an Activity; the two trailing string arguments
		// are passed to setShareData as given.
		shareUtil.setShareData((Activity) context, new ShareApiUtils.ShareContent(shareTitle, description, shareImage, shareUrl, miniProgramInfo, true), "URL分享链接", "800").showSharePopup(webView);
	}

	@SuppressLint({"DefaultLocale"})
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// cancel() stops the load for every SSL error, whatever its type, and the user then sees a
		// toast.
		handler.cancel();
		ToastUtils.show(context, "网站证书不可信或已过期");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		AppLogger.logError("weblife", "webview onPageFinished,url:::" + url);
	}

	/**
	 * 验证是否需要检测 登录的url地址
	 */
	private boolean checkIsShouldValidationAccount(String url) {

		if (!TextUtils.isEmpty(url)) {
			String pages = AppEntity.GetInstance(context).AUTO_LOGIN_PAGE;
			if (!TextUtils.isEmpty(pages)) {
				String[] pageArray = pages.split("\\|");
				for (String page : pageArray) {
					if (url.toLowerCase().contains(page.toLowerCase())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean checkIsShareUrl(String url) {

		String globalPageScheme = "sample://ShareToApp";
		if (!TextUtils.isEmpty(url) && url.toLowerCase().contains(globalPageScheme.toLowerCase())) {
			return true;
		}
		return false;
	}

	private boolean checkIsXieChengBackUrl(String url) {
		String globalPageScheme = "SAMPLE://travel?";
		if (!TextUtils.isEmpty(url) && url.toLowerCase().contains(globalPageScheme.toLowerCase())) {
			return true;
		}
		return false;
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);
	}

}
