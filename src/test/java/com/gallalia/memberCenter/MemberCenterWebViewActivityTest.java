package com.gallalia.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.GuestInfo;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

public class MemberCenterWebViewActivityTest extends AppTest {

    private MemberCenterWebViewActivity open(Intent intent) {
        MemberCenterWebViewActivity screen = Robolectric.buildActivity(MemberCenterWebViewActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    private Intent launched(String url, String title) {
        Activity host = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        WebPageLauncher.startWebActivity(host, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, url, title, "");
        return shadowOf(host).getNextStartedActivity();
    }

    /** The page calls a method of the "almenex" bridge. */
    private static void callBridge(WebView web, String method, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("almenex");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void linkOpensThePageInTheAppWithItsTitle() {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/help", "帮助中心"));
        WebView web = screen.webViewFragment.getWebView();
        assertEquals(Backend.baseUrl() + "/h5/help?source=app", shadowOf(web).getLastLoadedUrl());
        ActionBar bar = (ActionBar) screen.findViewById(R.id.actionBar);
        assertEquals("帮助中心", bar.txtTitle.getText().toString());
    }

    @Test
    public void pageTokenSignsTheGuestIn() throws Exception {
        Backend.store().codes.put("tempToken:T-1", "80000001");
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/member", "会员"));
        WebView web = screen.webViewFragment.getWebView();

        callBridge(web, "only_userToken_syn", "T-1");
        settle();

        assertTrue(DisplayUtils.isLogin());
        assertEquals("80000001", GuestInfo.GetInstance().MemberID);
        assertEquals("javascript:only_userToken_synRes(1)", shadowOf(web).getLastLoadedUrl());
        assertEquals("broadCastHzlogin", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void unknownPageTokenIsRefused() throws Exception {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/member", "会员"));
        WebView web = screen.webViewFragment.getWebView();

        callBridge(web, "only_userToken_syn", "forged");
        settle();

        assertEquals("javascript:only_userToken_synRes(0)", shadowOf(web).getLastLoadedUrl());
        assertTrue(!DisplayUtils.isLogin());
    }

    @Test
    public void pageSetsARightButtonThatCallsItBack() throws Exception {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/list", "列表"));
        WebView web = screen.webViewFragment.getWebView();

        callBridge(web, "setActionBarRightAction", "筛选", "onFilter");
        ActionBar bar = (ActionBar) screen.findViewById(R.id.actionBar);
        assertEquals("筛选", bar.txtAction.getText().toString());
        View button = screen.findViewById(R.id.btnAction_lay);
        long now = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        assertEquals("javascript:onFilter();", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void phoneLinkOpensTheDialler() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/help", "帮助中心"));
        WebView web = screen.webViewFragment.getWebView();

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008121121"));

        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008121121", dial.getDataString());
    }

    @Test
    public void couponPageCallbackWithErrorShowsItAndStays() {
        Intent intent = launched(Backend.baseUrl() + "/h5/coupon/rules", "优惠券");
        intent.putExtra("CallbackURL", "https://cb.example.com/done");
        MemberCenterWebViewActivity screen = open(intent);
        WebView web = screen.webViewFragment.getWebView();

        shadowOf(web).getWebViewClient().onPageStarted(web, "https://cb.example.com/done?code=7&msg=expired", null);

        android.widget.TextView toast = (android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(R.id.showtosttext);
        assertEquals("(errorCode:7),errorMsg:expired", toast.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
