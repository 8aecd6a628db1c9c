/*
 * Builds a web page screen from intent extras: it reads the URL, title, header map, source and
 * page number, builds a callback listener for coupon pages when asked, and places a
 * WebViewFragment as the activity content. The fragment's listener lets the page open native
 * screens through UrlIntentFactory, reload itself, or open a new page in another instance of this
 * activity. The back key is offered to the fragment before the activity handles it.
 */
package com.gallalia.memberCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.webview.UrlIntentFactory;
import com.sina.weibo.sdk.utils.Utility;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.ToastUtils;
import com.gallalia.UI.BaseWebViewFragment;
import com.gallalia.UI.WebViewFragment;

import java.util.Map;

/**
 * Generic web screen: shows the page of the extras "URL" and "title" in a WebViewFragment, with
 * the login header map "map". A page that calls back to "CallbackURL" is a coupon list page:
 * "source" tells the promotion coupon list from the coupon list.
 */
public class MemberCenterWebViewActivity extends AbstractBaseActivity {

    public static final int FRAGMENT_KIND_WEB = 2;
    public static final String EXTRA_SHOW_TITLE = "showTitle";
    public static final String EXTRA_SHOW_HEADER = "showHeader";
    /**
     * Compared with the "source" extra to pick the promotion-coupon callback; the hotel detail
     * screen opened from that callback gets the same text as its source.
     */
    static final String SOURCE_PROMOTION_COUPON_LIST = "促销劵列表页";

    Context context;
    /**
     * Passed as prePageNumStr to each page opened from here.
     */
    String pageNumStr = "";
    WebViewFragment webViewFragment;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        String prePageNumStr = intent.getStringExtra("prePageNumStr");
        // showTitle defaults to true; false blanks the title whatever the title extra holds.
        String title = intent.getBooleanExtra(EXTRA_SHOW_TITLE, true) ? intent.getStringExtra("title") : "";
        Map<String, String> headerMap = (Map<String, String>) intent.getSerializableExtra("map");
        String callBackUrl = intent.getStringExtra("CallbackURL");
        WebViewFragment.OnCallBackListener callBackListener = null;
        // The callback listener exists only when CallbackURL is given; otherwise the fragment gets
        // null.
        if (callBackUrl != null) {
            callBackListener = SOURCE_PROMOTION_COUPON_LIST.equals(intent.getStringExtra("source"))
                    ? new BaseWebViewFragment.OnCallBackListener() {
                        public void onCallBack(String url) {
                            // The callback URL's query decides the outcome. With no code and no
                            // msg, the hotel detail opens for hotelId, so "...?hotelId=12" opens
                            // hotel 12. A code without msg shows a generic error, and a msg shows
                            // both code and msg.
                            Bundle params = Utility.parseUrl(url);
                            String code = params.getString("code");
                            String msg = params.getString("msg");
                            if(TextUtils.isEmpty(code) && TextUtils.isEmpty(msg)) {
                                Intent intent = new Intent(MemberCenterWebViewActivity.this, BaseNewHotelDetailActivity.class);
                                intent.putExtra("hotelID", params.getString("hotelId"));
                                intent.putExtra("source", "促销劵列表页");
                                startActivity(intent);
                            } else if(TextUtils.isEmpty(msg)) {
                                ToastUtils.showWithFallback(context, "bad request");
                            } else {
                                // Unlike the coupon-list branch, this message goes through
                                // ToastUtils.show.
                                ToastUtils.show(MemberCenterWebViewActivity.this, "(errorCode:" + code + "),errorMsg:" + msg);
                            }

                        }

                        public void onPrePageCallBack(String url, String data) {
                        }
                    }
                    : new BaseWebViewFragment.OnCallBackListener() {
                        public void onCallBack(String url) {
                            Bundle params = Utility.parseUrl(url);
                            String code = params.getString("code");
                            String msg = params.getString("msg");
                            if(TextUtils.isEmpty(code) && TextUtils.isEmpty(msg)) {
                                Intent intent = new Intent(MemberCenterWebViewActivity.this, BaseNewHotelDetailActivity.class);
                                intent.putExtra("hotelID", params.getString("hotelId"));
                                // Same handling as the promotion branch, with the coupon list as
                                // the detail screen's source.
                                intent.putExtra("source", "优惠券列表页");
                                startActivity(intent);
                            } else if(TextUtils.isEmpty(msg)) {
                                ToastUtils.showWithFallback(context, "bad request");
                            } else {
                                ToastUtils.showWithFallback(context, "(errorCode:" + code + "),errorMsg:" + msg);
                            }

                        }

                        public void onPrePageCallBack(String url, String data) {
                        }
                    };
        }
        // source and prePageNumStr are handed on to the fragment unchanged; showHeader defaults to
        // true.
        webViewFragment = WebViewFragment.newInstance(intent.getStringExtra("URL"), title, callBackUrl, false,
                callBackListener, false, headerMap, intent.getStringExtra("source"),
                intent.getBooleanExtra(EXTRA_SHOW_HEADER, true), false, false, prePageNumStr);
        // memberCode is set on the fragment after it has been created.
        webViewFragment.memberCode = intent.getStringExtra("memberCode");
        webViewFragment.setFragmentListener(new BaseWebViewFragment.WebViewFragmentListener() {
            public void gotoNativePage(String page) {
                openNativePage(page);
            }

            public void onGetChartHotelId(String hotelName, String hotelId, String isCommentPage) {
            }

            public void onReloadClick() {
                // Reload is skipped while the fragment has no WebView.
                if(webViewFragment.getWebView() != null) {
                    webViewFragment.getWebView().reload();
                }

            }

            public void openNewH5Page(String url, String title) {
                // Nested pages carry no CallbackURL, so they get no coupon callback, and their
                // source is "webview".
                Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                bundle.putString("title", title);
                bundle.putString("source", "webview");
                bundle.putString("prePageNumStr", pageNumStr);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            public void toGetListRoomDev(String roomNo, String isListRoomDev, String isCodeRoom) {
            }

            public void toOpenDeviceCtrl(String device) {
            }
        });
        fm.beginTransaction().replace(android.R.id.content, webViewFragment).commit();
    }

    void openNativePage(String page) {
        // A page the factory cannot resolve yields null and is ignored.
        Intent intent = new UrlIntentFactory(this).resolveUrl(page);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when the fragment returns true; otherwise the activity's
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webViewFragment != null && webViewFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
