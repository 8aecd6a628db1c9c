/*
 * Maps app-scheme URIs to native screens. resolveUrl and launchUrl accept only the two schemes.
 * resolveUriWithView then dispatches on the host and passes the path to a per-host handler, and
 * the builders below read query values with AlmenexUtils.getValueByName and put them into Intent
 * extras. Each handler wraps its Intent in a JtappIntent together with a number; launchUrl and
 * launchUri start that Intent through the stored context, while resolveUrl only returns it. A few
 * branches act directly instead, by finishing the Activity, opening a share popup or starting a
 * page, and the pay handlers share the pendingIntent field with an order-lookup callback.
 */
package com.almenex.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.almenex.hotel.CollectionListActivity;
import com.almenex.hotel.HotelListLastScanActV2;
import com.almenex.hotel.RecentCheckInListActivity;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.hwallet.coupon.AlmeNexAddCouponActivity;
import com.almenex.hwallet.coupon.AlmeNexCouponActivity;
import com.almenex.hwallet.walletActivity.RechargeActivity;
import com.almenex.main.Main2Activity;
import com.almenex.model.ShareWXMiniProgramInfo;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.profile.mycompany.MyCompanyActivity;
import com.almenex.profile.mycompany.ui.MyCompanyInactivatedActivity;
import com.almenex.profile.order.HotelOrderListActivity;
import com.almenex.traval.activity.FlyOrderListActivity;
import com.almenex.utils.AppLogger;
import com.almenex.utils.AlmenexUtils;
import com.almenex.webview.model.JtappIntent;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.UI.BaseActivity;
import com.gallalia.auth.ShareApiUtils;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.entity.OrderInfo;
import com.gallalia.hotel.HotelRouteActivity;
import com.gallalia.hotel.model.HotelRouteNeedInfo;
import com.gallalia.memberCenter.HotelMemberCommentActivity;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.memberCenter.UsualActivity;
import com.gallalia.pay.commonpay.CommonPayActivityV2;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.pay.hotelpay.HotelPayActivity;
import com.gallalia.pay.hotelpay.OrderDetailLoader;
import com.gallalia.zxing.CaptureActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

// Turns "hanting" and "yisuapp" scheme URLs into the intents of the matching native pages.
public class SchemeRouter {
    /**
     * Used to construct every Intent and to start activities; the share and back branches also
     * cast it to Activity.
     */
    private final Context context;
    /**
     * Forwarded as the "prePageNumStr" extra to several list, pay and profile pages.
     */
    private String prePageNum;

    public SchemeRouter(Context ctx, String prePage) {
        this.context = ctx;
        this.prePageNum = prePage;
    }

    /**
     * Returns the resolved JtappIntent without starting it, so the caller decides what to do with
     * it. A URL that is empty, unparseable to a scheme, or of another scheme yields null.
     */
    public JtappIntent resolveUrl(String url, View view) {
        if (!CommonUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!CommonUtils.isEmpty(scheme) && (scheme.equalsIgnoreCase("hanting") || scheme.equalsIgnoreCase("yisuapp")))
                return resolveUriWithView(uri, view);
        }
        return null;
    }

    /**
     * Returns true once a JtappIntent with a non-null Intent has been found, whether or not
     * startActivity then succeeds, because the exception is swallowed. A handler that returns a
     * JtappIntent wrapping a null Intent, such as an unknown path, makes this return false.
     */
    public boolean launchUrl(String url) {
        if (!CommonUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!CommonUtils.isEmpty(scheme) && (scheme.equalsIgnoreCase("hanting") || scheme.equalsIgnoreCase("yisuapp"))) {
                JtappIntent intent = resolveUri(uri);
                if (intent != null && intent.getIntent() != null) {
                    try {
                        context.startActivity(intent.getIntent());
                    } catch (Exception e2) {
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike launchUrl, this does no scheme check: any non-null Uri goes straight to host
     * dispatch, and nothing reports whether a page was opened.
     */
    public void launchUri(Uri uri) {
        if (uri != null) {
            JtappIntent i = resolveUri(uri);
            if (i != null && i.getIntent() != null) {
                try {
                    context.startActivity(i.getIntent());
                } catch (Exception e2) {
                }
            }
        }
    }

    private JtappIntent resolveUri(Uri uri) {
        return resolveUriWithView(uri, null);
    }

    private JtappIntent resolveUriWithView(Uri uri, View view) {
        JtappIntent jIntent = null;
        String host = uri.getHost();
        // A URI without a host, such as "yisuapp:foo", returns null before any handler runs.
        if (!CommonUtils.isEmpty(host)) {
            String path = uri.getPath();
            String lowerCase = uri.toString().toLowerCase();
            if (lowerCase.startsWith("hanting")) {
                // Closing the hosting Activity is the whole action; the returned bare Intent with
                // -1 only tells the caller the URI was handled. A non-Activity context gets null
                // instead.
                if ("BackToNative".equalsIgnoreCase(host)) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                        return new JtappIntent(new Intent(), -1);
                    }
                    return jIntent;
                } else if ("ShareToApp".equalsIgnoreCase(host)) {
                    return handleShareToApp(uri, view);
                } else {
                    return jIntent;
                }
            } else if ("Hotel".equalsIgnoreCase(host)) {
                return handleHotelUri(uri, path);
            } else {
                if ("order".equalsIgnoreCase(host)) {
                    return handleOrderUri(uri, path);
                }
                // Mine is tested as a negation, so the Mine case is the final else below, which
                // passes only the path to handleMineUri.
                if (!"Mine".equalsIgnoreCase(host)) {
                    if ("Pay".equalsIgnoreCase(host)) {
                        return handlePayUri(uri, path);
                    }
                    if (!"BackToNative".equalsIgnoreCase(host)) {
                        if ("ShareToApp".equalsIgnoreCase(host)) {
                            return handleShareToApp(uri, view);
                        }
                        if ("checkIn".equalsIgnoreCase(host)) {
                            return jIntent;
                        }
                        if ("wifi".equalsIgnoreCase(host)) {
                            if (CommonUtils.isEmpty(path) || !path.equalsIgnoreCase("/status")) {
                                return jIntent;
                            }
                            return jIntent;
                        } else if ("home".equalsIgnoreCase(host)) {
                            return handleScanUri(uri, path);
                        } else {
                            if ("coupon".equalsIgnoreCase(host)) {
                                return handleCouponUri(uri, path);
                            }
                            if ("".equalsIgnoreCase(host)) {
                                return handleMemberCenterUri(uri, path);
                            }
                            return jIntent;
                        }
                    } else if (context instanceof Activity) {
                        ((Activity) context).finish();
                        return new JtappIntent(new Intent(), -1);
                    } else {
                        return jIntent;
                    }
                } else {
                    return handleMineUri(path);
                }
            }
        }
        return jIntent;
    }

    /**
     * Builds share text from query values. The description is followed directly by the url unless
     * from=marketActivity, in which case the description is used alone. For example, description
     * "Hi" and url "u" give "Hi" followed by "u", joined with no separator. Mini-program fields
     * are read only for URIs starting with the XCX share prefix.
     */
    JtappIntent handleShareToApp(Uri uri, View view) {
        String uriStr = uri.toString();
        String description = AlmenexUtils.getValueByName(uriStr, "description");
        String shareUrl = AlmenexUtils.getValueByName(uriStr, "url");
        String title = AlmenexUtils.getValueByName(uriStr, "title");
        String imageUrl = AlmenexUtils.getValueByName(uriStr, "imageUrl".toLowerCase());
        String comefrom = AlmenexUtils.getValueByName(uriStr, "from");
        String share_description = description + shareUrl;
        if (!CommonUtils.isEmpty(comefrom) && comefrom.equalsIgnoreCase("marketActivity")) {
            share_description = description;
        }
        String WebpageUrl = "";
        String Path = "";
        String PicUrl = "";
        String OpenID = "";
        ShareWXMiniProgramInfo mWxMiniProgramInfo = new ShareWXMiniProgramInfo();
        if (!TextUtils.isEmpty(uriStr) && uriStr.toLowerCase().startsWith(("hanting://ShareToApp/XCX?").toLowerCase())) {
            Path = AlmenexUtils.getValueByName(uriStr, "Path");
            OpenID = AlmenexUtils.getValueByName(uriStr, "");
            PicUrl = AlmenexUtils.getValueByName(uriStr, "");
            WebpageUrl = AlmenexUtils.getValueByName(uriStr, "WebpageUrl");
            if (TextUtils.isEmpty(OpenID)) {
                OpenID = "";
            }
            // The mini-program info is filled only when both Path and WebpageUrl are present;
            // otherwise it is passed on empty.
            if (!(TextUtils.isEmpty(Path) || TextUtils.isEmpty(WebpageUrl))) {
                mWxMiniProgramInfo.setOpenID(OpenID);
                mWxMiniProgramInfo.setPicUrl(PicUrl);
                mWxMiniProgramInfo.setWebpageUrl(WebpageUrl);
                mWxMiniProgramInfo.setPath(Path);
                mWxMiniProgramInfo.setTitle(title);
            }
        }
        try {
            // When no view was given, the root view of the currently focused view is used as the
            // popup anchor. If nothing has focus, no popup is shown. A context that is not an
            // Activity throws ClassCastException here, which the catch below prints.
            if (view == null && ((Activity) context).getCurrentFocus() != null) {
                view = ((Activity) context).getCurrentFocus().getRootView();
            }
            if (view != null) {
                new ShareApiUtils().setShareData((Activity) context, new ShareApiUtils.ShareContent(title, share_description, imageUrl, shareUrl, mWxMiniProgramInfo, true), "", "800").showSharePopup(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same bare JtappIntent is returned whether or not the popup opened.
        return new JtappIntent(new Intent(), -1);
    }

    /**
     * Only "/Detail" returns early with the number 344. The other paths fall through to a -1
     * wrapper, so an unknown or empty path yields a JtappIntent holding a null Intent rather than
     * null itself. Only a null uri returns null.
     */
    @Nullable
    JtappIntent handleHotelUri(Uri uri, String path) {
        Intent intent = null;

        JtappIntent jtappIntent = null;
        if (uri != null) {
            String url = uri.toString();
            if (!CommonUtils.isEmpty(path)) {

                if ("/List".equalsIgnoreCase(path)) {
                    intent = buildHotelListIntent(url);
                } else if ("/Detail".equalsIgnoreCase(path)) {
                    intent = buildHotelDetailIntent(url);
                    jtappIntent = new JtappIntent(intent, 344);
                    return jtappIntent;
                } else if ("/Search".equalsIgnoreCase(path)) {
                    intent = new Intent(context, Main2Activity.class);
                } else if ("/Map".equalsIgnoreCase(path)) {
                    // "/Map" opens the route page built from the hotel fields in the query.
                    intent = buildRouteIntent(url);
                }
            }
            jtappIntent = new JtappIntent(intent, -1);
        }

        return jtappIntent;
    }

    /**
     * Only "/exchangecoupon" maps to a page; any other path gives a wrapper with a null Intent.
     */
    private JtappIntent handleCouponUri(Uri uri, String path) {
        Intent intent = null;

        JtappIntent jtappIntent = null;
        if (uri != null) {
            String url = uri.toString();


            if (!CommonUtils.isEmpty(path)) {

                if ("/exchangecoupon".equalsIgnoreCase(path)) {
                    intent = new Intent(context, AlmeNexAddCouponActivity.class);
                }
            }
            jtappIntent = new JtappIntent(intent, -1);
        }
        return jtappIntent;
    }

    /**
     * The page is started here as well as being returned, so this branch opens the member-center
     * web view even when called through resolveUrl. The url query value is passed as "URL", and
     * the request headers from DisplayUtils are passed as the Serializable "map".
     */
    private JtappIntent handleMemberCenterUri(Uri uri, String path) {
        Intent intent = null;
        JtappIntent jtappIntent = null;
        String url = AlmenexUtils.getValueByName(uri.toString(), "url".toLowerCase());
        intent = new Intent(context, MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentKind", 2);
        bundle.putString("URL", url);
        bundle.putString("title", "");
        bundle.putSerializable("map", (Serializable) DisplayUtils.getRequestHeaders(context));
        intent.putExtras(bundle);
        context.startActivity(intent);
        jtappIntent = new JtappIntent(intent, -1);
        return jtappIntent;
    }

    /**
     * Paths are matched case-insensitively, for example "/hotel/list" opens the hotel order list.
     * Unmatched paths return a wrapper with a null Intent.
     */
    @Nullable
    JtappIntent handleOrderUri(Uri uri, String resultPath) {
        Intent intent = null;
        if (!CommonUtils.isEmpty(resultPath)) {
            if ("/Hotel/List".equalsIgnoreCase(resultPath)) {
                Intent myIntent = new Intent(context, HotelOrderListActivity.class);
                intent = myIntent;
            } else if ("/Hotel/Detail".equalsIgnoreCase(resultPath)) {
                intent = buildHotelOrderDetailIntent(uri);
            } else if ("/Hotel/Comment/List".equalsIgnoreCase(resultPath)) {
                // The comment page requires both GuestInfo and GuestDetailInfo instances;
                // otherwise the login-redirect path is taken.
                intent = buildHotelCommentIntent(resultPath);
            } else if ("/Plane/List".equalsIgnoreCase(resultPath)) {
                Intent myIntent2 = new Intent(context, FlyOrderListActivity.class);
                myIntent2.putExtra("prePageNumStr", prePageNum);
                intent = myIntent2;
            }
        }
        return new JtappIntent(intent, -1);
    }

    /**
     * "/Save" and "/CheckIn" first require DisplayUtils.isLoggedIn(); when not logged in they get
     * loginRedirectIntent. The other paths open their pages without that check.
     */
    @Nullable
    JtappIntent handleMineUri(String resultPath) {
        Intent intent = null;
        if (!CommonUtils.isEmpty(resultPath)) {
            if ("/Save".equalsIgnoreCase(resultPath)) {
                if (DisplayUtils.isLoggedIn()) {
                    intent = new Intent(context, CollectionListActivity.class);
                    intent.putExtra("prePageNumStr", prePageNum);
                } else {
                    intent = loginRedirectIntent();
                }
            } else if ("/CheckIn".equalsIgnoreCase(resultPath)) {
                if (DisplayUtils.isLoggedIn()) {
                    intent = new Intent(context, RecentCheckInListActivity.class);
                    intent.putExtra("prePageNumStr", prePageNum);
                } else {
                    intent = loginRedirectIntent();
                }
            } else if ("/Visited".equalsIgnoreCase(resultPath)) {
                intent = new Intent(context, HotelListLastScanActV2.class);
                intent.putExtra("prePageNumStr", prePageNum);
            } else if ("/Usual".equalsIgnoreCase(resultPath)) {
                intent = new Intent(context, UsualActivity.class);
                intent.putExtra("prePageNumStr", prePageNum);
                intent.putExtra("FragmentKind", UsualActivity.FRAGMENT_KIND);
            } else if ("/Company".equalsIgnoreCase(resultPath)) {
                intent = new Intent(context, MyCompanyActivity.class);
            } else if ("/VerifyCompany".equalsIgnoreCase(resultPath)) {
                intent = new Intent(context, MyCompanyInactivatedActivity.class);
            } else if ("/Center".equalsIgnoreCase(resultPath)) {
                // Reuses Main2Activity with CLEAR_TOP and the "changeProfilePage" action, so an
                // existing main screen above it is cleared and told to switch tab instead of a new
                // main page being stacked.
                intent = new Intent();
                intent.setAction("changeProfilePage");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, Main2Activity.class);
            } else if ("/CouponList".equalsIgnoreCase(resultPath)) {
                intent = new Intent(context, AlmeNexCouponActivity.class);
            } else if ("/main".equalsIgnoreCase(resultPath)) {
            }
        }
        return new JtappIntent(intent, -1);
    }

    /**
     * Shows a toast and returns an Intent with no component set, which callers still treat as a
     * found Intent.
     */
    private Intent loginRedirectIntent() {
        ToastUtils.show(MyApplication.getInstance(), "");
        return new Intent();
    }

    // Result of the pay handlers; the hotel pay lookup fills it from its callback.
    JtappIntent pendingIntent;

    /**
     * pendingIntent is reset first so that a value left over from an earlier call is never
     * returned. For "/HotelPay", the result is whatever pendingIntent holds when handleHotelPay
     * returns, because that method's own return value is ignored.
     */
    JtappIntent handlePayUri(Uri uri, String resultPath) {
        JtappIntent jtappIntent = null;
        pendingIntent = null;
        if (uri != null) {
            String url = uri.toString();
            if (!CommonUtils.isEmpty(resultPath)) {
                if ("/HotelPay".equalsIgnoreCase(resultPath)) {
                    handleHotelPay(url);
                } else if ("/CommonPay".equalsIgnoreCase(resultPath)) {
                    String resno = AlmenexUtils.getValueByName(url, "resno");
                    String businessid = AlmenexUtils.getValueByName(url, "businessid");
                    String totalamount = AlmenexUtils.getValueByName(url, "totalAmount".toLowerCase());
                    String ordertitle = AlmenexUtils.getValueByName(url, "orderTitle".toLowerCase());
                    String targetlevel = AlmenexUtils.getValueByName(url, "targetLevel".toLowerCase());

                    // An absent totalamount leaves the total at 0. A non-numeric one makes
                    // Float.parseFloat throw NumberFormatException out of this method, since
                    // nothing catches it.
                    float total = 0;
                    if (!CommonUtils.isEmpty(totalamount)) {
                        total = Float.parseFloat(totalamount);
                    }

                    CommonOrderInfo commonOrderInfo = new CommonOrderInfo(businessid, resno, ordertitle, total);

                    pendingIntent = buildCommonPayJtapp(commonOrderInfo);
                } else if ("/Recharge".equalsIgnoreCase(resultPath)) {
                    final Intent paywebIntent = new Intent(context, RechargeActivity.class);
                    // "/Recharge" wraps the recharge page with the number 16 and carries no query
                    // values.
                    pendingIntent = new JtappIntent(paywebIntent, 16);
                }
            }

            jtappIntent = pendingIntent;
        }
        return jtappIntent;
    }


    /**
     * An empty resno shows a toast and returns null without any lookup. Otherwise
     * OrderDetailLoader fetches the order, and the callback itself starts the chosen pay page. The
     * returned value is pendingIntent as it stands when requestOrderDetail returns, which is only
     * set if the callback has already run by then.
     */
    private JtappIntent handleHotelPay(String url) {
        pendingIntent = null;
        JtappIntent jtappIntent = null;
        final String resno = AlmenexUtils.getValueByName(url, "resno");
        if (CommonUtils.isEmpty(resno)) {
            ToastUtils.show(MyApplication.getInstance(), "");
            return jtappIntent;
        }
        new OrderDetailLoader(context, new OrderDetailLoader.OrderInfoCallback() {
            @Override
            public void onGetOrderInfo(OrderInfo info) {
                if (info != null) {
                    // There are three routes. Style 13 builds a common-pay order with business
                    // "CitiGO" from the order's resno, title and total. Otherwise, CommonPayData
                    // with a non-empty order id goes to common pay as is. Everything else goes to
                    // the hotel pay page keyed by the resno from the URL.
                    if (info.hotelStyleInt == 13) {
                        CommonOrderInfo citigoOrder = new CommonOrderInfo("CitiGO", info.resno, info.orderTitle, info.totalPrice);
                        pendingIntent = buildCommonPayResult(info, citigoOrder, null, null);
                    } else if (info.CommonPayData != null && !CommonUtils.isEmpty(info.CommonPayData.getOrderId())) {
                        pendingIntent = buildCommonPayResult(info, info.CommonPayData, null, null);
                    } else {
                        pendingIntent = buildHotelPayResult(info, resno, null, null);
                    }
                    // A null info from the loader starts nothing and leaves pendingIntent null.
                    context.startActivity(pendingIntent.getIntent());
                }
            }
        }, null).requestOrderDetail(resno);
        jtappIntent = pendingIntent;
        return jtappIntent;
    }


    @Nullable
    private Intent buildHotelCommentIntent(String resultPath) {
        Intent intent;
        if (GuestInfo.GetInstance() == null || GuestDetailInfo.GetInstance() == null) {
            intent = loginRedirectIntent();
        } else {
            intent = new Intent(context, HotelMemberCommentActivity.class);
            intent.putExtra("prePageNumStr", resultPath);
            intent.putExtra("FragmentKind", HotelMemberCommentActivity.FRAGMENT_KIND);
        }
        return intent;
    }

    /**
     * Dates are kept only when both are present and both parse with DisplayUtils.dateFormat. A
     * failure or absence on either side clears both, so the detail page never gets just one of
     * them. For example, a valid checkindate with no checkoutdate reaches the else below and drops
     * both.
     */
    @NonNull
    private Intent buildHotelDetailIntent(String url) {

        String roomtype = AlmenexUtils.getValueByName(url, "roomtype");
        String hotelid = AlmenexUtils.getValueByName(url, "hotelid");
        String citysource = AlmenexUtils.getValueByName(url, "citysource");
        String checkindate = AlmenexUtils.getValueByName(url, "checkindate");
        String checkoutdate = AlmenexUtils.getValueByName(url, "checkoutdate");
        String activityid = AlmenexUtils.getValueByName(url, "activityid");

        String indate2 = checkindate;
        String outdate2 = checkoutdate;


        if (!CommonUtils.isEmpty(indate2)) {
            try {
                DisplayUtils.dateFormat.parse(indate2);
            } catch (Exception e) {
                indate2 = null;
                outdate2 = null;
            }
        }

        if (!CommonUtils.isEmpty(outdate2) && !TextUtils.isEmpty(indate2)) {
            try {
                DisplayUtils.dateFormat.parse(outdate2);
            } catch (Exception e) {
                outdate2 = null;
                indate2 = null;
            }
        } else {
            outdate2 = null;
            indate2 = null;
        }
        // Roomtype is forwarded as "promotionType" only when non-empty; hotelID and activityid are
        // always put, even when null.
        Boolean itbcSource = CommonUtils.isEmpty(citysource) || citysource.equals("1");
        Intent mIntent = new Intent(context, BaseNewHotelDetailActivity.class);

        if (!(TextUtils.isEmpty(indate2) || TextUtils.isEmpty(outdate2))) {
            mIntent.putExtra("checkInDate", indate2);
            mIntent.putExtra("checkOutDate", outdate2);
        }
        mIntent.putExtra("hotelID", hotelid);
        mIntent.putExtra("activityid", activityid);
        mIntent.putExtra("source", "");
        if (!CommonUtils.isEmpty(roomtype)) {
            mIntent.putExtra("promotionType", roomtype);
        }
        return mIntent;
    }

    /**
     * A cityid overrides a citycode when both are given. When neither is present, the city falls
     * back to DisplayUtils.currentCity, replacing the parsed cityType too, or to fixed blank
     * defaults. Any exception, for example a non-integer citytype in parseInt, is caught at the
     * end and yields null.
     */
    @NonNull
    private Intent buildHotelListIntent(String url) {
        Intent intent = null;


        try {
            String citycode = AlmenexUtils.getValueByName(url, "citycode");
            String cityid = AlmenexUtils.getValueByName(url, "cityid");
            String cityname = AlmenexUtils.getValueByName(url, "cityname");
            String citytype = AlmenexUtils.getValueByName(url, "citytype");
            String checkindate = AlmenexUtils.getValueByName(url, "checkindate");
            String checkoutdate = AlmenexUtils.getValueByName(url, "checkoutdate");
            String HotelStyleList = AlmenexUtils.getValueByName(url, "HotelStyleList".toLowerCase());
            String roomType = AlmenexUtils.getValueByName(url, "roomType".toLowerCase());
            HotelQueryEntity hotelQueryEntity = new HotelQueryEntity();

            if (!CommonUtils.isEmpty(citycode)) {
                hotelQueryEntity.cityCode = citycode;
            }

            if (!CommonUtils.isEmpty(cityid)) {
                hotelQueryEntity.cityCode = cityid;
            }

            // The city name is URL-decoded as UTF-8, so "%E4%B8%8A" becomes its character. A
            // decoding failure is only logged and leaves cityName unset.
            if (cityname != null) {
                try {
                    hotelQueryEntity.cityName = URLDecoder.decode(cityname, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    AppLogger.logWarn("MyWebViewClient", e.getMessage());
                }
            }

            List<FilterItemData> hotelData = new ArrayList<FilterItemData>();

            //酒店品牌筛选
            if (!CommonUtils.isEmpty(HotelStyleList)) {
                // "|" separators become "," in hotelStyle, while the split below only breaks on
                // ",". For example, "1,2" gives two HotelStyle filter items, and empty pieces
                // between commas are skipped.
                hotelQueryEntity.hotelStyle = HotelStyleList.replace("|", ",");
                String[] hotelStyleList = HotelStyleList.split(",");
                if (hotelStyleList.length > 0) {
                    for (String HotelStyle : hotelStyleList) {
                        if (!TextUtils.isEmpty(HotelStyle)) {
                            FilterItemData hotelStyleItem = new FilterItemData("HotelStyle", HotelStyle);
                            hotelData.add(hotelStyleItem);
                        }
                    }
                }
            }
            // A missing citytype defaults to "1" before parsing.
            if (CommonUtils.isEmpty(citytype)) {
                citytype = "1";
            }
            hotelQueryEntity.cityType = Integer.parseInt(citytype);
            if (CommonUtils.isEmpty(hotelQueryEntity.cityCode)) {
                if (DisplayUtils.currentCity != null) {
                    hotelQueryEntity.cityName = DisplayUtils.currentCity.cityName;
                    hotelQueryEntity.cityCode = DisplayUtils.currentCity.getCityId();
                    hotelQueryEntity.cityType = DisplayUtils.currentCity.getCityType();
                    hotelQueryEntity.timeZone = DisplayUtils.currentCity.getTimeZone();
                } else {
                    hotelQueryEntity.cityName = "";
                    hotelQueryEntity.cityCode = "";
                    hotelQueryEntity.cityType = 0;
                    hotelQueryEntity.timeZone = "8";
                }
            }
            AnalyticsTracker.getInstance().flush();
            Intent intent1 = new Intent(context, HotelListActivity79.class);
            intent = intent1;


            intent1.putExtra("cityType", hotelQueryEntity.cityType);
            intent1.putExtra("cityName", hotelQueryEntity.cityName);
            intent1.putExtra("cityId", hotelQueryEntity.cityCode);
            intent1.putExtra("isNeedInitLocationSort", false);
            intent1.putExtra("timeZone", hotelQueryEntity.timeZone);
            if (!TextUtils.isEmpty(roomType)) {
                intent1.putExtra("hotellist79_hotelRoomType", roomType);
            }
            Bundle bundle = new Bundle();
            intent1.putExtra("bundle", bundle);

            // 触发源类型
            intent1.putExtra("sourceType", 1);
        } catch (Exception ex) {
            intent = null;
        }
        return intent;
    }

    /**
     * Sends the common-pay page both the common order and the full hotel order, with the number 1.
     * The pay-result URLs are forwarded as given and are null from the hotel-pay callback.
     */
    private JtappIntent buildCommonPayResult(OrderInfo hotelOrderInfo, CommonOrderInfo commonOrderInfo, String paySuccessUrl, String payCancelUrl) {
        Intent intent = new Intent(context, CommonPayActivityV2.class);
        intent.putExtra("commonOrderInfo", commonOrderInfo);
        intent.putExtra("hotelOrderInfo", hotelOrderInfo);
        intent.putExtra("businessId", "99");
        intent.putExtra("fromtype", 6);
        intent.putExtra("paySuccessUrl", paySuccessUrl);
        intent.putExtra("payCancelUrl", payCancelUrl);
        intent.putExtra("prePageNumStr", prePageNum);
        JtappIntent jtappIntent = new JtappIntent(intent, 1);
        return jtappIntent;
    }

    /**
     * The amount shown comes from orderInfo.totalPrice, while the order id comes from the resNo
     * argument rather than from orderInfo. The wrapper carries the number 15.
     */
    JtappIntent buildHotelPayResult(OrderInfo orderInfo, String resNo, String paySuccessUrl, String payCancelUrl) {
        Intent intent = new Intent(context, HotelPayActivity.class);

        intent.putExtra("OrderId", resNo);
        intent.putExtra("payTotalPrice", orderInfo.totalPrice);
        intent.putExtra("paySuccessUrl", paySuccessUrl);
        intent.putExtra("payCancelUrl", payCancelUrl);
        intent.putExtra("OrderInfo", orderInfo);
        intent.putExtra("fromtype", 6);
        intent.putExtra("businessId", "99");
        return new JtappIntent(intent, 15);
    }

    /**
     * Used for "/CommonPay" URIs, which carry only the common order. No hotel order, result URLs
     * or prePageNumStr are sent, unlike buildCommonPayResult.
     */
    private JtappIntent buildCommonPayJtapp(CommonOrderInfo commonOrderInfo) {
        Intent intent = new Intent(context, CommonPayActivityV2.class);
        intent.putExtra("commonOrderInfo", commonOrderInfo);
        intent.putExtra("fromtype", 6);
        JtappIntent jtappIntent = new JtappIntent(intent, 1);
        return jtappIntent;
    }

    /**
     * Query names are looked up in lower case, for example "hotelid" for hotelId.
     */
    private Intent buildRouteIntent(String url) {
        String hotelId = AlmenexUtils.getValueByName(url, "hotelId".toLowerCase());
        String hotelAddress = AlmenexUtils.getValueByName(url, "hotelAddress".toLowerCase());
        String hotelGeo = AlmenexUtils.getValueByName(url, "hotelGeo".toLowerCase());
        String hotelShortName = AlmenexUtils.getValueByName(url, "hotelShortName".toLowerCase());
        String hotelStyleInt = AlmenexUtils.getValueByName(url, "hotelStyleInt".toLowerCase());

        Intent intent = new Intent(context, HotelRouteActivity.class);

        // A missing or non-integer hotelStyleInt leaves the style at 0 instead of failing the
        // route.
        int hotelStyle = 0;
        if (!CommonUtils.isEmpty(hotelStyleInt)) {
            try {
                hotelStyle = Integer.parseInt(hotelStyleInt);
            } catch (Exception e) {
            }
        }

        HotelRouteNeedInfo hotelRouteNeedInfo = new HotelRouteNeedInfo(hotelId, hotelAddress, hotelGeo, hotelShortName, null, hotelStyle);
        intent.putExtra("hotelRouteNeedInfo", hotelRouteNeedInfo);
        return intent;
    }

    /**
     * Opens a generic BaseActivity with TYPE 6 and the region.
     */
    private Intent buildHotelOrderDetailIntent(Uri uri) {
        Intent intent = null;

        if (uri == null)
            return null;

        String url = uri.toString();
        String resNo = AlmenexUtils.getValueByName(url, "resno");
        String orderId = AlmenexUtils.getValueByName(url, "orderId");
        String hotelRegion = AlmenexUtils.getValueByName(url, "HotelRegion");
        intent = new Intent(context, BaseActivity.class);
        intent.putExtra("TYPE", 6);
        intent.putExtra("hotelRegion", hotelRegion);

        // For "outland" orders both ids are sent separately, resno as "orderId" and orderId as
        // "orderIdOutland". For other regions, resno is preferred and orderId is used only when
        // resno is empty.
        if ("outland".equalsIgnoreCase(hotelRegion)) {
            intent.putExtra("orderId", resNo);
            intent.putExtra("orderIdOutland", orderId);
        } else {
            if (!CommonUtils.isEmpty(resNo))
                intent.putExtra("orderId", resNo);
            else
                intent.putExtra("orderId", orderId);
        }
        intent.putExtra("source", "");
        return intent;
    }

    /**
     * Only "/scanview" opens the QR capture page; any other path yields a wrapper with a null
     * Intent.
     */
    @Nullable
    JtappIntent handleScanUri(Uri uri, String resultPath) {
        Intent intent = null;
        if (!CommonUtils.isEmpty(resultPath)) {
            if ("/scanview".equalsIgnoreCase(resultPath)) {
                Intent myIntent = new Intent(context, CaptureActivity.class);
                intent = myIntent;
            }
        }
        return new JtappIntent(intent, -1);
    }

    public Intent checkMainUri(String url) {
        if (!CommonUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && "hanting".equalsIgnoreCase(uri.getScheme()) && "main".equalsIgnoreCase(uri.getHost()) && CommonUtils.isEmpty(uri.getPath())) {
            }
        }
        return null;
    }
}
