/*
 * Tests MemberCenterWebViewActivity, the in-app web page screen, by launching it through
 * WebPageLauncher and then acting as the page. Each test calls methods of the JavaScript
 * interfaces registered on the WebView, feeds URLs to its WebViewClient, and reads the last URL
 * loaded, which is where the screen's javascript: answers appear. The tests cover sign-in from
 * page tokens and signed tickets, login data withheld from other sites, an ActionBar button set by
 * the page, dial, hotel list, pay and share links, a default post address, route, chat and hotel
 * Wi-Fi. Backend data and static state such as DisplayUtils.locationCity are set per test.
 */
package com.gallalia.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almenex.home.redpackage.NetChangeBroadCastReceiver;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79Test;
import com.almenex.model.city.CityInfo;
import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.hotel.HotelRouteActivity;
import com.gallalia.pay.commonpay.CommonPayActivityV2;
import com.gallalia.pay.hotelpay.HotelPayActivity;
import com.gallalia.entity.GuestInfo;
import com.gallalia.testing.AppTest;
import com.vellavan.ui.HZMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Method;
import java.util.Collections;

public class MemberCenterWebViewActivityTest extends AppTest {

    /**
     * Builds the screen from the given intent and calls settle() before returning, so tests start
     * after its startup work.
     */
    private MemberCenterWebViewActivity open(Intent intent) {
        MemberCenterWebViewActivity screen = Robolectric.buildActivity(MemberCenterWebViewActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /**
     * Returns the intent that WebPageLauncher starts from a plain base activity for this URL and
     * title, so tests open the screen with the same extras the app uses.
     */
    private Intent launched(String url, String title) {
        Activity host = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        WebPageLauncher.startWebActivity(host, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, url, title, "");
        return shadowOf(host).getNextStartedActivity();
    }

    /** The page calls a method of the "almenex" bridge. */
    private static void callBridge(WebView web, String method, Object... args) throws Exception {
        // Calls the default bridge name used by most page methods.
        callBridgeNamed(web, "almenex", method, args);
    }

    /**
     * Looks up the interface by the name it was added under and invokes every declared method
     * whose name and argument count match, private ones included through setAccessible. If no
     * method matches, nothing is called. Arguments are passed as given, so they must fit the
     * parameter types. Afterwards the main looper is idled so that work the method posts to the UI
     * thread runs.
     */
    private static void callBridgeNamed(WebView web, String bridgeName, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(bridgeName);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void linkOpensThePageInTheAppWithItsTitle() {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/help", "帮助中心"));
        WebView web = screen.webViewFragment.getWebView();
        // The screen appends source=app to the launched URL, so /h5/help is loaded as
        // /h5/help?source=app.
        assertEquals(Backend.baseUrl() + "/h5/help?source=app", shadowOf(web).getLastLoadedUrl());
        ActionBar bar = (ActionBar) screen.findViewById(R.id.actionBar);
        // The title given to the launcher ends up in the ActionBar title.
        assertEquals("帮助中心", bar.txtTitle.getText().toString());
    }

    @Test
    public void pageTokenSignsTheGuestIn() throws Exception {
        // The backend maps the temporary token T-1 to member 80000001 before the page uses it.
        Backend.store().codes.put("tempToken:T-1", "80000001");
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/member", "会员"));
        WebView web = screen.webViewFragment.getWebView();

        callBridge(web, "only_userToken_syn", "T-1");
        settle();

        assertTrue(DisplayUtils.isLogin());
        assertEquals("80000001", GuestInfo.GetInstance().MemberID);
        // The result goes back to the page as a javascript: call with 1 for success, and a login
        // broadcast is the first broadcast sent.
        assertEquals("javascript:only_userToken_synRes(1)", shadowOf(web).getLastLoadedUrl());
        assertEquals("broadCastHzlogin", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void signPageLoadsWithATicketThatSignsItsGuestIn() throws Exception {
        // Marks /h5/sign as a path that needs a signed ticket. A page under it is loaded with
        // ServiceTicket and HmacSign query parameters.
        com.gallalia.Common.AppPreferences.putString2("needsign", "/h5/sign");
        signIn("13800000001");
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/sign/points", "积分"));
        WebView web = screen.webViewFragment.getWebView();
        android.net.Uri loaded = android.net.Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The path is unchanged; only the query gains the ticket and signature.
        assertEquals("/h5/sign/points", loaded.getPath());

        // Clears the guest so that the member id checked next can only come from the ticket.
        GuestInfo.setInstance(null);
        callBridge(web, "userToken_syn", loaded.getQueryParameter("ServiceTicket"), loaded.getQueryParameter("HmacSign"));
        settle();
        assertEquals("javascript:userToken_synRes(1)", shadowOf(web).getLastLoadedUrl());
        assertEquals("80000001", GuestInfo.GetInstance().MemberID);

        // Sending the same ticket again is answered with 0, so a ticket signs the guest in only
        // once.
        callBridge(web, "userToken_syn", loaded.getQueryParameter("ServiceTicket"), loaded.getQueryParameter("HmacSign"));
        settle();
        assertEquals("javascript:userToken_synRes(0)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void unknownPageTokenIsRefused() throws Exception {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/member", "会员"));
        WebView web = screen.webViewFragment.getWebView();

        // A token the backend does not know is answered with 0 and leaves the guest signed out.
        callBridge(web, "only_userToken_syn", "forged");
        settle();

        assertEquals("javascript:only_userToken_synRes(0)", shadowOf(web).getLastLoadedUrl());
        assertTrue(!DisplayUtils.isLogin());
    }

    @Test
    public void pageOfAnotherSiteGetsNoLoginHeaders() throws Exception {
        signIn("13800000001");
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/member", "会员"));
        WebView web = screen.webViewFragment.getWebView();

        // On the app's own page the named callback is called with the login headers.
        callBridge(web, "getUserTokenOnly", "onHeaders");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:onHeaders("));

        // After the WebView moves to another host, the same call loads nothing, so the last URL is
        // still the article.
        web.loadUrl("https://news.example.net/article");
        callBridge(web, "getUserTokenOnly", "onHeaders");
        assertEquals("https://news.example.net/article", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageSetsARightButtonThatCallsItBack() throws Exception {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/list", "列表"));
        WebView web = screen.webViewFragment.getWebView();

        // The page supplies the action label and the name of the JavaScript function to run when
        // the action is pressed.
        callBridge(web, "setActionBarRightAction", "筛选", "onFilter");
        ActionBar bar = (ActionBar) screen.findViewById(R.id.actionBar);
        assertEquals("筛选", bar.txtAction.getText().toString());
        View button = screen.findViewById(R.id.btnAction_lay);
        long now = android.os.SystemClock.uptimeMillis();
        // The action layout reacts to touches, so a down and up pair is dispatched instead of
        // performClick.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        // A press loads the function name as a javascript: call with empty parentheses and a
        // semicolon.
        assertEquals("javascript:onFilter();", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void phoneLinkOpensTheDialler() {
        // CALL_PHONE is granted before the screen opens, but the tel: link still leads to
        // ACTION_DIAL rather than a direct call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/help", "帮助中心"));
        WebView web = screen.webViewFragment.getWebView();

        // shouldOverrideUrlLoading returns true, so the WebView does not load the tel: link
        // itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008121121"));

        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008121121", dial.getDataString());
    }

    @Test
    public void lastCityHotelListLinkOpensTheListForTheLocationCity() {
        CityInfo here = new CityInfo();
        here.setCityId("3201");
        here.cityName = "南京";
        // The location city is static state, and the finally block resets it so that later tests
        // do not see it.
        DisplayUtils.locationCity = here;
        try {
            MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/event", "活动"));
            WebView web = screen.webViewFragment.getWebView();

            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://hotellist_jx"));

            Intent list = shadowOf(screen).getNextStartedActivity();
            assertEquals(HotelListActivity79.class.getName(), list.getComponent().getClassName());
            assertEquals("3201", list.getStringExtra("cityId"));
            assertEquals("南京", list.getStringExtra("cityName"));
        } finally {
            DisplayUtils.locationCity = null;
        }
    }

    @Test
    public void selectedHotelsLinkListsOnlyHotelsOfItsStyle() {
        // Hotel 1000101 is given hotelStyle 8 on the backend, and the list opened by the link must
        // then name only that hotel.
        Backend.store().find("hotels", "hotelID", "1000101").addProperty("hotelStyle", "8");
        CityInfo here = new CityInfo();
        here.setCityId("310100");
        here.cityName = "上海";
        DisplayUtils.locationCity = here;
        try {
            MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/event", "活动"));
            WebView web = screen.webViewFragment.getWebView();
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://hotellist_jx");

            // The list activity is built from the intent the link started, so the extras are
            // checked end to end.
            HotelListActivity79 list = Robolectric.buildActivity(HotelListActivity79.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            settle();
            assertEquals(Collections.singletonList("悦途酒店(上海人民广场店)"), HotelListActivity79Test.hotelNames(list));
        } finally {
            DisplayUtils.locationCity = null;
        }
    }

    @Test
    public void appLinkWithAPayloadThatIsNotJsonOpensNothing() {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/event", "活动"));
        WebView web = screen.webViewFragment.getWebView();

        // The link is claimed, since the method returns true, but a query string in place of a
        // JSON payload starts no activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jtapp:promotion/list?categoryId=6"));

        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void couponPageCallbackWithErrorShowsItAndStays() {
        Intent intent = launched(Backend.baseUrl() + "/h5/coupon/rules", "优惠券");
        // CallbackURL names the page start the screen watches for.
        intent.putExtra("CallbackURL", "https://cb.example.com/done");
        MemberCenterWebViewActivity screen = open(intent);
        WebView web = screen.webViewFragment.getWebView();

        // A page start at the callback URL with code 7 and msg expired shows the toast
        // "(errorCode:7),errorMsg:expired" and starts nothing.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://cb.example.com/done?code=7&msg=expired", null);

        android.widget.TextView toast = (android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(R.id.showtosttext);
        assertEquals("(errorCode:7),errorMsg:expired", toast.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void pagePaysForAnOrderAndLoadsItsCancelPageWhenTheGuestBacksOut() throws Exception {
        signIn("13800000001");
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/order", "订单"));
        WebView web = screen.webViewFragment.getWebView();
        String cancelUrl = Backend.baseUrl() + "/h5/order/cancel";

        // The arguments are the order number, the page to load if payment is abandoned, and the
        // page to load after payment.
        callBridge(web, "goToHotelPay", "R20001", cancelUrl, Backend.baseUrl() + "/h5/order/paid");
        settle();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(HotelPayActivity.class.getName(), pay.getComponent().getClassName());
        HotelPayActivity payScreen = Robolectric.buildActivity(HotelPayActivity.class, pay).setup().get();
        settle();
        // Backing out sets the pay screen's result. Robolectric does not pass results between
        // separately built activities, so the result is handed back to the web screen by hand.
        payScreen.onBackPressed();
        shadowOf(screen).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());

        // The web screen answers an abandoned payment by loading the cancel URL.
        assertEquals(cancelUrl, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageWithoutADiscountOpensThePayment() throws Exception {
        signIn("13800000001");
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/member", "会员"));
        WebView web = screen.webViewFragment.getWebView();

        // Nine string arguments, with null in the sixth place; with these values the screen goes
        // straight to CommonPayActivityV2.
        callBridge(web, "goToCommonPay", "R20001", "99", "100", "房费", "1", null, "0", "0", "0");
        assertEquals(CommonPayActivityV2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageSharesItsLinkBySms() throws Exception {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/event", "活动"));
        WebView web = screen.webViewFragment.getWebView();

        // The share method is on a second interface named "handler"; its arguments are title,
        // description, link, image URL and the callback name.
        callBridgeNamed(web, "handler", "appShare", "周末特惠", "全国酒店 8 折", "https://h5.example.com/event", Backend.baseUrl() + "/img/e.png", "onShared");
        // Telephony is enabled after the popup is shown but before the SMS button is tapped.
        shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.sns_btn).performClick();

        Intent sms = null;
        // The SMS intent does not start at once, so the loop polls up to 500 times, 10 ms apart
        // (about 5 seconds), idling the main looper each time.
        for (int i = 0; sms == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            sms = shadowOf(screen).getNextStartedActivity();
        }
        // The SMS body is the description, a newline and then the link; the title is left out.
        assertEquals("全国酒店 8 折\nhttps://h5.example.com/event", sms.getStringExtra("sms_body"));
    }

    @Test
    public void pageFormGetsTheGuestsDefaultPostAddress() throws Exception {
        signIn("13800000001");
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/invoice", "发票"));
        WebView web = screen.webViewFragment.getWebView();

        // The default address comes back as a call to the named callback, with the address inside
        // its arguments.
        callBridge(web, "GetDefaultPostAddressByMemberId", "fillAddress");
        settle();

        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:fillAddress(") && js.contains("西藏中路 100 号"));
    }

    @Test
    public void pageOpensTheHotelRouteScreen() throws Exception {
        signIn("13800000001");
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/hplus", "酒店"));
        WebView web = screen.webViewFragment.getWebView();

        // The bridge takes a single JSON string, and the route screen built from the started
        // intent shows its hotelAddress.
        callBridge(web, "gotoHotelMapPage", "{\"hotelId\":\"1000101\",\"hotelAddress\":\"黄浦区西藏中路 100 号\",\"hotelGeo\":\"31.2335,121.4756\",\"hotelShortName\":\"人民广场店\",\"hotelStyleInt\":1}");

        Intent next = shadowOf(screen).getNextStartedActivity();
        HotelRouteActivity route = Robolectric.buildActivity(HotelRouteActivity.class, next).setup().get();
        assertEquals("黄浦区西藏中路 100 号", ((TextView) route.findViewById(R.id.act_hotel_route_address)).getText().toString());
    }

    @Test
    public void pageOpensAChatAndJoinsTheHotelWifi() throws Exception {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/hello", "Hello"));
        WebView web = screen.webViewFragment.getWebView();

        // openChat starts HZMessageActivity with the given account as an extra.
        callBridge(web, "openChat", "hotel-1000101", "0");
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(HZMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hotel-1000101", chat.getStringExtra("account"));

        callBridge(web, "connectWifi", "Almenex-Guest", "12345678", "onWifi");
        // The device is made to report a connection to the requested SSID before the app's
        // wifi-connect broadcast, so the screen reports 0 and success to onWifi.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Almenex-Guest");
        shadowOf((WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        screen.sendBroadcast(new Intent(NetChangeBroadCastReceiver.wifiConnectAction));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("javascript:onWifi(0,'success')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void joiningTheHotelWifiSavesTheNetworkUnderItsQuotedName() throws Exception {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/hello", "Hello"));
        callBridge(screen.webViewFragment.getWebView(), "connectWifi", "Almenex-Guest", "12345678", "onWifi");

        WifiManager wifi = (WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The saved configuration holds the SSID wrapped in double quotes.
        assertEquals("\"Almenex-Guest\"", wifi.getConfiguredNetworks().get(0).SSID);
    }

    @Test
    public void aRetryToJoinAnOpenHotelWifiKeepsItOpen() throws Exception {
        MemberCenterWebViewActivity screen = open(launched(Backend.baseUrl() + "/h5/hello", "Hello"));
        // The password is empty, so the network is requested as an open one.
        callBridge(screen.webViewFragment.getWebView(), "connectWifi", "Almenex-Guest", "", "onWifi");
        screen.sendBroadcast(new Intent(NetChangeBroadCastReceiver.wifiConnectAction)); // still on another network
        shadowOf(android.os.Looper.getMainLooper()).idle();

        WifiManager wifi = (WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The most recently added configuration is the retried one, and its key management must
        // still allow NONE, meaning no password.
        WifiConfiguration retried = wifi.getConfiguredNetworks().get(wifi.getConfiguredNetworks().size() - 1);
        assertTrue(retried.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }
}
