/*
 * Builds WebViewFragment instances through overloaded static factories that copy their parameters
 * into fields of a new fragment, then inflates the webview layout and exposes the WebView. Shorter
 * overloads chain into longer ones, filling null for callback URL, listener and header map, and
 * false for the hardware layer. The other overloads each assign their own subset of fields
 * directly. Every factory writes only the key prePageNumStr into the arguments Bundle. The other
 * values live in plain fields of that instance and are not part of the Bundle that Android
 * restores when it recreates a fragment.
 */
package com.gallalia.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.gallalia.R;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.entity.Promotions;

import java.util.Map;

public class WebViewFragment extends BaseWebViewFragment {

	/**
	 * Delegates with useHardwareLayer set to false.
	 */
	public static WebViewFragment newInstance(String url, String title, boolean isSetZoomControls, String prePageNumStr) {

		return newInstance(url, title, isSetZoomControls, false, prePageNumStr);
	}

	/**
	 * Delegates with no callback URL and no listener.
	 */
	public static WebViewFragment newInstance(String url, String title, boolean isSetZoomControls, boolean useHardwareLayer, String prePageNumStr) {

		return newInstance(url, title, null, isSetZoomControls, null, useHardwareLayer, prePageNumStr);
	}

	/**
	 * Keeps the callback URL and listener and turns the hardware layer off.
	 */
	public static WebViewFragment newInstance(String url, String title, String callBackUrl, boolean isSetZoomControls, OnCallBackListener callBackListener, String prePageNumStr) {

		return newInstance(url, title, callBackUrl, isSetZoomControls, callBackListener, false, prePageNumStr);
	}

	/**
	 * Adds a null header map and reaches the eight-argument form below.
	 */
	public static WebViewFragment newInstance(String url, String title, String callBackUrl, boolean isSetZoomControls, OnCallBackListener callBackListener, boolean useHardwareLayer, String prePageNumStr) {

		return newInstance(url, title, callBackUrl, isSetZoomControls, callBackListener, useHardwareLayer, null, prePageNumStr);
	}

	/**
	 * End of the chain above: assigns seven fields and leaves actionBarVisible, pageSource and the
	 * rest unassigned, so they keep whatever value a new instance has.
	 */
	public static WebViewFragment newInstance(String url, String title, String callBackUrl, boolean isSetZoomControls, OnCallBackListener callBackListener, boolean useHardwareLayer, Map<String, String> headMap, String prePageNumStr) {

		WebViewFragment fragment = new WebViewFragment();
		fragment.url = url;
		fragment.title = title;
		fragment.callBackUrl = callBackUrl;
		fragment.zoomEnabled = isSetZoomControls;
		fragment.callBackListener = callBackListener;
		fragment.useHardwareLayer = useHardwareLayer;
		fragment.headerMap = headMap;

		// Only the previous-page string goes into the arguments; for example, prePageNumStr "3" is
		// stored under the key prePageNumStr.
		Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", prePageNumStr);

		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * @param promotion         优惠券实体类
	 * @param actionBarVisible  true显示topbar,false代表不显示
	 */
	public static WebViewFragment newInstance(Promotions promotion, String url, String title, Map<String, String> headerMap, boolean actionBarVisible, boolean payActionBtnShow, String prePageNumStr) {

		// Callback URL, listener, zoom and hardware layer are forced to null or false here, while
		// the promotion and action bar visibility come from the caller.
		WebViewFragment fragment = new WebViewFragment();

		fragment.url = url;
		fragment.title = title;
		fragment.callBackUrl = null;
		fragment.zoomEnabled = false;
		fragment.callBackListener = null;
		fragment.useHardwareLayer = false;
		fragment.headerMap = headerMap;
		fragment.actionBarVisible = actionBarVisible;
		fragment.promotion = promotion;

		Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", prePageNumStr);

		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * @param actionBarVisible  true显示topbar,false代表不显示
	 */
	public static WebViewFragment newInstance(String url, String title, String callBackUrl, boolean isSetZoomControls, OnCallBackListener callBackListener, boolean useHardwareLayer, Map<String, String> headMap, String pageSource,
											  boolean actionBarVisible, boolean payActionBtnShow, boolean hideMenuOptionBtn, String prePageNumStr) {

		// hideMenuOptionBtn is stored in backToHome, and pageSource and actionBarVisible are also
		// set, unlike in the eight-argument form.
		WebViewFragment fragment = new WebViewFragment();
		fragment.url = url;
		fragment.title = title;
		fragment.callBackUrl = callBackUrl;
		fragment.zoomEnabled = isSetZoomControls;
		fragment.callBackListener = callBackListener;
		fragment.useHardwareLayer = useHardwareLayer;
		fragment.headerMap = headMap;
		fragment.actionBarVisible = actionBarVisible;
		fragment.pageSource = pageSource;
		fragment.backToHome = hideMenuOptionBtn;

		Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", prePageNumStr);

		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * @param actionBarVisible  true显示topbar,false代表不显示
	 * @param roomNumStr        房间号
	 */
	public static WebViewFragment newInstance(String url, String title, String callBackUrl, boolean isSetZoomControls, OnCallBackListener callBackListener, boolean useHardwareLayer, Map<String, String> headMap, String pageSource,
											  boolean actionBarVisible, boolean payActionBtnShow, boolean hideMenuOptionBtn, String roomNumStr, String prePageNumStr) {

		// Same assignments as the twelve-argument factory, plus roomNumberStr taken from
		// roomNumStr.
		WebViewFragment fragment = new WebViewFragment();
		fragment.url = url;
		fragment.title = title;
		fragment.callBackUrl = callBackUrl;
		fragment.zoomEnabled = isSetZoomControls;
		fragment.callBackListener = callBackListener;
		fragment.useHardwareLayer = useHardwareLayer;
		fragment.headerMap = headMap;
		fragment.actionBarVisible = actionBarVisible;
		fragment.pageSource = pageSource;
		fragment.backToHome = hideMenuOptionBtn;
		fragment.roomNumberStr = roomNumStr;

		Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", prePageNumStr);

		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * @param actionBarVisible          true显示topbar,false代表不显示
	 * @param roomNumStr                房间号
	 * @param memberCode                会员memberCode
	 */
	public static WebViewFragment newInstance(String url, String title, String callBackUrl, boolean isSetZoomControls, OnCallBackListener callBackListener, boolean useHardwareLayer, Map<String, String> headMap, String pageSource,
											  boolean actionBarVisible, boolean payActionBtnShow, boolean hideMenuOptionBtn, String roomNumStr, String memberCode, String needHzLogStr, boolean prePageNum) {

		// Extends the room-number form with memberCode; the last two parameters map to fields
		// under different names, as noted below.
		WebViewFragment fragment = new WebViewFragment();
		fragment.url = url;
		fragment.title = title;
		fragment.callBackUrl = callBackUrl;
		fragment.zoomEnabled = isSetZoomControls;
		fragment.callBackListener = callBackListener;
		fragment.useHardwareLayer = useHardwareLayer;
		fragment.headerMap = headMap;
		fragment.actionBarVisible = actionBarVisible;
		fragment.pageSource = pageSource;
		fragment.backToHome = hideMenuOptionBtn;
		fragment.roomNumberStr = roomNumStr;
		fragment.memberCode = memberCode;
		// The boolean named prePageNum sets needSuccessDialog.
		fragment.needSuccessDialog = prePageNum;

		Bundle bundle = new Bundle();
		// The Bundle entry keyed prePageNumStr takes its value from needHzLogStr, since this
		// overload has no prePageNumStr parameter.
		bundle.putString("prePageNumStr", needHzLogStr);

		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * The only overload that sets pendingLoad; it also fixes the hardware layer off and the
	 * headers to null. pendingLoad comes right after isSetZoomControls, so those two adjacent
	 * booleans must be passed in that order.
	 */
	public static WebViewFragment newInstance(String url, String title, String callBackUrl, boolean isSetZoomControls, boolean pendingLoad, OnCallBackListener callBackListener, String prePageNumStr) {

		WebViewFragment fragment = new WebViewFragment();
		fragment.url = url;
		fragment.title = title;
		fragment.callBackUrl = callBackUrl;
		fragment.zoomEnabled = isSetZoomControls;
		fragment.callBackListener = callBackListener;
		fragment.useHardwareLayer = false;
		fragment.headerMap = null;
		fragment.pendingLoad = pendingLoad;

		Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", prePageNumStr);

		fragment.setArguments(bundle);

		return fragment;
	}

	public static WebViewFragment newInstance(String url, String title, boolean isSetZoomControls, HotelQueryEntity hotelQueryEntity, String prePageNumStr) {

		// Hotel query form: sets only url, title, zoom and hotelQueryEntity, leaving callback URL,
		// listener, headers and hardware layer unassigned.
		WebViewFragment fragment = new WebViewFragment();
		fragment.url = url;
		fragment.title = title;
		fragment.zoomEnabled = isSetZoomControls;
		fragment.hotelQueryEntity = hotelQueryEntity;

		Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", prePageNumStr);

		fragment.setArguments(bundle);

		return fragment;
	}

	public static WebViewFragment newInstance(String url, String title, String callBackUrl, boolean isSetZoomControls, OnCallBackListener callBackListener, boolean useHardwareLayer, Map<String, String> headMap, String pageSource, String prePageNumStr) {

		// Same fields as the eight-argument form plus pageSource, assigned directly instead of
		// through delegation.
		WebViewFragment fragment = new WebViewFragment();
		fragment.url = url;
		fragment.title = title;
		fragment.callBackUrl = callBackUrl;
		fragment.zoomEnabled = isSetZoomControls;
		fragment.callBackListener = callBackListener;
		fragment.useHardwareLayer = useHardwareLayer;
		fragment.headerMap = headMap;
		fragment.pageSource = pageSource;

		Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", prePageNumStr);

		fragment.setArguments(bundle);

		return fragment;
	}

	public static WebViewFragment newInstance(String url, String title, Map<String, String> headerMap, String pageSource, String prePageNumStr) {

		// Minimal form for a header map and a page source; zoom, callback URL and listener are not
		// assigned here.
		WebViewFragment fragment = new WebViewFragment();
		fragment.url = url;
		fragment.title = title;
		fragment.headerMap = headerMap;
		fragment.pageSource = pageSource;

		Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", prePageNumStr);

		fragment.setArguments(bundle);

		return fragment;
	}

	public static WebViewFragment newInstance(String url, String title,Map<String,String> headerMap,String pageSource,String prePageNumStr, BookingCompleteLocalDataInfo completeBookingData){
		WebViewFragment fragment = new WebViewFragment();
		fragment.url = url;
		fragment.title = title;
		fragment.headerMap = headerMap;
		fragment.pageSource = pageSource;
		Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr",prePageNumStr);

		// Set after the Bundle is filled but before setArguments; the booking data is a field, not
		// a Bundle entry.
		fragment.completeBookingData = completeBookingData;

		fragment.setArguments(bundle);

		return fragment;
	}

	public static WebViewFragment containsAny(String url, String prePageNumStr) {
		// Performs no matching: builds a fragment for url with the fixed title 浏览枕头 and zoom off,
		// through the four-argument chain.
		return newInstance(url, "浏览枕头", false, prePageNumStr);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// view is assigned before super.onCreateView runs, so the parent method already sees the
		// inflated layout in the field. The return value of super is discarded and this layout is
		// returned.
		view = inflater.inflate(R.layout.webview, container, false);
		super.onCreateView(inflater, container, savedInstanceState);

		return view;
	}

	public WebView getWebView() {
		// Returns the inherited webView field as it stands; nothing in this class creates it.
		return webView;
	}
}
