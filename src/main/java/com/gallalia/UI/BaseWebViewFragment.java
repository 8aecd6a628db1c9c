/*
 * Hosts an H5 page in a WebView and connects it to native screens through two JavaScript bridges,
 * registered as "almenex" and "handler". onCreateView rewrites url to carry source=app, installs
 * the chrome client, and then calls configureWebSettings, bindJsBridge, loadContent and
 * registerSmsReceiver in that order. Native results come back through onActivityResult (payment,
 * login, pickers, calendar, file chooser), onItemOpened/onItemClosed (LoginFragment dialogs) and
 * onResponseSuccess (network). Most of these end by reloading url with login headers, or by
 * calling a page function through webView.loadUrl("javascript:..."). Callback names, url,
 * headerMap and memberCode are kept in fields between a bridge call and the result it waits for.
 */
package com.gallalia.UI;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.almenex.alicredit.AliCreditHandler;
import com.almenex.home.redpackage.WifiConnector;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.hotel.model.HotelCommentDetail;
import com.almenex.hotel.model.HotelMapPage;
import com.almenex.hotel.onlinecheckin.ActOnlineCheckinGuide;
import com.almenex.hotel.order.bookingsuccess.BookOrderSuccessActivity;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.hotel.order.bookingsuccess.model.H5SelectedRoomResult;
import com.almenex.hotel.order.createorder.popupwindow.SelectPersonPopupwindow;
import com.almenex.htrip.TripAddedFlag;
import com.almenex.htrip.addtrip.ACTAddFlight;
import com.almenex.hwallet.AddMailingAddrActivity;
import com.almenex.hwallet.model.MailAddresses;
import com.almenex.hwallet.view.CheckAddressPoupWindow;
import com.almenex.main.LoginActivity;
import com.almenex.main.Main2Activity;
import com.almenex.model.city.CityInfo;
import com.almenex.new_hotel.HotelCommentActivity;
import com.almenex.new_hotel.HotelDetailGalleryActivity;
import com.almenex.permission.PermissionHelper;
import com.almenex.selfselectroom.H5SelectedRoomPayResult;
import com.almenex.share.HMallShareCallbackData;
import com.almenex.utils.AppConstants;
import com.almenex.utils.AppLogger;
import com.almenex.utils.DeviceIds;
import com.almenex.utils.WifiNameChecker;
import com.almenex.webview.CustomWebViewClient;
import com.almenex.webview.UrlIntentFactory;
import com.vellavan.NimUtils;
import com.vellavan.session.SessionHelper;
import com.gallalia.R;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.HotelDatabaseHelper;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MapNavigator;
import com.gallalia.Common.MapRouteDialog;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.UI.dialog.MemberCodePresenter;
import com.gallalia.UI.fragment.My.AddPeopleActivity;
import com.gallalia.UI.fragment.My.LoginFragment;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.UI.fragment.My.SelectionHolder;
import com.gallalia.UI.model.CookieItem;
import com.gallalia.UI.model.WebFoundEntity;
import com.gallalia.auth.ShareApiUtils;
import com.gallalia.auth.ShareListener;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;
import com.gallalia.biz.response.GuestInfoResponse2;
import com.gallalia.biz.response.ValueResponse;
import com.gallalia.entity.AppHttpHeaderInfo;
import com.gallalia.entity.AppYISUHttpHeaderInfo;
import com.gallalia.entity.HotelImage;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.entity.MailAddress;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.PermanentPerson;
import com.gallalia.entity.Promotions;
import com.gallalia.hotel.HotelRouteActivity;
import com.gallalia.hotel.model.HotelRouteNeedInfo;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.pay.commonpay.CommonPayActivityV2;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.pay.hotelpay.HotelPayActivity;
import com.gallalia.pay.hotelpay.OrderDetailLoader;
import com.gallalia.widget.TelPop;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each CustomWebViewClient callback is forwarded to a protected method, so a subclass can override
 * the behaviour. onItemOpened and onItemClosed receive the codes that were passed to
 * LoginFragment.newInstanceWithPrePage.
 */
public class BaseWebViewFragment extends BaseFragment implements OnClickListener, CustomWebViewClient.WebViewClientListener, PositionListener {

	private final String tag					= BaseWebViewFragment.class.getSimpleName();
	final private int	 requestCode			= 1;
	protected RelativeLayout errorView;
	/**
	 * Handed to CustomWebViewClient in bindJsBridge, so it must be set before onCreateView runs.
	 */
	public String roomNumberStr;							//选房用选择的房间数量

	protected WebView	 webView;

	protected boolean	 zoomEnabled			= false;
	/**
	 * Page address. onCreateView inserts source=app into it, onFinishLoading overwrites it with
	 * the URL to return to after login, and every post-login reload uses it.
	 */
	public String		 url					= null;
	/**
	 * Shown as the action bar title, and used as the fallback when the page reports a title that
	 * starts with http.
	 */
	public String		 title					= null;
	/**
	 * hideLoading sets this true after a load error and markLoadError clears it when a page
	 * starts. restoreLoadState reads it to decide whether the error view stays visible.
	 */
	protected boolean	 pageLoaded				= false;
	/**
	 * When true, onCreateView resets the web view's layer type to none on Honeycomb and later.
	 * This happens before any video hardware layer is applied.
	 */
	protected boolean	 useHardwareLayer;
	protected boolean	 actionBarVisible		= true;
	/**
	 * Guards every use of progressBar in this class. The bar is still looked up when this is
	 * false, so it can be hidden.
	 */
	protected boolean	 showProgress			= true;

	/**
	 * errorView and errorText are only looked up when this is true. Every access to errorView is
	 * therefore behind this flag, and it must be set before onCreateView.
	 */
	public boolean		 showErrorView			= false;
	protected boolean	 pendingLoad			= false;

	/**
	 * Compared with "HelloAlmenexSecondPage" to restore a saved cookie, and with a string resource
	 * to record browse history. It is also passed to CustomWebViewClient.
	 */
	protected String	 pageSource;

	protected String	 extraParam				= "";
	/**
	 * Passed unchanged to CustomWebViewClient in bindJsBridge.
	 */
	protected String	 callBackUrl;
	/**
	 * Created lazily by openAppLink on its first use and then reused.
	 */
	UrlIntentFactory h5Router;

	/**
	 * Keyword lists separated by '|', read from preferences ("needlogin", "needsign") in
	 * onCreateView. An empty list matches nothing, because containsAny returns false for it.
	 */
	private String		loginUrlKeywords;
	private String		signUrlKeywords;
	/**
	 * Extra HTTP headers for loading url; null means none have been chosen yet. loadContent fills
	 * it, every successful login replaces it with the login headers, and
	 * loadUrlWithParams/loadUrlWithHeaders pick a loading path depending on whether it is null.
	 */
	protected Map<String, String> headerMap;
	protected HotelQueryEntity hotelQueryEntity;

	/**
	 * Callback name kept by userToken_call while the login dialog opened with
	 * REQUEST_CODE_GET_TOKEN is showing. onItemOpened then sends the headers to this name.
	 */
	private String		pendingCallType			= "";

	protected ProgressBar progressBar;
	private TextView	 errorText;
	private RelativeLayout rootView;
	protected OnCallBackListener callBackListener;
	/**
	 * Last URL given to loadWorkUrl. Dialog code 3 in onItemOpened reloads it.
	 */
	private String		workThreadUrl;

	/**
	 * Starts true and is cleared after the first matching title is saved. saveScanHistory
	 * therefore runs at most once per fragment instance.
	 */
	private boolean		titleHandled			= true;
	/**
	 * Set when a page starts and cleared on go-back. A tap on the error view stops a load still
	 * marked as failed before it reloads.
	 */
	private boolean		loadFailed;

	public Promotions	promotion				= null;
	private ShareApiUtils.ShareContent shareContent;
	/**
	 * Name of the page function that receives share results. Both the share listener and the SMS
	 * receiver call it.
	 */
	private String		shareCallbackName;

	/**
	 * When true, a successful login first fetches a member code and appends "&Success=true" to
	 * url, and only then reloads.
	 */
	public boolean		needSuccessDialog		= false;
	public String memberCode;
	boolean				hasVideo;
	/**
	 * When true, onKeyDown skips web history and the AliCredit check. goBackOrFinish then opens
	 * Main2Activity before closing the activity.
	 */
	public boolean		backToHome;
	public BookingCompleteLocalDataInfo completeBookingData;
	/**
	 * Taken from the hotel pay result in handlePayResult. It is returned to the opener by
	 * H5CheckIn when selectfrom is 1.
	 */
	private BookingCompleteLocalDataInfo payBookingData;

	private String		targetLevel;
	/**
	 * Code passed to LoginFragment by LoginClick. onItemOpened tests it before every other code,
	 * so a dialog closing with 1 always runs loadCallUrlWithType.
	 */
	private int			loginRequestCode		= 1;
	WifiConnector		wifiConnector;


	private View		customView;							// view that replace the content view used when playing video
	/**
	 * Kept between onShowCustomView and onHideCustomView, so the web view can be told that the
	 * full-screen view was removed.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;

	private Context		contextActivity;					//当前activity对象

	/**
	 * When a listener is set, native page jumps, reload taps, new H5 pages, chat and device
	 * requests go to it instead of the default handling here.
	 */
	public void setFragmentListener(WebViewFragmentListener l) {
		this.fragmentListener = l;
	}

	private WebViewFragmentListener fragmentListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as a Context for toBookResult and for the action bar text colour.
		contextActivity = activity;
	}

	@Override
	public void onLoadError() {
		hideLoading();
	}

	/**
	 * Runs on a load error: it resets and hides the progress bar, marks pageLoaded, and shows the
	 * error view when that view exists.
	 */
	protected void hideLoading() {
		if (showProgress) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
		}
		pageLoaded = true;
		if (showErrorView) {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCallBackUrl(String url) {
		fireCallBack(url);
	}

	/**
	 * Shared by web client callback URLs and the GoTopay bridge. It does nothing when no
	 * OnCallBackListener is attached.
	 */
	protected void fireCallBack(String url) {
		if (callBackListener != null) {
			callBackListener.onCallBack(url);
		}
	}

	@Override
	public void onGoBack() {
		restoreLoadState();
	}

	/**
	 * Runs when the client reports a go-back. It clears loadFailed and shows the error view only
	 * if hideLoading recorded an error (pageLoaded true). Otherwise it hides the view, and it
	 * always hides the progress bar.
	 */
	protected void restoreLoadState() {
        if ("source=app".equalsIgnoreCase(pageSource)) {
		}
		loadFailed = false;
		if (showErrorView) {
			if (pageLoaded) {
				errorView.setVisibility(View.VISIBLE);
			} else {
				errorView.setVisibility(View.GONE);
			}
		}
		if (showProgress) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageStart() {
		markLoadError();
	}

	/**
	 * Runs at every page start, so a later error or back event sees loadFailed true and pageLoaded
	 * false until hideLoading or restoreLoadState changes them.
	 */
	protected void markLoadError() {
		this.loadFailed = true;
		pageLoaded = false;
	}

	@Override
	public void onBackStackPop() {
		simulateBack();
	}

	/**
	 * Passes KEYCODE_BACK as keyCode, but the event carries -1 as its own key code. onKeyDown's
	 * backToHome branch tests event.getKeyCode(), so this simulated press never re-enters
	 * goBackOrFinish, which itself calls this method.
	 */
	protected void simulateBack() {
		this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, -1));
	}

	@Override
	public void onLoginRequired(String url) {
		// Sends the user to LoginActivity. url is replaced so the login result reloads this
		// address.
		onFinishLoading(url);
	}

	@Override
	public void onVideoDetected() {
		reloadPage();
	}

	/**
	 * reload page with a hardware layer once a video is detected
	 */
	protected void reloadPage() {
		if (!hasVideo) {
			hasVideo = true;
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			webView.reload();
		}
	}

	@Override
	public void onInterceptUrl(final String url) {
		openPage(url);
	}

	/**
	 * With a fragment listener, the URL goes to gotoNativePage on the UI thread. Otherwise
	 * openAppLink tries to turn it into an Intent.
	 */
	protected void openPage(final String url) {
		if (this.fragmentListener != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fragmentListener.gotoNativePage(url);
				}

			});
		} else {
			openAppLink(url);
		}
	}

	@Override
	public void onStartIntent(Intent intent, int requestCode) {
		startIntentForResult(intent, requestCode);
	}

	/**
	 * A positive code starts the intent for a result, and the reply arrives in onActivityResult.
	 * Otherwise a non-null intent is started plainly and any exception from starting it is
	 * ignored.
	 */
	protected void startIntentForResult(Intent intent, int requestCode) {
		if (requestCode > 0) {
			this.startActivityForResult(intent, requestCode);
		} else if (intent != null) {
			try {
				this.startActivity(intent);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Must run after webView is found, because the promotion share content reads the page title
	 * from it. It also creates wifiMonitor, which curWifiName relies on.
	 */
	private void initActionBar() {
		actionBar = ((ActionBar) view.findViewById(R.id.actionBar));
		actionBar.setFragment(this);

		actionBar.setHomeBtnIcon(getString(R.string.icft_navbar_quxiao));
		actionBar.setHomeBtnIconSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		actionBar.setOnClickHomeListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				goBackOrFinish();
			}

		});

		actionBar.setVisibility(actionBarVisible ? View.VISIBLE : View.GONE);
		if (!TextUtils.isEmpty(title)) {
			actionBar.setTitle(title);
		}
		if (promotion != null) {
			actionBar.setShowAction(true);
			actionBar.setActionTitle("分享");

			// Built once from the promotion's description plus link. The page's share bridge
			// methods may replace it later.
			shareContent = new ShareApiUtils.ShareContent(promotion.descript + promotion.link, DisplayUtils.getPageTitle(webView), promotion.link);
			actionBar.setOnClickActionListener(new OnClickListener() {
				public void onClick(View view) {
					new ShareApiUtils().setShareData(activity, shareContent, "活动详情页面", pageNumStr).showSharePopup(webView);
				}
			});
		}
		actionBar.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		actionBar.txtAction.setTextColor(contextActivity.getResources().getColor(R.color.color_333));
		// Created only here, so wifiMonitor stays null until onCreateView has run.
		wifiMonitor = new WifiNameChecker(getContext(), createWifiCallback(), "2");

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The page number that is forwarded to the share, phone, login, map and payment screens
		// opened from here. It is assigned before super.onCreate runs.
		pageNumStr = "800";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with webView.onPause in onPause, so timers and media in the page stop while the
		// fragment is paused.
		webView.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape, which onShowCustomView requests for full-screen video, switches the window to
		// full screen. Portrait switches it back.
		switch (newConfig.orientation) {
			case android.content.res.Configuration.ORIENTATION_LANDSCAPE:

				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			case android.content.res.Configuration.ORIENTATION_PORTRAIT:
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Static flags on DisplayUtils, reset every time a view is created here.
		DisplayUtils.webViewActive = true;
		DisplayUtils.webViewLoading = false;

		webView = (WebView) view.findViewById(R.id.webview);
		rootView = (RelativeLayout) view.findViewById(R.id.webviewRootView);

		// Read on every view creation, so a change to these preferences applies to the next page
		// opened.
		loginUrlKeywords = AppPreferences.getString2("needlogin", "");
		signUrlKeywords = AppPreferences.getString2("needsign", "");

		if (!TextUtils.isEmpty(url)) {
			// Video detection is case-insensitive: "HAS_VIDEO=TRUE" also sets hasVideo.
			hasVideo = url.toLowerCase().contains("has_video=true");
			if (!containsAny(url, signUrlKeywords)) {
				if ( !url.contains("http://www.baidu.com/") ) {
					if (url.contains("?")) {
						int index = url.indexOf("?");
						url = url.substring(0, index + 1) + "source=app&" + url.substring(index + 1, url.length());
					} else {
						url += "?source=app";
					}
				}
			}
		}
		if (showErrorView) {
			errorView = (RelativeLayout) view.findViewById(R.id.webviewError);
			errorText = (TextView) view.findViewById(R.id.webViewTV);
			errorView.setOnClickListener(this);
		}
		progressBar = (ProgressBar) view.findViewById(R.id.horizontal_progress_native);

		webView.setVisibility(View.VISIBLE);
		if (showProgress) {
			progressBar.setVisibility(View.VISIBLE);
			// Nudging the progress by one makes the bar visible right away, before the first real
			// progress event arrives.
			progressBar.setProgress(progressBar.getProgress() + 1);
		} else {
			progressBar.setVisibility(View.GONE);
		}

		initActionBar();

        // Runs before the hasVideo check below, so a page with a detected video still ends up on a
        // hardware layer.
        if (useHardwareLayer && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		webView.getSettings().setLoadWithOverviewMode(true);

		// load pre-detected video with hardware layer support
		if (hasVideo) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String Url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Every download is handed to the system as an ACTION_VIEW intent. Nothing is
				// downloaded inside the fragment, and nothing happens while the activity is
				// finishing.
				if (!activity.isFinishing()) {
					Uri uri = Uri.parse(Url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onHideCustomView() {
				webView.setVisibility(View.VISIBLE);

				if (customView != null) {

					customView.setVisibility(View.GONE);
					// Remove the custom view from the view hierarchy.
					rootView.removeView(customView);
					customViewCallback.onCustomViewHidden();
					customView = null;

					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					super.onHideCustomView();
				}

			}

			@Override
			public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				// A second full-screen request while one is already showing is refused at once by
				// calling its own callback.
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}

				customView = view;
				rootView.addView(customView);
				customViewCallback = callback;

				webView.setVisibility(View.GONE);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			public void onProgressChanged(WebView webView, int progress) {
				if (showProgress) {
					// Example: progress reaching 100 while pageLoaded is false hides and resets
					// the bar and skips super. Any other value shows the bar again if it was
					// hidden and sets it to that value.
					if (progress == 100 && !pageLoaded) {
						progressBar.setProgress(0);
						progressBar.setVisibility(View.GONE);
						return;
					} else {
						if (progressBar.getVisibility() == View.GONE)
							progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(progress);
					}
				}
				super.onProgressChanged(webView, progress);
			}

			// Page titles arrive off the UI thread, so the action bar is updated through
			// runOnUiThread, and only while the fragment is still added.
			public void onReceivedTitle(WebView view, final String receivedTitle) {
				super.onReceivedTitle(view, receivedTitle);
				if (!TextUtils.isEmpty(receivedTitle)) {
					if (isAdded()) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
							    // 若标题是网址,则使用传入的title
								if (receivedTitle.toLowerCase().trim().startsWith("http"))
								{
									actionBar.setTitle(CommonUtils.isEmpty(title) ? getResources().getString(R.string.almenex) : title);
								} else {
									actionBar.setTitle(receivedTitle);
								}

								if (getResources().getString(R.string.str_447).equalsIgnoreCase(receivedTitle)) {
									actionBar.setShowAction(false);
								}

								// Browse history is saved only for pages whose pageSource equals
								// this resource string, and only once because titleHandled is
								// cleared.
								if (getResources().getString(R.string.str_448).equalsIgnoreCase(pageSource) && titleHandled) {
									saveScanHistory(receivedTitle, url);
									titleHandled = false;
								}
							}
						});
					}
				}
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Grants location to every origin that asks. The third argument, false, means the
				// grant is not remembered, so the page asks again next time.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			// These openFileChooser overloads are the hidden hooks that WebView versions before
			// Lollipop call. Each stores uploadCallback and opens a generic content picker with
			// request code 2.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				AppLogger.logDebug(tag, "openFileChoose(ValueCallback<Uri> uploadMsg)");
				uploadCallback = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), 2);

			}

			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				AppLogger.logDebug(tag, "openFileChoose( ValueCallback uploadMsg, String acceptType )");
				uploadCallback = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"), 2);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				AppLogger.logDebug(tag, "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
				uploadCallback = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"), 2);

			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				AppLogger.logDebug(tag, "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
				fileCallback = filePathCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"), 2);

				return true;
			}

		});

		// Settings and the bridges must be in place before loadContent starts the first request,
		// or the first page would load without JavaScript or the bridge objects.
		configureWebSettings(webView);
		bindJsBridge(webView);
		loadContent();
		// Registered here and unregistered in onDestroyView, so the receiver's lifetime follows
		// the fragment's view.
		registerSmsReceiver();

		return view;
	}

	/**
	 * Only one of the two is filled per chooser request, depending on the WebView version. Each is
	 * set to null once it has been answered, so it is never answered twice.
	 */
	private ValueCallback uploadCallback;
	private ValueCallback<Uri[]> fileCallback;

	/**
	 * Headers are built only when url carries APP_NeedLoginInfo=True and memberCode is set. They
	 * are the login headers if logged in, or just source=app if not. In every other case headerMap
	 * keeps any value assigned earlier.
	 */
	protected void loadContent() {

		if (DisplayUtils.hasUrlFlag(activity, url, "APP_NeedLoginInfo=True") && !StringUtils.isEmptyText(memberCode)) {
			if (DisplayUtils.isLogin()) {
				headerMap = DisplayUtils.getLoginHeaders(activity);
			} else {
				headerMap = new HashMap();
				headerMap.put("source", "app");
			}
		}

		// A null or empty url loads nothing, and the action bar is not bound.
		if(null != url && (!url.equals("")) ){

			if (null != headerMap && !StringUtils.isEmptyText(memberCode)) {
				headerMap.put("MemberCode", memberCode);
			}

			loadUrlWithParams(url, headerMap);
			DisplayUtils.bindActionBarUrl(actionBar, url);

		}

	}

	/**
	 * Loads the given URL with login headers when logged in and without them otherwise. The URL is
	 * kept in workThreadUrl so dialog code 3 can load it again.
	 */
	public void loadWorkUrl(String workThreadNew) {
		AppLogger.logDebug("zhs","workThreadNew:"+workThreadNew);
		this.workThreadUrl = workThreadNew;

		if (DisplayUtils.isLogin()) {
			DisplayUtils.loadPageWithHeaders(activity, webView, workThreadUrl, DisplayUtils.getLoginHeaders(activity));
		} else {
			DisplayUtils.loadPage(activity, webView, workThreadUrl);
		}
	}

	/**
	 * Order of preference: a non-null headerMap wins. Next come login headers for a login-required
	 * URL while logged in, and last a plain load.
	 */
	public void loadUrlWithHeaders(String _url) {
		if (this.headerMap != null) {
			AppLogger.logError("wx", ">>(hearderMap != null)>>,>>MemberID>>" + this.headerMap.get("MemberID"));
			DisplayUtils.loadPageWithHeaders(activity, this.webView, _url, this.headerMap);
		} else if (DisplayUtils.isLogin() && DisplayUtils.isLoginRequiredUrl(activity, _url)) {
			DisplayUtils.loadPageWithHeaders(activity, this.webView, _url, DisplayUtils.getLoginHeaders(activity));
		} else {
			DisplayUtils.loadPage(activity, this.webView, _url);
		}
	}

	/**
	 * Decision order: given headers and a URL that is not login-required either send the URL for
	 * server-side route conversion (sign keywords) or load it with those headers. With no headers,
	 * a login-keyword URL loads plainly. A login-required URL while logged in gets the login
	 * headers plus MemberCode. Otherwise the page loads plainly.
	 */
	public void loadUrlWithParams(String _url, Map<String, String> headerParams) {
		if (headerParams != null && !DisplayUtils.isLoginRequiredUrl(activity, _url)) {
			if (containsAny(_url, signUrlKeywords)) {
				requestAddressList(_url);
			} else {
				DisplayUtils.loadPageWithHeaders(activity, this.webView, _url, headerParams);
			}

		} else if (headerParams == null && containsAny(_url, loginUrlKeywords) && !DisplayUtils.isLoginRequiredUrl(activity, _url)) {
			DisplayUtils.loadPage(activity, this.webView, _url);
		} else if (DisplayUtils.isLogin() && DisplayUtils.isLoginRequiredUrl(activity, _url)) {
			Map<String, String> loginHeaders = DisplayUtils.getLoginHeaders(activity);

			if (!StringUtils.isEmptyText(memberCode)) {
				loginHeaders.put("MemberCode", memberCode);
			}

			DisplayUtils.loadPageWithHeaders(activity, this.webView, _url, loginHeaders);
		} else if (!DisplayUtils.isLogin() && DisplayUtils.hasUrlFlag(activity, url, "APP_MustLoginInfo=True")) {
			onFinishLoading(url);
		} else {
			DisplayUtils.loadPage(activity, this.webView, _url);
		}
	}

	/**
	 * Every call wipes all WebView cookies, then restores the single cookie saved under
	 * "helloAlmenexCookie". That restore only happens when pageSource is "HelloAlmenexSecondPage"
	 * and the saved JSON holds a cookie string.
	 */
	protected void configureWebSettings(WebView view) {
		WebSettings webSettings = view.getSettings();
		CookieItem cookieItem = null;

		CookieManager cookiemanager = CookieManager.getInstance();
		String theCurrentCookie = AppPreferences.getString2("helloAlmenexCookie", null);
		if ("HelloAlmenexSecondPage".equalsIgnoreCase(pageSource) && !CommonUtils.isEmpty(theCurrentCookie)) {
			cookieItem = JsonUtils.getGson().fromJson(theCurrentCookie, CookieItem.class);
		}

		if (cookiemanager != null) {
			if (Build.VERSION.SDK_INT >= 21) {
				// Clearing runs before setCookie below, so the restored cookie is not removed
				// along with the others.
				cookiemanager.removeAllCookies(null);
			} else {
				cookiemanager.removeAllCookie();
			}
		}

		if (cookiemanager != null && cookieItem != null && !CommonUtils.isEmpty(cookieItem.getCookieStr())) {
			cookiemanager.setCookie(url, cookieItem.getCookieStr());
		}

		if (cookiemanager != null) {
			if (Build.VERSION.SDK_INT >= 21) {
				// Lollipop and later block third-party cookies per WebView by default, so they are
				// enabled explicitly. Older versions only have the global accept switch.
				cookiemanager.setAcceptThirdPartyCookies(view, true);
			} else {
				cookiemanager.setAcceptCookie(true);
			}
		}

		webSettings.setUserAgentString(DisplayUtils.getUserAgent(activity));
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The same zoomEnabled flag controls pinch zoom, the built-in controls and their on-screen
		// buttons together.
		webSettings.setBuiltInZoomControls(zoomEnabled);
		webSettings.setDisplayZoomControls(zoomEnabled);
		webSettings.setSupportZoom(zoomEnabled);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// A fixed 100 percent text zoom keeps the page's text size from following the system font
		// scale.
		webSettings.setTextZoom(100);
		if (Build.VERSION.SDK_INT >= 21) {
			try {
				// Compatibility mode lets an https page load some http subresources. Any exception
				// from the call is ignored.
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			} catch (Exception e) {
			}
		}

		AppLogger.logError("simon", "TITLE:" + this.title + ",URL:" + this.url);

		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// One private "cache" directory holds both the app cache and the geolocation database. The
		// app cache is capped at 8 * 1024 * 1024 bytes, which is 8 MiB.
		String dir = activity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(dir);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

		webSettings.setAllowFileAccess(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
	}

	protected void bindJsBridge(WebView view) {
		// bridge methods without side effects are called once with empty arguments before the bridge is exposed to the page
		JavaScriptInterface jsInterface = new JavaScriptInterface();
		jsInterface.openNewH5(null, null);
		jsInterface.H5PillowGoPlaceOrder(null, null);
		jsInterface.GoToNavi(null, null);
		jsInterface.GoTopay(null);
		jsInterface.FinishClick(null);
		jsInterface.LoginClick(null, null);
		jsInterface.goToCommonPay(null, null, null, 0.0F, null);
		jsInterface.showSearchButton(null);
		jsInterface.showTelButton(null);
		jsInterface.SendMail(null);
		jsInterface.GetPassenger(null, null, 0, null);
		jsInterface.GetPassenger(null, null, 0, null, null);
		jsInterface.GetPostAddress("-1", null);
		jsInterface.GetDefaultPostAddressByMemberId(null);
		jsInterface.userToken_call(null);
		jsInterface.chambersSelected(null);
		jsInterface.goToCommonPay(null, null, null, null, null, null, null, null, null);
		jsInterface.addTravel_call(null);
		jsInterface.userDevice_call();
		jsInterface.goToHotelPay(null, null, null, null, null);
		jsInterface.goToHotelPay(null, null, null);
		jsInterface.updateLocation(null);
		jsInterface.updateChatMessage(null, null, null);
		jsInterface.openChat(null, null);
		jsInterface.gotoAppOpenLocation(false);
		jsInterface.isHellohuazhuGuideClick(false);
		jsInterface.getHelloAlmenexGuideClickState(null);
		jsInterface.getUserTokenOnly(null);
		jsInterface.H5CheckIn(-1, null);
		jsInterface.gotoHotelGallery(null);
		jsInterface.gotoHotelCommentPage(null);
		jsInterface.gotoHotelMapPage(null);
		// Pages reach these methods as window.almenex.name(...). Only methods annotated with
		// @JavascriptInterface can be called from script.
		webView.addJavascriptInterface(jsInterface, "almenex");

		WebViewJavaScriptInterfaceHandler jsHandler = new WebViewJavaScriptInterfaceHandler();
		jsHandler.show(null, null, null, null);
		jsHandler.show(null, null, null, null, null);
		jsHandler.appShare(null, null, null, null, null);
		jsHandler.appShare(null, null, null, null, null, -1);
		// Sharing methods are reached as window.handler.name(...).
		webView.addJavascriptInterface(jsHandler, "handler");

		// The client receives this fragment as its listener, so its events arrive in the onXxx
		// overrides above. Its setters run before setWebViewClient, so it is fully configured
		// before it is installed.
		CustomWebViewClient webViewClient = new CustomWebViewClient(activity, view, actionBar, pageSource, this);
		webViewClient.setPromotion(promotion);
		webViewClient.setCallBackUrl(callBackUrl);
		webViewClient.setHotelQueryEntity(hotelQueryEntity);
		webViewClient.setRoomNumberStr(roomNumberStr);
		view.setWebViewClient(webViewClient);
	}

	/**
	 * Created on first use by GetPassenger and GetPostAddress and then reused. onActivityResult
	 * calls them for the add-people and edit-address codes.
	 */
	private SelectPersonPopupwindow personPopup;
	private CheckAddressPoupWindow addressPopup;

	/**
	 * Values kept between a bridge call and its native result. callType/callUrl are set by
	 * LoginClick, addressCallbackName by GetPostAddress, and addressCallbackJs by
	 * GetDefaultPostAddressByMemberId.
	 */
	private String callType, callUrl, addressCallbackName, addressCallbackJs;

	/**
	 * Share results can arrive off the UI thread, so the page call is posted to it. The page
	 * receives an HMallShareCallbackData JSON built from the result and shareContent's URL, and
	 * nothing is sent when no callback name is set.
	 */
	private void shareCallback(final int result) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (shareCallbackName != null) {

						HMallShareCallbackData callbackData = new HMallShareCallbackData("" + result, shareContent.shareUrl);
						webView.loadUrl("javascript:" + shareCallbackName + "(" + JsonUtils.getGson().toJson(callbackData) + ");");

					}


				}
			});
		}
	}

	/**
	 * Uses request code 1 (REQUEST_CODE_PAY), so the result is read by handleCancelPayResult.
	 */
	private void startCommonPay(final CommonOrderInfo commonOrderInfo) {

		Intent commPay = new Intent(activity, CommonPayActivityV2.class);
		//没有原始支付单据的使用公共支付接口
		commPay.putExtra("commonOrderInfo", commonOrderInfo);
		commPay.putExtra("fromtype", 6);

		startActivityForResult(commPay, 1);
		activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);

	}

	/**
	 * Also uses request code 1, so handleCancelPayResult reads this result with its
	 * "successUrl"/"cancleUrl" extras. The pay URLs are passed under
	 * "paySuccessUrl"/"payCancelUrl".
	 */
	private void startHotelPay(final OrderInfo orderInfo, final CommonOrderInfo commonOrderInfo, final String payCompleteUrl, final String cancelPayUrl) {

		Intent intent = new Intent(activity, CommonPayActivityV2.class);
		intent.putExtra("commonOrderInfo", commonOrderInfo);
		intent.putExtra("hotelOrderInfo", orderInfo);
		intent.putExtra("businessId", "99");
		intent.putExtra("fromtype", 6);
		intent.putExtra("paySuccessUrl", payCompleteUrl);
		intent.putExtra("payCancelUrl", cancelPayUrl);
		intent.putExtra("prePageNumStr", pageNumStr);

		startActivityForResult(intent, 1);
		activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);
	}

	/**
	 * With entries on the fragment back stack, this only simulates a back press. Otherwise it
	 * optionally opens Main2Activity, sets RESULT_OK and finishes with the back animation.
	 */
	private void goBackOrFinish() {
		if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
			simulateBack();
		} else {
			if (backToHome) {
				Intent intent = new Intent(activity, Main2Activity.class);
				activity.startActivity(intent);
			}
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
		}
	}

	/**
	 * Dispatch on the dialog code: loginRequestCode (1) loads the stored call URL, and -1 and 2
	 * reload url with fresh login headers. 3 reloads workThreadUrl, and REQUEST_CODE_GET_TOKEN (4)
	 * sends headers to the pending callback. Any other code is ignored.
	 */
	@Override
	public void onItemOpened(int type) {
		if (type == loginRequestCode) {
			loadCallUrlWithType();
		} else if (type == -1) {
			headerMap = DisplayUtils.getLoginHeaders(activity);
			loadUrlWithHeaders(url);
		} else if (type == 2) {
			headerMap = DisplayUtils.getLoginHeaders(activity);
			loadUrlWithParams(url, headerMap);
		} else if (type == 3) {
			loadWorkUrl(workThreadUrl);
		} else if (type == REQUEST_CODE_GET_TOKEN) {
			if (!TextUtils.isEmpty(pendingCallType)) {
				sendHeaderToJs(pendingCallType);
			}
		}
	}

	/**
	 * Whatever the code, url is loaded again, through loadUrlWithParams when headers exist and
	 * through loadUrlWithHeaders otherwise.
	 */
	@Override
	public void onItemClosed(int type) {
		if (headerMap != null) {
			loadUrlWithParams(url, headerMap);
		} else {
			loadUrlWithHeaders(url);
		}
	}

	/**
	 * Storing returnUrl first means handleLoginActivityResult reloads this address after
	 * LoginActivity returns.
	 */
	protected void onFinishLoading(String returnUrl) {
		this.url = returnUrl;

		Intent loginIntent = new Intent(activity, LoginActivity.class);
		startActivityForResult(loginIntent, REQUEST_CODE_LOGIN_HELLO_ALMENEX_2);
	}

	private void loadCallUrlWithType() {
		String _callUrl = callUrl;
		if (_callUrl.contains("?")) {
			_callUrl += "&type=" + callType;
		} else {
			_callUrl += "?type=" + callType;
		}

		headerMap = DisplayUtils.getLoginHeaders(activity);
		loadUrlWithParams(_callUrl, headerMap);
	}

	/**
	 * Posts the URL to the route conversion endpoint. The reply arrives in onResponseSuccess under
	 * request_signFlag, which loads the returned value with headerMap. JSON building errors are
	 * only printed.
	 */
	private void requestAddressList(String _url) {
		try {

			if (containsAny(_url, signUrlKeywords)) {
				RequestInfo rInfo = new RequestInfo(request_signFlag, "/local/guest/ConvertHttpRoute/", new JSONObject().put("HttpRoute", _url), new ValueResponse() , this, false );
				ApiClient.sendRequest(activity, rInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reply is parsed as MailAddresses and handled in onResponseSuccess under
	 * request_addressFlag.
	 */
	private void requestAddressList() {
		try {
			ApiClient.sendRequest(activity, new RequestInfo(request_addressFlag, "/local/Guest/GetPostAddressList/", null, new BaseResponse(), this, true), MailAddresses.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: "" and "undefined" give 0, and "12.5" gives 12.5f. Any other non-numeric text makes
	 * Float.valueOf throw NumberFormatException.
	 */
	private float parseAmount(String amount) {
		return TextUtils.isEmpty(amount) || "undefined".equals(amount) ? 0f : Float.valueOf(amount);
	}

	private boolean containsAny(String _url, String filter) {
		if (filter == null || filter.equals("")) {
			return false;
		}

		String[] keywords = filter.split("\\|");
		for (String keyword : keywords) {
			if (_url.toLowerCase().indexOf(keyword) > -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only successful responses are handled: flag 1 loads the converted URL, and flag 2 passes the
	 * first default address to addressCallbackJs. A list with no default address sends nothing.
	 * super always gets the response afterwards.
	 */
	@Override
	public boolean onResponseSuccess(BaseResponse result, int flag) {
		if (result.isSuccess()) {
			switch (flag) {
				case request_signFlag: {

					String _url = ((ValueResponse) result).getValue();
					DisplayUtils.loadPageWithHeaders(activity, this.webView, _url, headerMap);

				}
				break;
				case request_addressFlag:
					if (addressCallbackJs != null && result.getData() != null && result.getData() instanceof MailAddresses) {
						MailAddresses addressInfo = (MailAddresses) result.getData();

						if (addressInfo != null && !CommonUtils.isEmpty(addressInfo.getList())) {
							for (MailAddress address : addressInfo.getList()) {
								// A default address may be flagged either by the boolean IsDefault
								// or by the string isDefault "1".
								if (address.IsDefault || "1".equals(address.isDefault)) {
									webView.loadUrl("javascript:" + addressCallbackJs + "(" + JsonUtils.getGson().toJson(address) + ");");
									break;
								}
							}
						}
					}
					break;

				default:
					break;
			}
		}

		return super.onResponseSuccess(result, flag);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This code reloads url with login headers whatever result code the activity returned.
		if (requestCode == HuiMinQuickinRoomFromH5) {
			headerMap = DisplayUtils.getLoginHeaders(activity);
			loadUrlWithParams(url, headerMap);
		}

		// The page's getAppCalendar receives {"checkindate":..., "checkoutdate":...}, with dates
		// read from preferences and formatted by DisplayUtils.dateFormat. Any exception skips the
		// call.
		if (requestCode == CALENDAR_RETURN) {
			try {
				Date checkInDate = AppPreferences.getCheckInDate(1, "8", false);
				Date checkOutDate = AppPreferences.getCheckOutDate(checkInDate, 1);
				String checkInString = DisplayUtils.dateFormat.format(checkInDate);
				String checkOutString = DisplayUtils.dateFormat.format(checkOutDate);

				JSONObject jo = new JSONObject();
				jo.put("checkindate", checkInString);
				jo.put("checkoutdate", checkOutString);

				webView.loadUrl("javascript:getAppCalendar(" + jo.toString() + ")");
			} catch (Exception ex) {

			}

		}
		// Handled for every result code: a cancelled or empty pick delivers null, which still
		// completes the pending WebView file request.
		if (requestCode == 2) {
            if (null == uploadCallback && null == fileCallback) return;

            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (fileCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }
		// These cases only run when the started activity returned RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_PAY:
					handleCancelPayResult(data);
					break;
				case REQUEST_CODE_SET_ADDRESS_CANCEL:
					addressPopup.getMailAddress();
					break;
				case REQUEST_CODE_ADD_PEOPLE_CANCEL:
					personPopup.updatePersonItem(false);
					break;
				case REQUEST_CODE_ADD_PEOPLE_SURE:
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							personPopup.updatePersonItem(true);
						}
					});
					break;
				case REQUEST_CODE_SET_ADDRESS_SURE:
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!CommonUtils.isEmpty(addressCallbackName)) {
								MailAddress address = SelectionHolder.getMailAddress();
								webView.loadUrl("javascript:" + addressCallbackName + "(" + JsonUtils.toJackson(address) + ");");
							}
						}
					});
					break;
				case REQUEST_CODE_LOGIN_HELLO_ALMENEX_2: {
					if (!needSuccessDialog) {
						handleLoginActivityResult(data);
					} else {
						MemberCodePresenter  memberCodePresenter = new MemberCodePresenter(activity);
						memberCodePresenter.requestMemberCode();
						memberCodePresenter.setDataListener(new MemberCodePresenter.DataListener() {
							@Override
							public void onDataListener(WebFoundEntity object) {
								if (null != object && null != object.memberCode) {
									memberCode = object.memberCode;
								}
								url += "&Success=true";
								handleLoginActivityResult(data);
							}
						});

					}
				} break;
				case REQUEST_CODE_HOTEL_PAY: {
					handlePayResult(data);
				} break;
				default:
					break;
			}
		}
	}

	/**
	 * loginResult 1 reloads url with fresh login headers. 3 backs out through web history, then
	 * the fragment back stack, then the activity. A missing extra (-1) or any other value does
	 * nothing.
	 */
	private void handleLoginActivityResult(Intent data) {
		if (data != null) {
			int result = data.getIntExtra("loginResult", -1);
			if (result == 1) {
				headerMap = DisplayUtils.getLoginHeaders(activity);
				loadUrlWithParams(url, headerMap);
			} else if (result == 3) {
				if (webView != null && webView.canGoBack()) {
					actionBar.setActionTitle("");
					webView.goBack();
				} else if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else {
					activity.finish();
				}
			}
		}
	}

	/**
	 * Reads "isPaySuccess", "successUrl" and "cancleUrl". A non-empty target URL replaces the
	 * current page; otherwise the page closes if "isNeedFinishPage" is set.
	 */
	private void handleCancelPayResult(Intent data) {
		if (data != null) {
			boolean needFinish = data.getBooleanExtra("isNeedFinishPage", false);
			boolean paysuccess = data.getBooleanExtra("isPaySuccess", false);
			if (paysuccess) {
				String completeUrl = data.getStringExtra("successUrl");
				if (!CommonUtils.isEmpty(completeUrl)) {
					webView.stopLoading();
					webView.loadUrl(completeUrl);
				} else if (needFinish) {
					goBackOrFinish();
				}
			} else {
				String cancleUrl = data.getStringExtra("cancleUrl");
				if (!CommonUtils.isEmpty(cancleUrl)) {
					webView.stopLoading();
					webView.loadUrl(cancleUrl);
				} else if (needFinish) {
					goBackOrFinish();
				}
			}
		}
	}

	/**
	 * For payType "kH5CheckInPay", success calls payCallbackName with isPayOK set to 1 and keeps
	 * the booking data for H5CheckIn. Other pay types load "paySuccessUrl", and failures load
	 * "payCancleUrl", or close the page when "isNeedFinishPage" is set.
	 */
	private void handlePayResult(Intent data) {
		if (data != null) {
			boolean needFinish = data.getBooleanExtra("isNeedFinishPage", false);
			boolean paysuccess = data.getBooleanExtra("isPaySuccess", false);
			if (paysuccess) {
				if ("kH5CheckInPay".equals(payType)){

					final H5SelectedRoomPayResult payResult = new H5SelectedRoomPayResult();
					payResult.isPayOK = 1;
					payBookingData = (BookingCompleteLocalDataInfo) data.getSerializableExtra("completeBookingDataInfo");
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl("javascript:" + payCallbackName + "(" + JSON.toJSONString(payResult) + ");");
						}
					});

				}else {

					String successUrl = data.getStringExtra("paySuccessUrl");
					if (!CommonUtils.isEmpty(successUrl)) {
						webView.stopLoading();
						webView.loadUrl(successUrl);
					} else if (needFinish) {
						goBackOrFinish();
					}

				}

			} else {
				String cancleUrl = data.getStringExtra("payCancleUrl");
				if (!CommonUtils.isEmpty(cancleUrl)) {
					webView.stopLoading();
					webView.loadUrl(cancleUrl);
				} else if (needFinish) {
					goBackOrFinish();
				}
			}
		}
	}

	/**
	 * A non-null data string replaces the clip data result. Example: two files in ClipData and no
	 * data string give two URIs, while a data string gives one URI. A cancel or a missing intent
	 * answers null.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != 2 || fileCallback == null) {
			return;
		}
		Uri[] results = null;

		if (resultCode == Activity.RESULT_OK) {
			if (intent == null) {
			} else {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[]{Uri.parse(dataString)};
			}
		}
		fileCallback.onReceiveValue(results);
		fileCallback = null;
	}

	/**
	 * A tap on the error view stops a load still marked as failed, then reloads through the
	 * listener or directly. It marks loadFailed again so the next error or back event is handled
	 * from a clean state.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.webviewError:
				if (loadFailed) {
					webView.stopLoading();
					loadFailed = false;
				}

				if (fragmentListener != null) {
					fragmentListener.onReloadClick();
				} else {
					webView.reload();
				}

				loadFailed = true;

				if (showProgress) {
					progressBar.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Inserts one row into the "hotel_scan" table with the page title, its URL and the current
	 * user id.
	 */
	private void saveScanHistory(String scanTitle, String scanUrl) {
		// 保存浏览历史
		ContentValues values = new ContentValues();
		values.put("scan_title", scanTitle);
		values.put("scan_url", scanUrl);
		values.put("hotel_userId", DisplayUtils.getUserId());
		AppLogger.logDebug("tzk", "是否已经添加到数据库。。。。。" + values.toString());

		HotelDatabaseHelper.insertScanHistory(values, "hotel_scan");
	}

	/**
	 * Checked in order: a pending AliCredit order that needs refresh shows the failure result and
	 * consumes the key, and otherwise web history is stepped back. Both checks are skipped when
	 * backToHome is set.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!backToHome) {
			if (AliCreditHandler.getInstance().pendingOrder != null && AliCreditHandler.getInstance().needRefresh) {
				AliCreditHandler.showResult(activity, AliCreditHandler.EAliCreditResult.EAliCreditTypeFail, "", "");
				return true;
			} else if (webView != null && webView.canGoBack()) {
				actionBar.setActionTitle("");
				webView.goBack();
				return true;
			}
		}

		if (backToHome && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Action names the SMS receiver listens for, and the actions an SMS share must report with.
	 */
	String		sentSmsAction	= "SENT_SMS_ACTION";
	String		deliveredSmsAction	= "DELIVERED_SMS_ACTION";

	private void registerSmsReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(sentSmsAction);
		filter.addAction(deliveredSmsAction);

		activity.registerReceiver(smsReceiver, filter);
	}

	/**
	 * A sent report gives 1 on RESULT_OK and 0 otherwise. A delivered report leaves the result at
	 * 0. Either report then calls shareCallbackName when one is set.
	 */
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AppLogger.logError("TAG", "send。。" + intent.getAction() + "---" + getResultCode() + "---" + getResultData());
			int result = 0;
			if (sentSmsAction.equals(intent.getAction())) {
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						result = 1;
						ToastUtils.show(context, "短信发送成功");
						break;
					default:
						result = 0;
						ToastUtils.show(context, "发送失败");
						break;
				}
			} else if (deliveredSmsAction.equals(intent.getAction())) {
			}

			if (!CommonUtils.isEmpty(BaseWebViewFragment.this.shareCallbackName)) {
				HMallShareCallbackData callbackData = new HMallShareCallbackData("" + result, shareContent.shareUrl);
				webView.loadUrl("javascript:" + shareCallbackName + "(" + JsonUtils.getGson().toJson(callbackData) + ");");
			}
		}
	};

	@Override
	public void onDestroyView() {
		// The field is nulled after unregistering, so a second onDestroyView does not unregister
		// twice.
		if (smsReceiver != null) {
			activity.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}

		super.onDestroyView();
	}

	/**
	 * Bridge methods are called on WebView's JavaBridge thread rather than the UI thread. For that
	 * reason, most of them post view and webView work through activity.runOnUiThread.
	 */
	private class JavaScriptInterface {
	    JavaScriptInterface() {
        }


		@android.webkit.JavascriptInterface
		public void userToken_call(final String token) {
			if (!CommonUtils.isEmpty(token)) {
				pendingCallType = token;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!DisplayUtils.isLogin() && getFragmentManager() != null) {
							LoginFragment.newInstanceWithPrePage(REQUEST_CODE_GET_TOKEN, BaseWebViewFragment.this,null, pageNumStr).show(getFragmentManager(), null);
						}
						else {
							sendHeaderToJs(token);
						}
					}
				});
			}
		}

		@android.webkit.JavascriptInterface
		public void only_userToken_call(final String callbackName) {
			if (!CommonUtils.isEmpty(callbackName)) {

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!originOf(webView.getUrl()).equals(originOf(url))) {
							return;
						}
						try {
							String jsonStr;
							if (DisplayUtils.isLogin()) {
								AppYISUHttpHeaderInfo info = new AppYISUHttpHeaderInfo();
								jsonStr = JsonUtils.getGson().toJson(info);

								webView.loadUrl("javascript:" + callbackName + "(" + jsonStr + ");");

							} else {
								//未登录状态
								AppYISUHttpHeaderInfo info = new AppYISUHttpHeaderInfo();
								info.setToken("");
								info.setSignData("");
								jsonStr = JsonUtils.getGson().toJson(info);

								AppLogger.logError("WebView", "未登录：headerJsonStr = " + jsonStr);
								webView.loadUrl("javascript:" + callbackName + "(" + jsonStr + ");");
							}
						} catch (Exception e) {
						}
					}
				});
			}
		}

        @android.webkit.JavascriptInterface
        public void chambersSelected(String resultJson) {
            if (resultJson != null) {
                AppLogger.logDebug("tag",resultJson);
            }
        }

        @android.webkit.JavascriptInterface
        public void GetDefaultPostAddressByMemberId(final String callbackName) {
            if (!CommonUtils.isEmpty(callbackName)) {
                addressCallbackJs = callbackName;
                requestAddressList();
            }
        }

        @android.webkit.JavascriptInterface
		public void GetPostAddress(final String isAllowCancel, final String callbackName) {
		    // Example: null, "" or "undefined" give 0, and "1" gives 1. "-1" gives -1, which opens
		    // nothing. Any other non-numeric text makes Integer.valueOf throw.
		    int allowCancel = 0;
			if ((isAllowCancel == null || !isAllowCancel.equals("undefined")) && !CommonUtils.isEmpty(isAllowCancel)) {
				allowCancel = Integer.valueOf(isAllowCancel);
			}
			if (allowCancel >= 0) {
				addressCallbackName = callbackName;
				final  int _allowCancel = allowCancel;
				activity.runOnUiThread(new Runnable() {
					public void run() {

						// The popup and its listener are built only once, so onSelectPerson keeps
						// using the callbackName from the first call. addressCallbackName, which
						// is used after adding an address, is updated on every call.
						if (addressPopup == null) {
							addressPopup = new CheckAddressPoupWindow(getActivity(), dialog);
							addressPopup.SetCheckAddressPoupWindowListener(new CheckAddressPoupWindow.AddressPopupListener() {
								@Override
								public void onSelectPerson(MailAddress personInfo) {
									webView.loadUrl("javascript:" + callbackName + "(" + JsonUtils.toJackson(personInfo) + ");");
								}

								@Override
								public void onEditAddress(MailAddress personInfo) {
									Intent intent = new Intent(activity, AddMailingAddrActivity.class);
									intent.putExtra("isUpdate", true);
									SelectionHolder.setMailAddress(personInfo);
									startActivityForResult(intent, REQUEST_CODE_SET_ADDRESS_CANCEL);
								}

								@Override
								public void onClickSystemContant() {
									Intent intent = new Intent(activity, AddMailingAddrActivity.class);
									intent.putExtra("source", "rechargeInvoiceFragment");
									startActivityForResult(intent, REQUEST_CODE_SET_ADDRESS_SURE);
								}
							});
						}
						addressPopup.setData("选择邮寄地址", null, _allowCancel);
						addressPopup.show(activity.getWindow().getDecorView());
					}
				});

			}
		}

		@android.webkit.JavascriptInterface
		public void GetPassenger(final String[] demandedFields, final String[] requiredFields, final int isAllowCancel,	final String callbackName) {
			// Returns when both field arrays are empty and cancel is not allowed. The popup and
			// listener are built once and shared with the other overload, so their mode and
			// callback name come from whichever call created them first.
			if ((CommonUtils.isEmpty(requiredFields) && CommonUtils.isEmpty(demandedFields) && isAllowCancel == 0)) {
				return;
			}

			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (personPopup == null) {
						personPopup = new SelectPersonPopupwindow(activity, true, dialog,AppConstants.TYPE_SINGLE);
						personPopup.SetSelectPersonPopupwindowListener(new SelectPersonPopupwindow.SelectPersonListener() {
							@Override
							public void onSelectPerson(final List<PermanentPerson> personList, final List<PermanentPerson> pacifierList) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										webView.loadUrl("javascript:" + callbackName + "(" + JsonUtils.toJackson(personList) + ");");
									}
								});

							}

							@Override
							public void onEditPeople(final PermanentPerson personInfo) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										SelectionHolder.setPermanentPerson(personInfo);

										Intent intent = new Intent(activity, AddPeopleActivity.class);
										intent.putExtra("prePageNumStr", pageNumStr);
										intent.putExtra("fromType", AppConstants.TYPE_SINGLE);
										startActivityForResult(intent, REQUEST_CODE_ADD_PEOPLE_CANCEL);
										activity.overridePendingTransition(R.anim.slide_in_from_bottom_300, 0);
									}
								});
							}

							@Override
							public void onAddPeople() {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										SelectionHolder.setPermanentPerson((PermanentPerson) null);

										Intent intent = new Intent(activity, AddPeopleActivity.class);
										intent.putExtra("prePageNumStr", pageNumStr);
										intent.putExtra("fromType", AppConstants.TYPE_SINGLE);
										startActivityForResult(intent, REQUEST_CODE_ADD_PEOPLE_SURE);
										activity.overridePendingTransition(R.anim.slide_in_from_bottom_300, 0);
									}
								});
							}
						});
					}
					personPopup.setDataInfo(demandedFields, requiredFields, null, isAllowCancel);
					personPopup.show(activity.getWindow().getDecorView());
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void GetPassenger(final String[] demandedFields, final String[] requiredFields, final int isAllowCancel,final String[] foreignFields,final String callbackName) {
			// Runs only when a field array is non-empty or cancel is allowed. A popup created here
			// uses TYPE_MULTIPLE and also receives foreignFields, but an existing popup keeps the
			// mode it was built with.
			if ((!CommonUtils.isEmpty(requiredFields) || !CommonUtils.isEmpty(demandedFields) || isAllowCancel != 0)) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (personPopup == null) {
							personPopup = new SelectPersonPopupwindow(activity, true, dialog,AppConstants.TYPE_MULTIPLE);
							personPopup.SetSelectPersonPopupwindowListener(new SelectPersonPopupwindow.SelectPersonListener() {
								@Override
								public void onSelectPerson(final List<PermanentPerson> personList, final List<PermanentPerson> pacifierList) {

									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											webView.loadUrl("javascript:" + callbackName + "(" + JsonUtils.toJackson(personList) + ");");
										}
									});
								}

								@Override
								public void onEditPeople(final PermanentPerson personInfo) {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											SelectionHolder.setPermanentPerson(personInfo);

											Intent intent = new Intent(activity, AddPeopleActivity.class);
											intent.putExtra("prePageNumStr", pageNumStr);
											intent.putExtra("fromType", AppConstants.TYPE_MULTIPLE);
											startActivityForResult(intent, REQUEST_CODE_ADD_PEOPLE_CANCEL);
											activity.overridePendingTransition(R.anim.slide_in_from_bottom_300, 0);
										}
									});
								}

								@Override
								public void onAddPeople() {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											SelectionHolder.setPermanentPerson((PermanentPerson) null);

											Intent intent = new Intent(activity, AddPeopleActivity.class);
											intent.putExtra("prePageNumStr", pageNumStr);
											intent.putExtra("fromType", AppConstants.TYPE_MULTIPLE);
											startActivityForResult(intent, REQUEST_CODE_ADD_PEOPLE_SURE);
											activity.overridePendingTransition(R.anim.slide_in_from_bottom_300, 0);
										}
									});
								}
							});
						}
						personPopup.setDataInfo(demandedFields, requiredFields, foreignFields, isAllowCancel);
						personPopup.show(activity.getWindow().getDecorView());
					}
				});
			}
		}

        @android.webkit.JavascriptInterface
		public void SendMail(final String address) {
			if (!CommonUtils.isEmpty(address)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
							emailIntent.setData(Uri.parse("mailto:" + address));
							activity.startActivity(emailIntent);
						} catch (Exception e) {
							ToastUtils.show(getContext(),"打开邮箱失败！");
						}

					}
				});
			}
		}

        @android.webkit.JavascriptInterface
		public void showTelButton(final String tel) {
			if (!StringUtils.isEmptyText(tel)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						actionBar.setShowAction(true);
						actionBar.setActionDrawable(R.drawable.almenex_196);
						actionBar.setOnClickActionListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								new TelPop().init(activity, tel, pageNumStr).showPop(BaseWebViewFragment.this.view, false);
							}
						});
					}
				});
			}
		}

		@android.webkit.JavascriptInterface
		public void showTelPop(final String tel,final String phoneName,final String mustImport) {
			if (!CommonUtils.isEmpty(tel) || !CommonUtils.isEmpty(phoneName)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
                           boolean is_must_import = true;
						if("0".equalsIgnoreCase(mustImport)){
							is_must_import = false;
						}

						new TelPop().init(activity, tel,is_must_import,phoneName, pageNumStr).showPop(BaseWebViewFragment.this.view, is_must_import);
					}
				});
			}
		}

		@android.webkit.JavascriptInterface
		public void showSearchButton(final String callbackName) {
			if (!StringUtils.isEmptyText(callbackName) && null != actionBar && actionBar.getVisibility() == View.VISIBLE) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						actionBar.setShowAction(true);
						actionBar.setActionDrawable(R.drawable.icon_keyword_search);
						actionBar.setOnClickActionListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								webView.loadUrl(callbackName);
							}
						});
					}
				});
			}
		}

        /**
		 * open a new html h5 page from current activity
		 */
        @android.webkit.JavascriptInterface
		public void openNewH5(final String href, final String title) {
			if (href != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Without a listener, the page opens in MemberCenterWebViewActivity with
						// source "webview", and callBackListener is told the current url and the
						// new href.
						if (fragmentListener != null) {
							fragmentListener.openNewH5Page(href, title);
						} else {
							Intent intent = new Intent(activity, MemberCenterWebViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("URL", href);
							bundle.putString("title", title);
							bundle.putString("source", "webview");
							bundle.putString("prePageNumStr", pageNumStr);
							intent.putExtras(bundle);
							startActivity(intent);
							if (callBackListener != null) {
								callBackListener.onPrePageCallBack(url, href);
							}
						}
					}
				});
			}
		}

        @android.webkit.JavascriptInterface
		public void H5PillowGoPlaceOrder(String OrderNo, String yaoqbh) {

        }

		@android.webkit.JavascriptInterface
		public void GetMapCheckIn(final String title, final String callbackName) {
			if (actionBar != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (TextUtils.isEmpty(title) && TextUtils.isEmpty(callbackName)) {
							actionBar.setShowAction(false);
						} else {
							actionBar.setShowAction(true);
							actionBar.setActionTitle(title);
							actionBar.setOnClickActionListener(new OnClickListener() {
								@Override
								public void onClick(View view) {

									webView.loadUrl("javascript:" + callbackName + "();");
								}
							});
						}
					}
				});
			}
		}

		/**
		 * H5 选房返回信息
		 */
		@android.webkit.JavascriptInterface
        public void H5CheckIn(final int selectfrom, final String resultInfo) {
            // Negative values are ignored. Every other value ends by returning RESULT_OK (-1) with
            // data and finishing the activity. 1 adds the parsed result and payBookingData, 2 adds
            // room numbers joined by '|', 3 only sets TripAddedFlag, and 4 adds the parsed result.
            if (selectfrom >= 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent();

						if( selectfrom == 1 ){

							if (!CommonUtils.isBlank(resultInfo) && !"undefined".equals(resultInfo)) {
								H5SelectedRoomResult r = JSON.parseObject(resultInfo, H5SelectedRoomResult.class);
								data.putExtra("H5CheckInResult", r);
								data.putExtra("completeBookingDataInfo", payBookingData);
							}

						} else if( selectfrom == 2 ){

							if (!CommonUtils.isBlank(resultInfo) && !"undefined".equals(resultInfo)) {
								H5SelectedRoomResult r = JSON.parseObject(resultInfo, H5SelectedRoomResult.class);
								data.putExtra("selectRoomNum", joinRoomNumbers(r));
							}
						} else if( selectfrom == 3 ) {
							TripAddedFlag.setTripAdded(true);
                        } else if( selectfrom == 4 ) {

							if (!CommonUtils.isBlank(resultInfo) && !"undefined".equals(resultInfo)) {
								H5SelectedRoomResult r = JSON.parseObject(resultInfo, H5SelectedRoomResult.class);
								data.putExtra("H5CheckInResult", r);
							}

                            activity.setResult(-1, data);

                        }

                        activity.setResult(-1, data);
                        activity.finish();
                    }
                });
            }
        }

		/**
		 * Hplus 地图导航
		 */
		@android.webkit.JavascriptInterface
		public void gotoHotelMapPage(final String mapInfoStr) {
			// Guest mode and blank input do nothing, and a parse failure is ignored. The intent is
			// built on the bridge thread, but only started on the UI thread.
			if (!CommonUtils.isBlank(mapInfoStr) && !DisplayUtils.isGuestMode()) {
				HotelMapPage hotelMapPage = null;
				try {
					hotelMapPage = JSON.parseObject(mapInfoStr, HotelMapPage.class);
				} catch (Exception e) {
				}

				if (hotelMapPage != null) {
					final Intent intent = new Intent(activity, HotelRouteActivity.class);
					HotelRouteNeedInfo routeNeedInfo = new HotelRouteNeedInfo(hotelMapPage.getHotelId(), hotelMapPage.getHotelAddress(), hotelMapPage.getHotelGeo(), hotelMapPage.getHotelShortName(), null, hotelMapPage.getHotelStyleInt(), hotelMapPage.getTransportationInfo());
					intent.putExtra("prePageNumStr", pageNumStr);
					intent.putExtra("hotelRouteNeedInfo", routeNeedInfo);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							startActivity(intent);
							activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
						}
					});
				}
			}
		}

		/**
		 * Hplus 点评
		 */
		@android.webkit.JavascriptInterface
		public void gotoHotelCommentPage(final String json) {
			// Same pattern as gotoHotelMapPage: the parsed detail is sent as the serializable
			// "HOTELDETAILINFO" extra.
			if (!CommonUtils.isBlank(json) && !DisplayUtils.isGuestMode()) {

				HotelCommentDetail hotelDetailInfo = null;
				try {
					hotelDetailInfo = JSON.parseObject(json, HotelCommentDetail.class);
				} catch (Exception e) {

				}

				if (hotelDetailInfo != null) {
					final Intent intent = new Intent(activity, HotelCommentActivity.class);
					intent.putExtra("hotelgallerypagenumstr", pageNumStr);
					Bundle intentBundle = new Bundle();
					intentBundle.putSerializable("HOTELDETAILINFO", hotelDetailInfo);
					intent.putExtras(intentBundle);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							startActivity(intent);
							activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

						}
					});
				}

			}

		}

		/**
		 * Hplus 图片集
		 */
		@android.webkit.JavascriptInterface
		public void gotoHotelGallery(final String json) {
			// The JSON must be an array of images. A parse failure or an empty array opens
			// nothing.
			if (!CommonUtils.isBlank(json) && !DisplayUtils.isGuestMode()) {

				List<HotelImage> listImg = null;
				try {
					listImg = JSON.parseArray(json, HotelImage.class);
				} catch (Exception e) {
				}

				if (!CommonUtils.isEmpty(listImg)) {
					final Intent intent = new Intent(activity, HotelDetailGalleryActivity.class);
					intent.putExtra("hotelgallerypagenumstr", pageNumStr);
					Bundle intentBundle = new Bundle();
					intentBundle.putSerializable("hotelgalleryimagelist", (Serializable) listImg);
					intent.putExtras(intentBundle);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							startActivity(intent);
							activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
						}
					});
				}
			}
		}

		@android.webkit.JavascriptInterface
		public void openOnlineCheckinGuidePage(final String data) {
			if (!CommonUtils.isEmpty(data)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(activity, ActOnlineCheckinGuide.class);
						intent.putExtra("orderId", data);
						startActivity(intent);
						activity.overridePendingTransition(R.anim.alpha_show, 0);
					}
				});
			}
		}

		@android.webkit.JavascriptInterface
		public void onlineCheckinFinish(final int resCode) {
			// Result 1 first brings Main2Activity to the top with action "changeHomePage". Any
			// result then closes this activity.
			if (resCode == 1) {
				Intent intent = new Intent();
				intent.setAction("changeHomePage");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(activity,Main2Activity.class);
				startActivity(intent);
			}
			activity.finish();
			activity.overridePendingTransition(0,R.anim.slide_out_from_bottom_300);
		}

		/**
		 * Example: rooms "301" and "302" give "301|302". A null result or an empty room list gives
		 * "".
		 */
		private String joinRoomNumbers(H5SelectedRoomResult r){
			StringBuilder sb = new StringBuilder();

			if( r != null && ! CommonUtils.isEmpty(r.roominfo)){

				for(int i = 0; i < r.roominfo.size(); i ++ ){

					sb.append(r.roominfo.get(i).roomNo);

					if( i != ( r.roominfo.size() - 1 ) ){
						sb.append("|");
					}
				}
			}

			return sb.toString();
		}

		@android.webkit.JavascriptInterface
		public void setActionBarRightAction(final String title, final String callbackName) {
			if (actionBar != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (TextUtils.isEmpty(title) && TextUtils.isEmpty(callbackName)) {
							actionBar.setShowAction(false);
						} else {
							actionBar.setShowAction(true);
							actionBar.setActionTitle(title);
							actionBar.setOnClickActionListener(new OnClickListener() {
								@Override
								public void onClick(View view) {

									webView.loadUrl("javascript:" + callbackName + "();");
								}
							});
						}
					}
				});
			}
		}

        @android.webkit.JavascriptInterface
		public void SetAppRightBarItem(final String title, final String callbackName) {
			if (actionBar != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (TextUtils.isEmpty(title) && TextUtils.isEmpty(callbackName)) {
							actionBar.setShowAction(false);
						} else {
							actionBar.setShowAction(true);
							actionBar.setActionTitle(title);
							actionBar.setOnClickActionListener(new OnClickListener() {
								@Override
								public void onClick(View view) {

									webView.loadUrl("javascript:" + callbackName + "();");
								}
							});
						}
					}
				});
			}
		}

		@android.webkit.JavascriptInterface
		public void curWifiName(final String callback) {
			if (wifiMonitor != null) {
				wifiMonitor.checkWifi();
			}
		}

		//app交互修改导航栏可见与不可见
		@android.webkit.JavascriptInterface
		public void appSetNavigation(final String value) {
			// "1" shows the action bar, and any other non-empty value hides it.
			if (!TextUtils.isEmpty(value)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ("1".equals(value)) {
							actionBar.setVisibility(View.VISIBLE);
						}else {
							actionBar.setVisibility(View.GONE);
						}
					}
				});
			}
		}

		@android.webkit.JavascriptInterface
		public void GoToNavi(final String location, final String callbackName) {

			if (!TextUtils.isEmpty(location)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String destLocation = location;

						String[] locationArr=destLocation.split("\\|");
						if(!CommonUtils.isEmpty(locationArr)&&locationArr.length==2){

							String currentLocation =null;
							if(DisplayUtils.currentLocation!=null){
								currentLocation = DisplayUtils.currentLocation.geoinfo;
							}

							String destLocationFlag = locationArr[1]+"|"+locationArr[0];

							if (currentLocation != null) {
								currentLocation = currentLocation.substring(currentLocation.indexOf("|") + 1, currentLocation.length()) + "," + currentLocation.substring(0, currentLocation.indexOf("|"));
								new MapRouteDialog(activity, currentLocation, destLocationFlag, callbackName).showMapChooser();
							} else {
								new MapRouteDialog(activity, destLocationFlag, callbackName).showMapChooser();
							}

						}else {
							ToastUtils.show(activity,"经纬度无效！");
						}

					}
				});
			}

		}
		@android.webkit.JavascriptInterface
		public void GoTopay(final String location) {
			if (!TextUtils.isEmpty(location)){
				fireCallBack(location);
			}
		}
		@android.webkit.JavascriptInterface
		public void FinishClick(final String back) {
			if (!TextUtils.isEmpty(back)){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {


						goBackOrFinish();
					}
				});
			}
		}
		@android.webkit.JavascriptInterface
		public void LeftBtnClick(final String callbackName) {
			if (actionBar != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						actionBar.setOnClickHomeListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if(TextUtils.isEmpty(callbackName)){



									if (AliCreditHandler.getInstance().pendingOrder != null && AliCreditHandler.getInstance().needRefresh) {
										AliCreditHandler.showResult(activity, AliCreditHandler.EAliCreditResult.EAliCreditTypeFail, "", "");
									} else {

										goBackOrFinish();
									}

								} else {
									webView.loadUrl("javascript:" + callbackName + "();");
								}

							}
						});
					}
				});
			}
		}
		@android.webkit.JavascriptInterface
		public void LoginClick(final String callType, final String callUrl) {
			if (!TextUtils.isEmpty(callType) && !TextUtils.isEmpty(callUrl)) {
				BaseWebViewFragment.this.callType = callType;
				BaseWebViewFragment.this.callUrl = callUrl;
				if (DisplayUtils.isLogin()) {
					loadCallUrlWithType();
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (getFragmentManager() != null) {
								LoginFragment.newInstanceWithPrePage(loginRequestCode, BaseWebViewFragment.this,null, pageNumStr).show(getFragmentManager(), null);
							}
						}
					});

				}


			}
		}

		@android.webkit.JavascriptInterface
		public void showSource(final String htmlSource) {
			AppLogger.logDebug("wx", htmlSource);
		}


		@android.webkit.JavascriptInterface
		public void goToCommonPay(final String orderId, final String businessId, final String orderTitle, final float totalAmount, final String targetLevel) {
			BaseWebViewFragment.this.targetLevel = targetLevel;
			AppLogger.logError(tag, "businessId = " + businessId + ",totalAmount =" + totalAmount + ", targetLevel = " + targetLevel);
			if (!CommonUtils.isEmpty(businessId) && !(totalAmount <= 0)) {

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonOrderInfo commonOrderInfo = new CommonOrderInfo(businessId, orderId, orderTitle, totalAmount);
						startCommonPay(commonOrderInfo);
					}
				});
			}

		}

		@android.webkit.JavascriptInterface
		public void goToCommonPay(final String orderId, final String businessId,final String totalAmountStr, final String orderTitle,  final String targetLevel, final String discountAmount, final String taxAmount, final String serviceAmount, final String extraAmount) {

			AppLogger.logDebug("goToCommonPay", "orderId:" +  orderId + " :businessId: " + businessId + ":totalAmount" + totalAmountStr + ":orderTitle" + orderTitle );
			BaseWebViewFragment.this.targetLevel = targetLevel;

			if (!StringUtils.isEmptyText(businessId) && totalAmountStr != null && !(Float.valueOf(totalAmountStr) <= 0)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						CommonOrderInfo commonPayData = new CommonOrderInfo(businessId, orderId, orderTitle,
								Float.valueOf(totalAmountStr), parseAmount(discountAmount), parseAmount(taxAmount),
								parseAmount(serviceAmount), parseAmount(extraAmount));
						startCommonPay(commonPayData);
					}
				});
			}
		}

		@android.webkit.JavascriptInterface
		public void checkPassword(String callbackName) {
			Toast.makeText(getActivity(), "checkPassword from JS", Toast.LENGTH_LONG);
			AppLogger.logError("zhs","checkPasswordcheckPassword == "+callbackName);
			webView.loadUrl("javascript:" + callbackName + "(" + "'success'" + ");");
		}
		@android.webkit.JavascriptInterface
		public void alipayGoBack(String info){
			String errorMsg = AliCreditHandler.getReasonMessage(info);
			Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
		}
		@android.webkit.JavascriptInterface
		public void addTravel_call(String call){

			if( ! CommonUtils.isBlank(call) ){

				startActivity(new Intent(activity, ACTAddFlight.class));

			}

		}
		@android.webkit.JavascriptInterface
		public String userDevice_call(){

			return DeviceIds.androidId;

		}
		@android.webkit.JavascriptInterface
		public void goToHotelList(){

			CityInfo currentInfo = null;



			if(activity!=null) {

				final   Intent intent = new Intent(activity, HotelListActivity79.class);

				String currentCityInfo = AppPreferences.getString2("lastSearchNEWCity", null);

				if (!CommonUtils.isEmpty(currentCityInfo)) {

					try {
						currentInfo = JsonUtils.getGson().fromJson(currentCityInfo, CityInfo.class);
						if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getCityName()) && !TextUtils.isEmpty(currentInfo.getCityId())) {
							currentInfo = currentInfo;
						} else {
							currentInfo = null;
						}

					} catch (Exception e) {
					}

				}

				if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getCityName()) && !TextUtils.isEmpty(currentInfo.getCityId())) {
					currentInfo = currentInfo;
				} else if (DisplayUtils.lastCityInfo != null && !TextUtils.isEmpty(DisplayUtils.lastCityInfo.getCityName()) && !TextUtils.isEmpty(DisplayUtils.lastCityInfo.getCityId())) {
					currentInfo = DisplayUtils.lastCityInfo;
				} else {
					currentInfo = CityInfo.GenerateNewLastCity();
				}


				int cityType = currentInfo.getCityType();
				String cName = currentInfo.getCityName();
				String cId = currentInfo.getCityId();


				intent.putExtra("cityType", cityType);
				intent.putExtra("cityName", cName);
				intent.putExtra("cityId", cId);

				startActivity(intent);

				activity.finish();
			}
		}

		@android.webkit.JavascriptInterface
		public void userToken_syn( final String serviceTicket, final String signSSL){
			if(!TextUtils.isEmpty( serviceTicket ) &&  !TextUtils.isEmpty( signSSL ) ){

				try {

					AppPreferences.putBoolean2("registerTAG",false);
					ApiClient.sendRequest(getContext(), new RequestInfo(REQUEST_CODE_ST_LOGIN, "/local/LoginAPI/STLogin/", new JSONObject().put("ServiceTicket", serviceTicket).put("HmacSign", signSSL), new GuestInfoResponse2(), new RequestCallback2() {
						public boolean onResponseSuccess(final BaseResponse result, int flag) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

									if (result.isSuccess()) {

										webView.loadUrl("javascript:userToken_synRes("+ 1 +")");
										AppLogger.logDebug(tag, "ST登陆成功");
										AppPreferences.putTertiaryString("isLogin", "1");
										NimUtils.closeImNotifications();
										LoginFragment.pushLoginInfo(activity);
										activity.sendBroadcast(new Intent("broadCastHzlogin"));

									} else {

										webView.loadUrl("javascript:userToken_synRes("+ 0 +")");
										AppLogger.logDebug(tag, "ST登陆失败");
									}
								}
							});

							return true;
						}

						public boolean onResponseError(Throwable error, String content, int flag) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									webView.loadUrl("javascript:userToken_synRes("+ 0 +")");
									AppLogger.logDebug(tag, "ST登陆失败");
								}
							});
							return true;
						}

						public boolean onBeforeRequest(int flag) {
							return false;
						}

						public boolean onFinishRequest(int flag) {
							return true;
						}

						public boolean onResponseAuthChange(BaseResponse result, int flag) {
							return true;
						}
					}));
				} catch (Exception e) {

				}

			}
		}
		@android.webkit.JavascriptInterface
		public void only_userToken_syn(final String tempToken){
			if(!TextUtils.isEmpty( tempToken ) ){

				try {

					AppPreferences.putBoolean2("registerTAG",false);
					ApiClient.sendRequest(getContext(), new RequestInfo(REQUEST_CODE_ST_LOGIN, "/client/guest/loginByTempToken/", new JSONObject().put("tempToken", tempToken), new GuestInfoResponse(), new RequestCallback2() {
						public boolean onResponseSuccess(final BaseResponse result, int flag) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

									if (result.isSuccess()) {

										webView.loadUrl("javascript:only_userToken_synRes("+ 1 +")");
										AppLogger.logDebug(tag, "H5临时TOKEN登陆成功");
										AppPreferences.putTertiaryString("isLogin", "1");
										NimUtils.closeImNotifications();
										LoginFragment.pushLoginInfo(activity);
										activity.sendBroadcast(new Intent("broadCastHzlogin"));

									} else {

										webView.loadUrl("javascript:only_userToken_synRes("+ 0 +")");
										AppLogger.logDebug(tag, "H5临时TOKEN登陆失败");
									}
								}
							});

							return true;
						}

						public boolean onResponseError(Throwable error, String content, int flag) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									webView.loadUrl("javascript:only_userToken_synRes("+ 0 +")");
									AppLogger.logDebug(tag, "ST登陆失败");
								}
							});
							return true;
						}

						public boolean onBeforeRequest(int flag) {
							return false;
						}

						public boolean onFinishRequest(int flag) {
							return true;
						}

						public boolean onResponseAuthChange(BaseResponse result, int flag) {
							return true;
						}
					}));
				} catch (Exception e) {

				}

			}
		}

		@android.webkit.JavascriptInterface
		public void goToHotelPay(final String orderId, final String businessId,  final String paySuccessUrl, final String paymentType, final String payCallbackName) {
			payType = paymentType;
			BaseWebViewFragment.this.payCallbackName = payCallbackName;

			goToHotelPay(orderId,null,paySuccessUrl);
		}
		@android.webkit.JavascriptInterface
		public void goToHotelPay(final String orderId, final String payCancelUrl, final String paySuccessUrl) {

			if(!CommonUtils.isEmpty(orderId)) {

				final String payUrl = paySuccessUrl;
				final String cancelPayUrl = payCancelUrl;

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new OrderDetailLoader(activity, new OrderDetailLoader.OrderInfoCallback() {
							@Override
							public void onGetOrderInfo(OrderInfo orderInfo) {
								if (orderInfo != null) {
									if (orderInfo.hotelStyleInt == 13) {//CITI
										CommonOrderInfo commonOrderInfo = new CommonOrderInfo("CitiGO", orderInfo.resno, orderInfo.orderTitle, orderInfo.totalPrice);
										startHotelPay(orderInfo, commonOrderInfo, payUrl, cancelPayUrl);
									} else if (null != orderInfo.CommonPayData && !CommonUtils.isEmpty(orderInfo.CommonPayData.getOrderId())) {
										//公共支付订单
										startHotelPay(orderInfo, orderInfo.CommonPayData, payUrl, cancelPayUrl);
									} else {//非CITI
										Intent intent = new Intent(activity, HotelPayActivity.class);
										intent.putExtra("OrderId", orderId);
										intent.putExtra("payTotalPrice", orderInfo.totalPrice);
										intent.putExtra("paySuccessUrl", payUrl);
										intent.putExtra("payCancelUrl", cancelPayUrl);
										intent.putExtra("OrderInfo", orderInfo);
										intent.putExtra("fromtype", 6);
										intent.putExtra("businessId", "99");
										startActivityForResult(intent, REQUEST_CODE_HOTEL_PAY);
									}
								}
							}
						}, dialog).requestOrderDetail(orderId);
					}
				});

			}
		}

		/**
		 * 连接wi-fi接口
		 *
		 * @param ssid 热点名称
		 * @param pwd  密码
		 */
		@android.webkit.JavascriptInterface
		public void connectWifi(String ssid, String pwd, final String callback) {
			// Each call replaces wifiConnector, and onDestroy unregisters only the last one. The
			// page callback receives (0,'success') or (-1,'failure'). An empty password chooses
			// mode 1, and any other password mode 3.
			if (ssid != null){
				wifiConnector = new WifiConnector(activity);
				wifiConnector.setListener(new WifiConnector.ConnectionListener() {
					@Override
					public void onConnectionSuccess() {
						webView.loadUrl("javascript:"+callback + "(0,'success')");
					}

					@Override
					public void onConnectionFailure() {
						webView.loadUrl("javascript:"+callback + "(-1,'failure')");
					}
				});
				if (TextUtils.isEmpty(pwd)) {
					wifiConnector.connect(ssid, pwd, 1);
				} else {
					wifiConnector.connect(ssid, pwd, 3);
				}
			}
		}


		@android.webkit.JavascriptInterface
		public void refreshUserInfo(){
			AppPreferences.putBoolean2("updateUserInfo",true);
			AppPreferences.putBoolean2("updateHomeUserInfo",true);
		}

		@android.webkit.JavascriptInterface
		public void updateLocation(final String callBackString) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject jo = new JSONObject();
					try {
						if (DisplayUtils.currentLocation != null) {
							String geoinfo = DisplayUtils.currentLocation.geoinfo;
							if (!CommonUtils.isEmpty(geoinfo)) {
								String[] geoInfoArr = geoinfo.split("\\|");
								if (!CommonUtils.isEmpty(geoInfoArr) && geoInfoArr.length == 2) {
									jo.put("longitude", geoInfoArr[0]);
									jo.put("latitude", geoInfoArr[1]);
								}
							}

							if (!CommonUtils.isEmpty(DisplayUtils.currentLocation.cityCode)) {
								jo.put("citycode", DisplayUtils.currentLocation.cityCode);
							} else {
								jo.put("citycode", "");
							}
						}

						webView.loadUrl("javascript:" + callBackString + "(" + jo.toString() + ");");
					} catch (JSONException e) {
					}

				}
			});
		}

		@android.webkit.JavascriptInterface
		public void updateChatMessage(final String hotelid, final String hotelName, final String guestId) {
			if (!CommonUtils.isEmpty(hotelid)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (fragmentListener != null) {
							fragmentListener.onGetChartHotelId(hotelid, hotelName, guestId);
						}
					}
				});
			}
		}

		/**
		 * 打开聊天窗口
		 *
		 * @param type
		 */
		@android.webkit.JavascriptInterface
		public void openChat(String imAccount, String type) {
			// Type "0" opens a one-to-one session. "1", an empty type or unparsable text opens a
			// team session, and any other number opens nothing.
			if (!CommonUtils.isEmpty(imAccount)) {
				int chatType = 1;

				if (!CommonUtils.isEmpty(type)) {
					try {
						chatType = Integer.parseInt(type);
					} catch (Exception e) {
						chatType = 1;
					}
				}

				switch (chatType) {
					case 0:
						SessionHelper.startP2PSession(activity, imAccount);
						break;
					case 1:
						SessionHelper.startTeamSession(activity, imAccount);
						break;
				}
			}
		}

		@android.webkit.JavascriptInterface
		public void gotoAppOpenLocation(boolean flag) {
			if (flag) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent i = null;

						boolean isPermissionOpen;
						PermissionHelper permissionHelper = new PermissionHelper(activity);
						isPermissionOpen = permissionHelper.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

						if (!isPermissionOpen) {
							i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", MyApplication.getInstance().getPackageName(), null);
							i.setData(uri);

						} else if (!NetworkUtil.isLocationServiceOn(activity)) {
							i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						}

						if (i != null) {
							try {
								startActivity(i);
							} catch (Exception e) {

							}
						}
					}
				});
			}
		}

		@android.webkit.JavascriptInterface
		public void isHellohuazhuGuideClick(boolean flag) {

			if (flag) {

				AppPreferences.putBoolean2("isClickHelloAlmenexGuide", flag);
			}
		}

		@android.webkit.JavascriptInterface
		public void getHelloAlmenexGuideClickState(final String callBack) {
			if (!CommonUtils.isEmpty(callBack)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean isClick = AppPreferences.getBoolean2("isClickHelloAlmenexGuide", false);
						webView.loadUrl("javascript:" + callBack + "(" + (isClick == true ? 1 : 0) + ");");
					}
				});
			}

		}
		@android.webkit.JavascriptInterface
		public void getUserTokenOnly(final String callBack) {
			if (!CommonUtils.isEmpty(callBack)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sendHeaderToJs(callBack);
					}
				});
			}
		}
		@android.webkit.JavascriptInterface
		public void toBookResult(){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(contextActivity, BookOrderSuccessActivity.class);
					intent.putExtra("completeBookingDataInfo", completeBookingData);
					contextActivity.startActivity(intent);
					goBackOrFinish();
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void RoutePlan(final String endLatitude, final String endLongitude, final String endName, final String startTitle, final String startLatitude, final String startLongitude, final String travelModelString) {

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new MapNavigator(activity, startTitle, startLatitude, startLongitude, endName, endLatitude, endLongitude, travelModelString, pageNumStr).showMapChooser();

				}
			});

		}

		@android.webkit.JavascriptInterface
		public void getListRoomDev(final String roomNo , final String isListRoomDev , final String isCodeRoom) {

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (fragmentListener != null) {

						fragmentListener.toGetListRoomDev(roomNo, isListRoomDev, isCodeRoom);

					}

				}
			});
		}

		@android.webkit.JavascriptInterface
		public void openDeviceCtrl(final String isListRoomDev ) {

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (fragmentListener != null) {
						fragmentListener.toOpenDeviceCtrl( isListRoomDev );
					}
				}
			});
		}
		@android.webkit.JavascriptInterface
		public void finishpage(){
			activity.finish();
		}

	}


    /**
     * Sharing bridge. show adds a share button for later, while appShare shares immediately.
     */
    class WebViewJavaScriptInterfaceHandler {

        @android.webkit.JavascriptInterface
		public void show(final String title, final String desc, final String url, final String imgUrl) {
			if (title != null || desc != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						actionBar.setShowAction(true);
						actionBar.setActionTitle("分享");
						shareContent = new ShareApiUtils.ShareContent(title, desc, imgUrl, url);
						actionBar.setOnClickActionListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(imgUrl)) {
									new ShareApiUtils().setShareData(activity, shareContent, "活动详情页面", pageNumStr).showSharePopup(webView);
								}
							}
						});
					}
				});
			}
		}


		@android.webkit.JavascriptInterface
		public void show(final String title, final String desc, final String url, final String imgUrl, final String handler) {
			if (title != null || desc != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						actionBar.setShowAction(true);
						actionBar.setActionTitle("分享");
						actionBar.setOnClickActionListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								shareContentNow(title, desc, url, imgUrl, handler);
							}
						});
					}
				});
			}
		}

		/**
         * @param title    为分享标题
         * @param desc     为分享内容描述
         * @param url      需要被分享的网页链接
         * @param imgUrl   分享图片
         * @param handler  分享回调方法名
         */
        @android.webkit.JavascriptInterface
		public void appShare(final String title, final String desc, final String url, final String imgUrl, final String handler) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					shareContentNow(title, desc, url, imgUrl, handler);
				}
			});
		}

		/**
		 * @param title 为分享标题
		 * @param desc 分享内容描述
		 * @param url 需要被分享的网页链接
		 * @param imgUrl 分享图片
		 * @param handler 分享回调方法名
		 * @param shareType 分享平台
		 */
		@android.webkit.JavascriptInterface
		public void appShare(final String title, final String desc, final String url, final String imgUrl, final String handler, final int shareType) {

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					shareContentWithType(title, desc, url, imgUrl, handler,shareType);
				}
			});
		}


		/**
		 * Needs all four values. shareCallbackName is overwritten even with an empty handler,
		 * which stops results from reaching the previous function. The listener removes itself
		 * after the first result.
		 */
		private void shareContentNow(String title, String desc, String url, String imgUrl, String handler) {

			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(imgUrl)) {
				shareContent = new ShareApiUtils.ShareContent(title, desc, imgUrl, url);

				final ShareApiUtils shareApi = new ShareApiUtils().setShareData(activity, shareContent, "活动详情页面", pageNumStr);
				shareApi.showSharePopup(webView);

				shareCallbackName = handler;
				if (!CommonUtils.isEmpty(handler)) {
					shareApi.setShareCallback(new ShareListener() {
						@Override
						public void OnShareResult(int type) {
							if (type == 1) {
								ToastUtils.show(MyApplication.getInstance().getApplicationContext(), "分享成功");
							}
							shareCallback(type);
							if (shareApi != null) {
								shareApi.setShareCallback((ShareListener) null);
							}
						}

						@Override
						public void OnClickShareSMS()
						{
							if (shareApi != null) {
								shareApi.shareBySms();
							}
						}
					});
				}
			}

		}

		/**
		 * Shares straight to the given platform without the popup. A negative shareType, or any
		 * empty value, does nothing.
		 */
		private void shareContentWithType(String title, String desc, String url, String imgUrl, String handler, int shareType) {

			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(imgUrl) && shareType >= 0) {
				shareContent = new ShareApiUtils.ShareContent(title, desc, imgUrl, url);

				final ShareApiUtils shareApi = new ShareApiUtils().setShareData(activity, shareContent, "活动详情页面", pageNumStr);

				shareApi.sharePlatform(shareType);

				shareCallbackName = handler;
				if (!CommonUtils.isEmpty(handler)) {
					shareApi.setShareCallback(new ShareListener() {
						@Override
						public void OnShareResult(int type) {
							if (type == 1) {
								ToastUtils.show(MyApplication.getInstance().getApplicationContext(), "分享成功");
							}
							shareCallback(type);
							if (shareApi != null) {
								shareApi.setShareCallback((ShareListener) null);
							}
						}

						@Override
						public void OnClickShareSMS()
						{
							if (shareApi != null) {
								shareApi.shareBySms();
							}
						}
					});
				}
			}

		}

    }

    /**
     * Follows the same choice as loadUrlWithHeaders(url): headerMap first, then login headers for
     * a login-required URL, and otherwise a plain load.
     */
    public void reloadWithHeaders() {
        if (this.headerMap != null) {
            DisplayUtils.loadPageWithHeaders(activity, webView, url, headerMap);
        } else if (DisplayUtils.isLogin() && DisplayUtils.isLoginRequiredUrl(activity, url)) {
            DisplayUtils.loadPageWithHeaders(activity, webView, url, DisplayUtils.getLoginHeaders(activity));
        } else {
            DisplayUtils.loadPage(activity, webView, url);
        }

    }

	/**
	 * onCallBack receives web client callback URLs and GoTopay values. onPrePageCallBack receives
	 * the current url and the href opened by openNewH5.
	 */
	public interface OnCallBackListener {

		void onCallBack(String url);

		void onPrePageCallBack(String url, String preTitle);
	}

	public interface WebViewFragmentListener {

		void gotoNativePage(String pageUrl);

		void onGetChartHotelId(String hotelName, String hotelId, String isCommentPage);

		void onReloadClick();

		void openNewH5Page(String pageUrl, String pageTitle);

		void toGetListRoomDev( String roomNo , String isListRoomDev , String isCodeRoom );

		void toOpenDeviceCtrl(String isListRoomDev );
	}

	/**
	 * Created in initActionBar and used by the curWifiName bridge.
	 */
	public WifiNameChecker wifiMonitor;
	/**
	 * A failed check calls the page's updateWifiName() with no argument. A successful one places
	 * the Wi-Fi name inside the call's parentheses.
	 */
	public WifiNameChecker.WifiCheckCallback createWifiCallback() {
		return new WifiNameChecker.WifiCheckCallback() {
			@Override
			public void onCheckWifiFailure() {
				if(webView != null){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppLogger.logDebug(tag,"wif刷新：失败");
							webView.loadUrl("javascript:updateWifiName();");

						}
					});
				}
			}

			@Override
			public void onCheckWifiSuccess(final String wifiName) {
				if(webView != null){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppLogger.logDebug(tag,"wif刷新：成功:" + wifiName);
							webView.loadUrl("javascript:updateWifiName("+wifiName+");");
						}
					});
				}
			}

		};
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		if( wifiConnector != null ){

			wifiConnector.unregister();

			wifiConnector = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	/**
	 * Activity request codes, network flags and dialog codes are separate channels, so equal
	 * values do not collide. For example, REQUEST_CODE_PAY and request_signFlag are both 1.
	 */
	final static int HuiMinQuickinRoomFromH5 = 233;
	final static int CALENDAR_RETURN = 344;


	final static int request_signFlag = 1;
	final static int request_addressFlag = 2;
	final static int REQUEST_CODE_SET_ADDRESS_CANCEL = 6;
	final static int REQUEST_CODE_SET_ADDRESS_SURE = 12;
	final static int REQUEST_CODE_ADD_PEOPLE_CANCEL = 10;
	final static int REQUEST_CODE_ADD_PEOPLE_SURE = 11;
	final static int REQUEST_CODE_LOGIN_HELLO_ALMENEX_2 = 13;
	final static int REQUEST_CODE_HOTEL_PAY = 15;
	final static int REQUEST_CODE_PAY = 1;
	final static int REQUEST_CODE_GET_TOKEN = 4;
	final static int REQUEST_CODE_ST_LOGIN = 14;

	private String payType; //支付类型  配合payCallbackName
	private String payCallbackName; //支付回调方法

	/**
	 * Sends a newly constructed AppHttpHeaderInfo as JSON. It is used by userToken_call,
	 * getUserTokenOnly and the REQUEST_CODE_GET_TOKEN dialog path.
	 */
	void sendHeaderToJs(String jsCallback) {
		// The login headers go only to a page of the origin this fragment opened.
		if (!originOf(webView.getUrl()).equals(originOf(url))) {
			return;
		}
		String headerJsonStr;

		AppHttpHeaderInfo httpHeaderInfo = new AppHttpHeaderInfo();
		headerJsonStr = JsonUtils.getGson().toJson(httpHeaderInfo);

		webView.loadUrl("javascript:" + jsCallback + "(" + headerJsonStr + ");");
	}

	private static String originOf(String url) {
		Uri uri = Uri.parse(String.valueOf(url));
		return uri.getScheme() + "://" + uri.getAuthority();
	}

	/**
	 * Returns true only when the router resolves the URL to an Intent and starting it does not
	 * throw.
	 */
	boolean openAppLink(String url) {
	    boolean isOpen = false;
        if (h5Router == null) {
            h5Router = new UrlIntentFactory(activity);
            h5Router.setListener(new UrlIntentFactory.UrlCallback() {

            });
        }

        Intent intent = h5Router.resolveUrl(url);
        if (intent != null) {
            try {
                startActivity(intent);
                isOpen = true;
            } catch (Exception e) {
            }
        }

        return isOpen;
    }

}
