/*
 * Static helpers that the screens call directly: dp-to-pixel conversion and screen metrics, login
 * checks against the GuestInfo singleton, request header maps, a shared tap throttle, date parsing
 * and formatting, location client setup, input and colour validation, keyboard and fragment
 * transactions, and WebView loading. Many public methods are alternate names that only call one
 * implementation, so a change there reaches every alias. State lives in static fields shared by
 * the whole process: the city and location fields, the WebView flags, the last tap time and the
 * set of recorded hotel ids.
 */
package com.gallalia.Common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.almenex.common.AppStateManager;
import com.almenex.model.MarketTextInfo;
import com.almenex.model.city.CityInfo;
import com.almenex.utils.ValidatorUtils;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gallalia.biz.ApiClient;
import com.gallalia.entity.AppHttpHeaderInfo;
import com.gallalia.entity.City;
import com.gallalia.entity.GuestInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Screen, session, date, city/location, click-guard and web-page helpers shared by the screens.
 */
public class DisplayUtils {

    /**
     * Business dates use a dashed year-month-day pattern, and the display pattern shows only month
     * and day. The two constants below are other names for these patterns.
     */
    public static final String INPUT_DATE_FORMAT = "yyyy-MM-dd";
    public static final String OUTPUT_DATE_FORMAT = "MM月dd日";
    public static final String BIZ_DATE_PATTERN = INPUT_DATE_FORMAT;
    public static final String SHOW_DATE_PATTERN = OUTPUT_DATE_FORMAT;

    /**
     * Every field from here down to dateParser holds this same SimpleDateFormat object, so a
     * change to its time zone or leniency through one name affects all of them. Assigning a new
     * object to one field leaves the others pointing at the old one.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(INPUT_DATE_FORMAT, Locale.CHINA);
    public static SimpleDateFormat DATE_FORMAT = dateFormat;
    public static SimpleDateFormat inputDateFormat = dateFormat;
    public static SimpleDateFormat dayFormat = dateFormat;
    public static SimpleDateFormat dateParseFormat = dateFormat;
    public static SimpleDateFormat DATE_PARSER = dateFormat;
    public static SimpleDateFormat SERVER_DATE_FORMAT = dateFormat;
    public static SimpleDateFormat dateParser = dateFormat;
    /**
     * The display aliases below likewise share this one month-and-day formatter.
     */
    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat(OUTPUT_DATE_FORMAT, Locale.CHINA);
    public static SimpleDateFormat outputDateFormat = displayDateFormat;
    public static SimpleDateFormat shortDateFormat = displayDateFormat;
    public static SimpleDateFormat dayDisplayFormat = displayDateFormat;
    public static SimpleDateFormat DATE_FORMATTER = displayDateFormat;
    public static SimpleDateFormat DISPLAY_DATE_FORMAT = displayDateFormat;
    public static SimpleDateFormat dateFormatter = displayDateFormat;
    /**
     * dateTimeFormat keeps seconds, while DATE_TIME_FORMAT is bound to the minute-precision format
     * on the next line, so the two similar names format differently.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static SimpleDateFormat fallbackDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static SimpleDateFormat DATE_TIME_FORMAT = fallbackDateTimeFormat;
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Each alias below equals this value, so changing it alters every countdown that reads any of
     * these names.
     */
    public static final int SMS_CODE_COUNTDOWN = 60;
    public static final int SMS_COUNTDOWN_SECONDS = SMS_CODE_COUNTDOWN;
    public static final int SMS_CODE_BIND = SMS_CODE_COUNTDOWN;
    public static final int VALID_CODE_COUNTDOWN_SECONDS = SMS_CODE_COUNTDOWN;
    public static final int CODE_COUNTDOWN_SECONDS = SMS_CODE_COUNTDOWN;

    /**
     * Minimum gap, in milliseconds, between guard calls for isFastDoubleClick to return false.
     */
    private static final long CLICK_INTERVAL = 500;
    /**
     * A mobile number must be exactly 11 digits starting with 1. A password must be 6 to 20 ASCII
     * letters or digits. An id number must be 15 digits, or 17 digits followed by a digit or an X
     * in either case. A colour must be 6 or 8 hex digits with an optional leading #.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,20}$");
    private static final Pattern ID_NUMBER = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern COLOR = Pattern.compile("^#?([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    /** City chosen for searching, the located city, the fallback city and the last city a web page sent. */
    public static CityInfo currentCity;
    /**
     * isCurrentCity compares city ids against locationCity, so it returns false until this field
     * is set.
     */
    public static CityInfo locationCity;
    public static CityInfo defaultCity;
    public static CityInfo lastCityInfo;
    /** Last saved position (geoinfo "lon|lat") and the city picked on the map search. */
    public static City currentLocation;
    public static City cityInfo;
    public static boolean mockLocating;
    public static boolean cityChanged;

    public static MarketTextInfo marketTextInfo;
    public static String versionText = "";
    public static String appVersion = "";
    /**
     * This class does not write webViewActive or webViewLoading. mobileInfoRequired is set by
     * loadWithMobileInfo, mobileInfoDone by appendMobileInfo, and guestInfoChanged by
     * clearSessionData and refreshGuestInfo. Nothing here sets any of them back to false.
     */
    public static boolean webViewActive;
    public static boolean webViewLoading;
    public static boolean mobileInfoRequired;
    public static boolean mobileInfoDone;
    public static boolean guestInfoChanged;

    /**
     * Time of the last tap across every screen. It is read and written by isFastDoubleClick and
     * its aliases, set by onViewClick and zeroed by resetState.
     */
    private static long lastClickTime;
    /**
     * Hotel ids seen by checkHotelRecord during the process. Nothing in this class removes
     * entries, so the set only grows.
     */
    private static final Set<String> calledHotels = new HashSet<>();

    // ---- screen ----

    public static int dpToPx(Resources res, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 15dp at
        // density 1.5 gives 22.5, plus 0.5 makes 23.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Resources res, float dp) {
        return dpToPx(res, dp);
    }

    public static int dp2px(Resources res, float dp) {
        return dpToPx(res, dp);
    }

    public static int dp2pxRes(Resources res, float dp) {
        return dpToPx(res, dp);
    }

    public static int dipToPx(Resources res, float dp) {
        return dpToPx(res, dp);
    }

    public static int dpToPixels(Resources res, float dp) {
        return dpToPx(res, dp);
    }

    public static int toPixelsFromDp(Resources res, float dp) {
        return dpToPx(res, dp);
    }

    public static int getScreenWidth(Context context) {
        // The width comes from the current display metrics, so it follows the present orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenDensity(Context context) {
        return getDensity(context);
    }

    public static int getStatusBarHeight() {
        Resources res = MyApplication.getInstance().getResources();
        // The platform dimension is looked up by name in the application's resources.
        // getIdentifier returns 0 when it is absent, and the height is then reported as 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getCardWidth(Context context) {
        // Screen width less 30dp: 1080px at density 3 gives 1080 - 90 = 990.
        return getScreenWidth(context) - dpToPx(context.getResources(), 30);
    }

    // ---- session ----

    public static boolean isLogin() {
        // A user counts as logged in when the GuestInfo singleton exists and has a non-empty
        // MemberID. The aliases below and isGuestMode all rest on this test.
        GuestInfo info = GuestInfo.GetInstance();
        return info != null && !CommonUtils.isEmpty(info.MemberID);
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean isMemberLoggedIn() {
        return isLogin();
    }

    public static boolean isAvailable() {
        return isLogin();
    }

    public static boolean isGuestMode() {
        return !isLogin();
    }

    public static String getMemberId() {
        GuestInfo info = GuestInfo.GetInstance();
        // Never returns null, so a logged-out user yields an empty id.
        return info == null || info.MemberID == null ? "" : info.MemberID;
    }

    public static String getUserId() {
        return getMemberId();
    }

    public static String getLoginMemberId() {
        return getMemberId();
    }

    public static boolean isCompanyMember() {
        GuestInfo info = GuestInfo.GetInstance();
        // Company membership depends only on whether companyMemberLevel is non-empty.
        return info != null && !CommonUtils.isEmpty(info.companyMemberLevel);
    }

    public static boolean isCompanyCardBooker() {
        // isCompanyCardBooker and isAgentMode always return false.
        return false;
    }

    public static boolean isAgentMode() {
        return false;
    }

    public static String getPreferenceKey() {
        // The key ends with the member id, so each member has a separate key, and all logged-out
        // users share the key that ends in an empty id.
        return "recommendBuyMemberCard_" + getMemberId();
    }

    public static void clearSessionData(Context context) {
        // Removes all WebView cookies without a completion callback and raises guestInfoChanged.
        // The GuestInfo singleton itself is left untouched.
        CookieManager.getInstance().removeAllCookies(null);
        guestInfoChanged = true;
    }

    public static void refreshGuestInfo() {
        guestInfoChanged = true;
    }

    public static void notifyLoginSuccess() {
        // notifyLoginSuccess and notifyPayStateChanged both store 1 in MyApplication.sVersionCode
        // and do nothing else.
        MyApplication.sVersionCode = 1;
    }

    public static void notifyPayStateChanged() {
        MyApplication.sVersionCode = 1;
    }

    public static void resetState() {
        // With lastClickTime at 0, the next isFastDoubleClick call returns false, since the gap
        // from 0 is far above 500 ms.
        lastClickTime = 0;
    }

    public static boolean matchesSelectedInvoice(String invoiceTitle) {
        // The saved selection is read under the key SelectInvoice and matched by substring, so a
        // title that forms part of the saved text counts. An empty title or no saved selection
        // gives false.
        String selected = AppPreferences.getString2("SelectInvoice", "");
        return !CommonUtils.isEmpty(invoiceTitle) && !CommonUtils.isEmpty(selected) && selected.contains(invoiceTitle);
    }

    /** Returns whether the hotel was already recorded, and records it. */
    public static boolean checkHotelRecord(String hotelId) {
        // HashSet.add returns false for an id that is already present. So the first call for an id
        // returns false and every later call returns true. A null id is stored as the empty
        // string.
        return !calledHotels.add(hotelId == null ? "" : hotelId);
    }

    public static HashMap<String, String> getLoginHeaders(Context context) {
        // A fresh header holder and map are built on each call, so callers may change the returned
        // map. Token, PhoneModel and SignData become empty strings when null, while TimeStamp and
        // Source are stored as returned. The context argument is not used.
        AppHttpHeaderInfo info = new AppHttpHeaderInfo();
        HashMap<String, String> map = new HashMap<>();
        map.put("Token", info.getToken() == null ? "" : info.getToken());
        map.put("TimeStamp", info.getTimeStamp());
        map.put("Source", info.getSource());
        map.put("PhoneModel", info.getPhoneModel() == null ? "" : info.getPhoneModel());
        map.put("SignData", info.getSignData() == null ? "" : info.getSignData());
        return map;
    }

    /**
     * Each method from here through getWebViewParams returns a new copy of the header map built by
     * getLoginHeaders.
     */
    public static HashMap<String, String> getParamMap(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getRequestHeaders(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getHeaderParams(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getMap(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getMapData(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getSessionMap(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getLocationData(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getLocationInfo(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getScreenInfo(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> buildParamMap(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getFeedbackParams(Context context) {
        return getLoginHeaders(context);
    }

    public static HashMap<String, String> getWebViewParams(Context context) {
        return getLoginHeaders(context);
    }

    // ---- click guards ----

    public static boolean isFastDoubleClick() {
        // The current time is always recorded, so the gap is measured from the previous guard
        // call, not from the last accepted tap. Calls at 0, 300, 600 and 1200 ms return false
        // (given an older last tap), true, true and false.
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    public static boolean isBusy() {
        return isFastDoubleClick();
    }

    public static void onViewClick(View v) {
        // Stamps the time without checking it, so a guard called within 500 ms afterwards returns
        // true. The view argument is ignored.
        lastClickTime = System.currentTimeMillis();
    }

    // ---- feature switches ----

    public static boolean isShowAllTags() {
        // These switches return fixed values. Tags, restrictions, info-edit blocking, point tips
        // and back-key blocking are off, while the privacy check and IM are on.
        return false;
    }

    public static boolean isFeatureRestricted() {
        return false;
    }

    public static boolean isInfoEditDisabled() {
        return false;
    }

    public static boolean isPointTipDisabled() {
        return false;
    }

    public static boolean isPointTipHidden() {
        return false;
    }

    public static boolean isPrivacyCheckEnabled() {
        return true;
    }

    public static boolean isImEnabled() {
        return true;
    }

    public static boolean shouldBlockBackKey() {
        return false;
    }

    // ---- dates ----

    public static int getCurrentHour() {
        // The hour comes from the server date kept by AppStateManager, read in the device's
        // default time zone on a 24-hour clock.
        Calendar cal = Calendar.getInstance();
        cal.setTime(AppStateManager.getServerDate());
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static String formatDate(String date, String fromPattern, String toPattern) {
        try {
            // New formatters are built on each call, and text that fails to parse is returned
            // unchanged. Parsing is lenient by default, so an out-of-range field rolls over
            // instead of failing.
            Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String formatDate(Calendar cal) {
        // Uses the shared dashed year-month-day formatter.
        return dateFormat.format(cal.getTime());
    }

    /** Brings a date from a link (yyyy-MM-dd or yyyyMMdd) to yyyy-MM-dd. */
    public static String formatQueryDate(String date) {
        // Eight plain digits are read as the compact form. Anything else is parsed and
        // re-formatted with the dashed pattern, which zero-pads a one-digit month or day. Text
        // that does not parse comes back as given, and null stays null.
        if (date != null && date.matches("\\d{8}")) {
            return formatDate(date, "yyyyMMdd", INPUT_DATE_FORMAT);
        }
        return date == null ? null : formatDate(date, INPUT_DATE_FORMAT, INPUT_DATE_FORMAT);
    }

    public static String formatDetailDate(String date) {
        return formatQueryDate(date);
    }

    public static long parseTime(String time, String pattern) {
        try {
            // Any failure, including a null or unparseable time, returns 0 milliseconds.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- city and location ----

    public static boolean isCurrentCity(String cityCode) {
        // Returns false when no located city is set or the code is null. Ids are compared exactly,
        // case included.
        return locationCity != null && cityCode != null && cityCode.equals(locationCity.getCityId());
    }

    public static void saveLocation(String cityName, String cityCode, String adCode, double lon, double lat,
                                    String district, String street) {
        // Stores the position as a new City in currentLocation and mirrors the coordinates into
        // ApiClient as strings.
        City city = new City();
        city.cityName = cityName;
        city.cityCode = cityCode;
        city.AmapCode = adCode;
        // geoinfo puts longitude first, as lon|lat. showText joins district and street with no
        // separator, and Java string concatenation writes a null part as the text null.
        city.geoinfo = lon + "|" + lat;
        city.showText = district + street;
        currentLocation = city;
        ApiClient.latitude = String.valueOf(lat);
        ApiClient.longitude = String.valueOf(lon);
    }

    public static AMapLocationClient createLocationClient(Context context, AMapLocationListener listener) {
        // The client is built on the application context rather than on the caller's own context.
        AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(listener);
        return client;
    }

    public static AMapLocationClientOption createLocationOption(long interval) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        // A positive interval, in milliseconds, asks for repeated fixes at that rate, while zero
        // or less asks for a single fix. Addresses are requested in both cases.
        if (interval > 0) {
            option.setInterval(interval);
        } else {
            option.setOnceLocation(true);
        }
        return option;
    }

    public static AMapLocationClientOption buildLocationOption(long interval) {
        return createLocationOption(interval);
    }

    public static void destroyLocationClient(AMapLocationClient client) {
        if (client != null) {
            // Updates are stopped before the client is destroyed, and a null client is ignored.
            client.stopLocation();
            client.onDestroy();
        }
    }

    // ---- validation ----

    public static boolean isMobileNumber(String mobile) {
        // Surrounding spaces are trimmed before the check, which is not done for passwords or id
        // numbers.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isValidMobile(String mobile) {
        return isMobileNumber(mobile);
    }

    public static boolean isValidMobile(Context context, String mobile) {
        if (isMobileNumber(mobile)) {
            return true;
        }
        // A toast appears only on failure.
        ToastUtils.show(context, "请输入正确的手机号");
        return false;
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidIdNumber(String id) {
        return id != null && ID_NUMBER.matcher(id).matches();
    }

    public static boolean isInvalidName(String name) {
        return !ValidatorUtils.isValidName(name);
    }

    public static boolean containsWideChars(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Any char above 0xff, outside Latin-1, counts as wide. CJK text returns true,
                // while accented Latin letters such as é (0xe9) do not.
                if (text.charAt(i) > 0xff) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCardNumberValid(String cardNo) {
        // The check-digit test is delegated to ValidatorUtils.isLuhnValid.
        return ValidatorUtils.isLuhnValid(cardNo);
    }

    /** UnionPay cards (numbers starting with 62) take UnionPay coupons. */
    public static boolean supportsUPayCoupon(String cardNo) {
        // Only the 62 prefix is checked, not the length or the check digit.
        return cardNo != null && cardNo.startsWith("62");
    }

    public static int getBankIconRes(String bankShortName) {
        // Returns the same drawable for every bank name.
        return com.gallalia.R.drawable.icon_pay_bankselected;
    }

    // ---- colours ----

    public static boolean isColorValid(String color) {
        // The string is trimmed before matching. ff8800 and #FF8800CC pass, while a three-digit
        // short form such as #f80 does not.
        return color != null && COLOR.matcher(color.trim()).matches();
    }

    public static boolean isColorString(String color) {
        return isColorValid(color);
    }

    public static boolean isValidColorString(String color) {
        return isColorValid(color);
    }

    public static boolean isHexColor(String color) {
        return isColorValid(color);
    }

    public static String normalizeColor(String color) {
        // color must be non-null. It is trimmed, and a leading # is added only when missing, so
        // ff8800 becomes #ff8800 and #ff8800 stays as it is.
        color = color.trim();
        return color.startsWith("#") ? color : "#" + color;
    }

    public static String formatColor(String color) {
        return normalizeColor(color);
    }

    public static String toColorString(String color) {
        return normalizeColor(color);
    }

    // ---- messages, keyboard, fragments ----

    public static void showMessage(Context context, String message) {
        DialogHelper.showMessage(context, message);
    }

    public static void showErrorMessage(Context context, String message) {
        DialogHelper.showMessage(context, message);
    }

    public static void showToast(Context context, String message) {
        ToastUtils.show(context, message);
    }

    public static void showCopiedTip(Context context, String text, String tip, int y) {
        // Puts the text on the clipboard under the label text, then shows the tip as a short toast
        // at the top centre, y pixels down.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
        toast.show();
    }

    public static void showSoftInput(View view, Context context) {
        // Focus is requested first so the keyboard attaches to this view. SHOW_IMPLICIT marks the
        // request as one the user did not explicitly make.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(View view, Context context) {
        showSoftInput(view, context);
    }

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is needed only for its window token, and a null view or a missing service does
        // nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context) {
        // Works only for Activity contexts and hides the keyboard from the currently focused view.
        // When nothing has focus, the null view makes the call a no-op.
        if (context instanceof Activity) {
            hideSoftInput(((Activity) context).getCurrentFocus(), context);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        hideSoftInput(view, context);
    }

    public static void hideKeyboard(Context context) {
        hideSoftInput(context);
    }

    public static void hideSoftKeyboard(Context context) {
        hideSoftInput(context);
    }

    /** Hides {@code from} and adds {@code to} over the content, on the back stack. */
    public static void showFragment(FragmentManager fm, Fragment from, Fragment to) {
        // Adds the fragment over android.R.id.content with no tag and with a back stack entry, so
        // Back pops back to from.
        addFragment(fm, from, to, android.R.id.content, null, true);
    }

    public static void showFragment(FragmentManager fm, Fragment from, Fragment to, boolean addToBackStack) {
        addFragment(fm, from, to, android.R.id.content, null, addToBackStack);
    }

    public static void showFragment(FragmentManager fm, Fragment from, Fragment to, int containerId, String tag,
                                    boolean addToBackStack) {
        addFragment(fm, from, to, containerId, tag, addToBackStack);
    }

    /**
     * Unlike the other overloads, this one replaces the container's content and adds no back stack
     * entry.
     */
    public static void showFragment(FragmentManager fm, Fragment fragment, int containerId) {
        replaceFragment(fm, fragment, containerId);
    }

    public static void switchFragment(FragmentManager fm, Fragment from, Fragment to) {
        addFragment(fm, from, to, android.R.id.content, null, true);
    }

    public static void addFragment(FragmentManager fm, Fragment from, Fragment to, int containerId, String tag,
                                   boolean addToBackStack) {
        // from is hidden rather than removed, so its view and state stay in place while to is
        // added. The back stack entry reuses the tag as its name, and null is allowed.
        FragmentTransaction ft = fm.beginTransaction();
        if (from != null) {
            ft.hide(from);
        }
        ft.add(containerId, to, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets this run after state has been saved, at the cost that the
        // change may not be restored.
        ft.commitAllowingStateLoss();
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        addFragment(fm, null, fragment, containerId, null, true);
    }

    public static void replaceFragment(FragmentManager fm, Fragment fragment, int containerId) {
        // Replaces whatever fragments are in the container, with no back stack entry.
        fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager fm, Fragment from, Fragment to, int containerId, String tag,
                                       boolean addToBackStack) {
        // from is not used here. replace removes everything in the container before adding to.
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, to, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    // ---- web pages ----

    public static boolean hasUrlFlag(Context context, String url, String flag) {
        // Case-insensitive substring test. The context is not used, and a null url or flag gives
        // false.
        return url != null && flag != null && url.toLowerCase().contains(flag.toLowerCase());
    }

    public static boolean containsFlag(Context context, String url, String flag) {
        return hasUrlFlag(context, url, flag);
    }

    public static boolean isLoginRequiredUrl(Context context, String url) {
        // Either login flag counts, in any letter case and anywhere in the url, so a query of
        // app_needlogininfo=true matches.
        return hasUrlFlag(context, url, "APP_NeedLoginInfo=True") || hasUrlFlag(context, url, "APP_MustLoginInfo=True");
    }

    public static void loadPage(Context context, WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadPageWithHeaders(Context context, WebView webView, String url, java.util.Map<String, String> headers) {
        // With null headers, the plain loadUrl overload is used.
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    public static java.util.Map<String, String> appendMobileInfo(Context context, java.util.Map<String, String> headers) {
        // A supplied map is changed in place and returned, so the caller's own map gains the
        // Mobile entry, while null gets a new map. Mobile is empty when no guest or number is
        // known.
        java.util.Map<String, String> map = headers == null ? new HashMap<String, String>() : headers;
        GuestInfo info = GuestInfo.GetInstance();
        map.put("Mobile", info == null || info.Mobile == null ? "" : info.Mobile);
        mobileInfoDone = true;
        return map;
    }

    public static void loadWithMobileInfo(Context context, WebView webView, String url, java.util.Map<String, String> headers) {
        // The flag is raised before the headers are built and the page is loaded.
        mobileInfoRequired = true;
        loadPageWithHeaders(context, webView, url, appendMobileInfo(context, headers));
    }

    public static void applyActionBar(ActionBar actionBar, String url) {
        // The bar is hidden when the url carries APP_IsShowHeader=false in any letter case, and
        // made visible otherwise, so each call can show a bar that an earlier url hid.
        actionBar.setVisibility(hasUrlFlag(null, url, "APP_IsShowHeader=false") ? View.GONE : View.VISIBLE);
    }

    public static void bindActionBarUrl(ActionBar actionBar, String url) {
        // A null bar is skipped.
        if (actionBar != null) {
            applyActionBar(actionBar, url);
        }
    }

    public static Bundle parseUrlParams(String url) {
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse(url);
        // Only hierarchical URIs have a query to read, so opaque ones such as mailto: give an
        // empty bundle. For a repeated name, getQueryParameter returns the first value, so
        // ?x=1&x=2 stores x as 1. Values are stored decoded.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }
        return bundle;
    }

    public static String getPageTitle(WebView webView) {
        // Returns an empty string when there is no view or the page has no title yet.
        return webView == null || webView.getTitle() == null ? "" : webView.getTitle();
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        // The result is the JVM http.agent property, or empty when unset, followed by APP/ and the
        // app's version name, which is also empty when unknown.
        return (agent == null ? "" : agent) + " APP/" + getAppVersion(context);
    }

    public static String getImageUrl(Context context, String url) {
        // Returns the url unchanged, with null turned into an empty string. The context is not
        // used.
        return url == null ? "" : url;
    }

    public static Uri getFileUri(Context context, String path) {
        // Builds a file-scheme URI from the path as given.
        return Uri.fromFile(new File(path));
    }

    // ---- device and app ----

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isNetworkUnavailable() {
        // Uses the application instance, so it can be called without a context.
        return !NetworkUtil.isNetworkAvailable(MyApplication.getInstance());
    }

    public static boolean isWifi(Context context) {
        return NetworkUtil.isWifi(context);
    }

    /** {supported, message} */
    public static Object[] checkNetworkState(Context context) {
        // Index 0 holds a Boolean and index 1 a message, which is null when the network is
        // available.
        boolean available = NetworkUtil.isNetworkAvailable(context);
        return new Object[]{available, available ? null : "网络不可用，请检查网络设置"};
    }

    /** {supported, message} */
    public static Object[] checkSmsSupport(Context context) {
        // Telephony hardware is taken as the sign of SMS support.
        boolean sms = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        return new Object[]{sms, sms ? null : "当前设备不支持短信"};
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Finding package info means the app is installed, and NameNotFoundException means it
            // is not.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Returns the app's own package info, or null when the lookup fails. getAppVersion and
            // getVersionCode turn null into an empty string and 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode() {
        PackageInfo info = packageInfo(MyApplication.getInstance());
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String formatVersion(String version) {
        // formatVersion puts a space before the V and toVersionName does not, so x.y becomes "
        // Vx.y" and "Vx.y".
        return " V" + version;
    }

    public static String toVersionName(String version) {
        return "V" + version;
    }

    public static String getDeviceId(Context context) {
        // Returns ANDROID_ID from the secure settings, or an empty string when it is absent.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        // Read from the current Wi-Fi connection info through the application context. Returns an
        // empty string when the service, the info or the address is missing.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
