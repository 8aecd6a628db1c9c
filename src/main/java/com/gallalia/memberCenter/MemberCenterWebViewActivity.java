package com.gallalia.memberCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.almenex.webview.UrlIntentFactory;
import com.gallalia.Common.AbstractBaseActivity;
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
    static final String SOURCE_PROMOTION_COUPON_LIST = "促销劵列表页";

    Context context;
    String pageNumStr = "";
    WebViewFragment webViewFragment;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        String prePageNumStr = intent.getStringExtra("prePageNumStr");
        String title = intent.getBooleanExtra(EXTRA_SHOW_TITLE, true) ? intent.getStringExtra("title") : "";
        Map<String, String> headerMap = (Map<String, String>) intent.getSerializableExtra("map");
        String callBackUrl = intent.getStringExtra("CallbackURL");
        WebViewFragment.OnCallBackListener callBackListener = null;
        if (callBackUrl != null) {
            callBackListener = SOURCE_PROMOTION_COUPON_LIST.equals(intent.getStringExtra("source"))
                    ? new MemberCenterWebViewActivity$2(this) : new MemberCenterWebViewActivity$1(this);
        }
        webViewFragment = WebViewFragment.newInstance(intent.getStringExtra("URL"), title, callBackUrl, false,
                callBackListener, false, headerMap, intent.getStringExtra("source"),
                intent.getBooleanExtra(EXTRA_SHOW_HEADER, true), false, false, prePageNumStr);
        webViewFragment.memberCode = intent.getStringExtra("memberCode");
        webViewFragment.setFragmentListener(new MemberCenterWebViewActivity$3(this));
        fm.beginTransaction().replace(android.R.id.content, webViewFragment).commit();
    }

    void openNativePage(String page) {
        Intent intent = new UrlIntentFactory(this).resolveUrl(page);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webViewFragment != null && webViewFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
