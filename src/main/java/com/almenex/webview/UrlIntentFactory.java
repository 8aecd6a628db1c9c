/*
 * Turns a link from a web page into an Intent for a native screen, or null when no rule yields
 * one. resolveUrl tests the link, mostly lowercased, against substring and prefix rules in a fixed
 * order, and each later rule that assigns the result replaces what an earlier one built, even with
 * null. The rules hand the link to builders that read query parameters through
 * AlmenexUtils.getValueByName and pack them as extras. The detail and list builders can also write
 * check-in and check-out dates into AppPreferences, and both list builders go through
 * createHotelListIntent, which fills a missing city from DisplayUtils.
 */
package com.almenex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.hotellistv3.fliter.model.SelectFilterItemData;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.hwallet.coupon.AlmeNexCouponActivity;
import com.almenex.main.Main2Activity;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.permission.PermissionHelper;
import com.almenex.utils.AppLogger;
import com.almenex.utils.AlmenexUtils;
import com.almenex.webview.model.JtappData;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.City;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.pay.commonpay.CommonPayActivityV2;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 根据H5链接生成对应的页面跳转Intent
 */

public class UrlIntentFactory  {

    /**
     * Context the activity-targeted Intents are built against; when it is an Activity it also
     * backs the call-permission check in resolveUrl.
     */
    private final Context context;

    private UrlCallback listener;

    public void setListener(UrlCallback listener){
        this.listener = listener;
    }

    public interface UrlCallback {


    }

    public UrlIntentFactory(Context context) {
        this.context = context;
    }

    /**
     * 处理Url跳转
     */
    public Intent resolveUrl(String url) {


        // The checks are independent ifs, not else-ifs, so order sets precedence: a link
        // containing both "commonpay" and "hotel/list" ends as a hotel-list intent. A null url
        // throws NullPointerException at the first toLowerCase call.
        Intent outIntent = null;//新的Activity启动

        if (url.toLowerCase().contains("commonpay")) {//H5去公共收银台
            outIntent = createCommonPayIntent(url);
        }

        // The custom-scheme prefix is lowercased before comparing, so it matches whatever the
        // link's casing.
        if (url.toLowerCase().contains("promotion/detail?")//H5酒店详细页面 促销酒店 判断
                || url.toLowerCase().contains("hotel/detail?")// 普通酒店
                || url.toLowerCase().startsWith("HanTing://Hotel/Detail?".toLowerCase())) {
            outIntent = createHotelDetailIntent(url);
        }

        // Unlike the other rules this match is case-sensitive, so "MyVoucherPackage" does not hit
        // it.
        if (url.contains("myvoucherpackage")) {//优惠券
            outIntent = new Intent(context, AlmeNexCouponActivity.class);
        }

        if (url.toLowerCase().contains("")) {//统一首页
            Intent mIt = new Intent();
            mIt.setAction("changeHomePage");
            mIt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIt.setClass(context, Main2Activity.class);
            outIntent = mIt;
        }

        // A jtapp link that fails to parse sets the result back to null, discarding any intent an
        // earlier rule built.
        if (url.toLowerCase().contains("jtapp:")) {//Jtapp
            outIntent = createJtappIntent(url);
        }

        if (url.toLowerCase().contains("hotel/list") || url.toLowerCase().contains("APP://HotelList".toLowerCase())) {
            outIntent = createHotelListIntentFromUrl(url);
        }

        // Replaces the result only when a non-empty hotelid is present; otherwise the earlier
        // intent is kept.
        if (url.toLowerCase().contains("interdetail?")) {
            String hotelID = AlmenexUtils.getValueByName(url, "hotelid");
            if (!CommonUtils.isEmpty(hotelID)) {
                outIntent = new Intent(context, BaseNewHotelDetailActivity.class);
                outIntent.putExtra("hotelID", hotelID);
            }
        }

        if (url.toLowerCase().contains("")) {//酒店详情
            outIntent = createHotelDetailFromUrl(url);
        }
        if (url.toLowerCase().startsWith("")){

            // Prefers the given context when it is an Activity, else the application's top
            // Activity; with neither, this branch changes nothing.
            PermissionHelper permissionHelper = null;
            if (context instanceof Activity) {
                permissionHelper = new PermissionHelper((Activity) context);
            } else if (MyApplication.getInstance().getTopActivity() != null) {
                permissionHelper = new PermissionHelper(MyApplication.getInstance().getTopActivity());
            }
            if (permissionHelper != null) {
                if (permissionHelper.hasPermission("android.permission.CALL_PHONE")) {
                    outIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                } else {
                    // Without the permission a toast is shown and the previously built intent, if
                    // any, is returned.
                    ToastUtils.showRes(context, R.string.msg_200);
                }
            }
        }

        if (url.toLowerCase().contains("app://hotellist_jx")){
            outIntent = openLastCityHotelList();
        }
        // May be null; callers must check before starting it.
        return outIntent;

    }


    //酒店详情，从链接路径中解析酒店ID和入住日期
    private Intent createHotelDetailFromUrl(String url) {
        // Takes the hotel ID from the link's path rather than its query string, and the dates from
        // the query.
        Intent intent = null;
        try {
            // java.net.URL throws MalformedURLException for schemes it has no handler for, such as
            // jtapp:, and the catch below then returns null.
            URL url2 = new URL(url);
            String host = url2.getHost().toLowerCase();
            String path = url2.getPath().toLowerCase();
            if ((host + path).startsWith("")) {
                String prefix = "/hotel/detail/";
                // A path "/hotel/detail/123" gives "123"; a path without that prefix is kept whole
                // as the ID.
                String hotelID = path.replace(prefix, "");
                if (!TextUtils.isEmpty(hotelID)) {
                    String checkIndate = AlmenexUtils.getValueByName(url, "checkInDate");
                    String checkOutdate = AlmenexUtils.getValueByName(url, "checkOutDate");
                    intent = new Intent(context, BaseNewHotelDetailActivity.class);
                    // Dates are reformatted and cached only when both are present;
                    // cacheCheckInOutDate records today so the stored pair can be tied to when it
                    // was written.
                    if(!CommonUtils.isEmpty(checkIndate)&&
                            !CommonUtils.isEmpty(checkOutdate)){
                        checkIndate = DisplayUtils.formatDetailDate(checkIndate);
                        checkOutdate = DisplayUtils.formatDetailDate(checkOutdate);
                        AppPreferences.putString2("cacheCheckInOutDate", DisplayUtils.dateFormat.format(Calendar.getInstance().getTime()));
                        AppPreferences.putTertiaryString("check_in_data", checkIndate);
                        AppPreferences.putTertiaryString("check_out_data", checkOutdate);
                    }
                    intent.putExtra("hotelID", hotelID);
                    intent.putExtra("source", "");
                    intent.putExtra("checkInDate", checkIndate);
                    intent.putExtra("checkOutDate", checkOutdate);
                    //同时传小写字段名
                    intent.putExtra("checkindate", checkIndate);
                    intent.putExtra("checkoutdate", checkOutdate);
                }
            }
        } catch (MalformedURLException e) {
        }
        return intent;
    }


    //jtapp:xxx/promotion/list?categoryId=6
    private Intent createJtappIntent(String url) {
        // For "jtapp:{...}?source=app" the prefix and suffix are stripped, then everything from
        // the first remaining "?" is cut, leaving "{...}" to be read as JSON.
        Intent outIntent = null;
        String result = "";
        try {
            result = new String(url.getBytes(), "UTF-8").replace("jtapp:", "").replace("?source=app", "");
            if (!CommonUtils.isEmpty(result) && result.contains("?")) {
                result = result.substring(0, result.indexOf("?"));
            }
        } catch (UnsupportedEncodingException e) {
            return outIntent;
        }
        Gson gson = JsonUtils.getGson();
        JtappData modelData;
        try {
            // Input that is not valid JSON for JtappData throws JsonSyntaxException and yields
            // null.
            modelData = gson.fromJson(result, JtappData.class);
        } catch (JsonSyntaxException e) {
            return outIntent;
        }

        // Gson returns null for empty input, so a link that is only "jtapp:" ends here.
        if (modelData == null) {
            return outIntent;
        }
        // 解析成功才跳转
        outIntent = new Intent(context, WebViewToAppTempActivity.class);
        outIntent.putExtra("jtappData", modelData);
        return outIntent;
    }


    //H5去公共收银台
    private Intent createCommonPayIntent(String url) {
        Intent outIntent = null;
        // Only orderid is required; businessId is put as an extra even when missing.
        String orderId =  AlmenexUtils.getValueByName(url, "orderid");
        String businessId = AlmenexUtils.getValueByName(url, "businessid");
        if (!CommonUtils.isEmpty(orderId)) {
            outIntent = new Intent(context, CommonPayActivityV2.class);
            outIntent.putExtra("OrderId", orderId);
            outIntent.putExtra("businessId", businessId);
        } else {
            ToastUtils.show(MyApplication.getInstance(), "");
        }
        return outIntent;
    }


    //h5酒店详情--促销和非促销
    private Intent createHotelDetailIntent(String url) {
        Intent outIntent = null;
        String checkindate = null, checkOutdate = null;
        // Dates arrive as MM/dd/yyyy and are turned into yyyy-MM-dd; a value that fails to parse
        // becomes null.
        String _checkindate = AlmenexUtils.getValueByName(url, "checkindate");
        if (!CommonUtils.isEmpty(_checkindate)) {
            checkindate = convertDateFormat(_checkindate);
        }
        String _checkOutdate = AlmenexUtils.getValueByName(url, "checkoutdate");
        if (!CommonUtils.isEmpty(_checkOutdate)) {
            checkOutdate = convertDateFormat(_checkOutdate);
        }
        String hotelID = AlmenexUtils.getValueByName(url, "hotelid");
        String citysource = AlmenexUtils.getValueByName(url, "citysource");
        String activityId = AlmenexUtils.getValueByName(url, "activityid");
        AppLogger.logError("", "H5GoHotelDetial>>> hotelId = " + hotelID + ",checkIndate = " + checkindate + ",checkOutDate = " + checkOutdate);
        String type = AlmenexUtils.getValueByName(url, "roomtype");
        boolean isYisu = CommonUtils.isEmpty(citysource) ? true : citysource.equals("1");
        // Unlike the interdetail rule, the intent is built even when hotelid is missing.
        outIntent = new Intent(context, BaseNewHotelDetailActivity.class);

        outIntent.putExtra("checkInDate", checkindate);
        outIntent.putExtra("checkOutDate", checkOutdate);
        outIntent.putExtra("hotelID", hotelID);
        outIntent.putExtra("activityid", activityId);
        outIntent.putExtra("source", "");
        //同时传小写字段名
        outIntent.putExtra("checkindate", checkindate);
        outIntent.putExtra("checkoutdate", checkOutdate);
        // promotionType is added only when roomtype is present, so the detail screen can tell
        // promotion links apart.
        if (!CommonUtils.isEmpty(type)) {
            outIntent.putExtra("promotionType", type);
        }
        return outIntent;
    }

    private String convertDateFormat(String _checkindate) {
        // New formatters per call; parse failures are swallowed and reported as a null return.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String ret = null;
        try {
            Date date = sdf.parse(_checkindate);
            ret = sdf2.format(date);
        } catch (ParseException e) {
        }
        return ret;
    }


    //H5去酒店列表
    private Intent createHotelListIntentFromUrl(String url) {
        // Builds a HotelQueryEntity from the link, filling gaps with today's date, the located
        // city or defaults, then delegates.
        String hotelStyle = AlmenexUtils.getValueByName(url, "HotelStyleList");

        HotelQueryEntity queryData = new HotelQueryEntity();
        if (!CommonUtils.isEmpty(hotelStyle)) {

            // "1|3" becomes "1,3".
            queryData.hotelStyle = hotelStyle.replace("|", ",");
        }

        queryData.cityName = AlmenexUtils.getValueByName(url, "cityname");
        if (queryData.cityName != null) {
            try {
                queryData.cityName = URLDecoder.decode(queryData.cityName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AppLogger.logWarn("MyWebViewClient", e.getMessage());
            }
        }
        String cityCode = AlmenexUtils.getValueByName(url, "citycode");
        String cityId = AlmenexUtils.getValueByName(url, "cityId");
        if (!CommonUtils.isEmpty(cityCode)) {
            queryData.cityCode = cityCode;
        }
        // When both are present cityId wins, since it is assigned last.
        if (!CommonUtils.isEmpty(cityId)) {
            queryData.cityCode = cityId;
        }

        String checkindate = AlmenexUtils.getValueByName(url, "checkindate");
        if (!CommonUtils.isEmpty(checkindate)) {
            queryData.checkInDate = DisplayUtils.formatQueryDate(checkindate);
        } else {
            Date current = Calendar.getInstance().getTime();
            queryData.checkInDate = DisplayUtils.dateFormat.format(current);
        }

        String checkOut = AlmenexUtils.getValueByName(url, "checkOutDate");
        if (!CommonUtils.isEmpty(checkOut)) {
            queryData.checkOutDate = DisplayUtils.formatQueryDate(checkOut);
        } else {
            // Check-out defaults to check-in plus one day; if check-in does not parse with
            // DisplayUtils.dateFormat, checkOutDate is left unassigned here.
            try {//没有 默认加一天
                Calendar cal = Calendar.getInstance();
                cal.setTime(DisplayUtils.dateFormat.parse(queryData.checkInDate));
                cal.add(Calendar.DATE, 1);
                queryData.checkOutDate = DisplayUtils.dateFormat.format(cal.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!CommonUtils.isEmpty(checkindate) || !CommonUtils.isEmpty(checkOut)) { // 链接带日期时写入列表页读取的入住离店缓存
            AppPreferences.putString2("cacheCheckInOutDate", DisplayUtils.dateFormat.format(Calendar.getInstance().getTime()));
            AppPreferences.putTertiaryString("check_in_data", queryData.checkInDate);
            AppPreferences.putTertiaryString("check_out_data", queryData.checkOutDate);
        }

        String cityType = AlmenexUtils.getValueByName(url, "citytype");
        // A missing citytype counts as 1; a non-numeric value throws NumberFormatException, which
        // this method does not catch.
        queryData.cityType = Integer.parseInt(CommonUtils.isEmpty(cityType) ? "1" : cityType);

        // The located city overrides name, code and type only when the link named no city.
        if (CommonUtils.isEmpty(queryData.cityCode) && DisplayUtils.locationCity != null) {
            queryData.cityName = DisplayUtils.locationCity.cityName;
            queryData.cityCode = DisplayUtils.locationCity.getCityId();
            queryData.cityType = DisplayUtils.locationCity.getCityType();
        }

        Intent createHotelList = null;
        try {
            createHotelList = createHotelListIntent(0, queryData, false, false);
        } catch (Exception e) {
        }
        return createHotelList;
    }

    //按最后城市构建酒店列表查询
    public Intent openLastCityHotelList() {
        // Always filters by hotel style "8". The stored LAST_CITY is used unless it is empty and a
        // located city exists.
        City last = null;
        HotelQueryEntity query = new HotelQueryEntity();
        query.hotelStyle = "8";
        if (CommonUtils.isEmpty(AppPreferences.getString2("LAST_CITY", null)) && DisplayUtils.locationCity != null) {
            if (DisplayUtils.locationCity != null) {
                query.cityCode = DisplayUtils.locationCity.getCityId(); // 最后城市为空，则使用定位城市
                query.zoneCode = DisplayUtils.locationCity.zoneCode;
                query.locationGeo = DisplayUtils.locationCity.getGeoinfo();
                query.cityName = DisplayUtils.locationCity.cityName;
            }
        } else {
            last = City.GenerateLastCity();
            if (last != null) {
                query.cityName = last.cityName;
                query.cityCode = last.cityCode;
                query.zoneCode = last.zoneCode;
            }
        }

        // With neither a last nor a located city, only zone "021" is set; the empty code then
        // makes createHotelListIntent fall back to the default city.
        if (last == null && CommonUtils.isEmpty(query.cityCode)) { // 没有最后城市也没有定位城市时使用默认值
            query.cityName = "";
            query.cityCode = "";
            query.zoneCode = "021";
        }
        return createHotelListIntent(0, query, true, false);
    }

    private Intent createHotelListIntent(int aCloseAction, HotelQueryEntity query,
                                         boolean isApplution, boolean isModify) {
        Intent intent = null;
        try {
            // A missing city code takes the default city, or empty values with city type 0 and
            // time zone "8" when there is none.
            AnalyticsTracker.getInstance().prepare();
            if (CommonUtils.isEmpty(query.cityCode)) {
                if (DisplayUtils.defaultCity != null) {
                    query.cityName = DisplayUtils.defaultCity.cityName;
                    query.cityCode = DisplayUtils.defaultCity.getCityId();
                    query.cityType = DisplayUtils.defaultCity.getCityType();
                    query.timeZone = DisplayUtils.defaultCity.getTimeZone();
                } else {
                    query.cityName = "";
                    query.cityCode = "";
                    query.cityType = 0;
                    query.timeZone = "8";// 默认东八区时间（中国）
                }
            }

            // The city extras are read from the query after the fallback, so they are never left
            // unset for an empty code.
            intent = new Intent(context, HotelListActivity79.class);
            intent.putExtra("cityType", query.cityType);
            intent.putExtra("cityName", query.cityName);
            intent.putExtra("cityId", query.cityCode);
            intent.putExtra("isNeedInitLocationSort", false);
            intent.putExtra("timeZone", query.timeZone);
            Bundle bundle = new Bundle();
            if (!CommonUtils.isEmpty(query.hotelStyle)) { // 酒店类型按列表页读取的品牌筛选项传入
                bundle.putSerializable("brandFilterItems", new SelectFilterItemData(Arrays.asList(new FilterItemData("HotelStyle", query.hotelStyle))));
            }
            intent.putExtra("bundle", bundle);
            intent.putExtra("sourceType", 1);

        } catch (Exception e) {
            // Any failure while building, including in the tracker call, yields null instead of a
            // half-built intent.
            intent = null;
        }
        return intent;
    }
}
