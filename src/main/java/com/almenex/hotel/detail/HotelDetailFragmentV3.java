/*
 * Builds and drives the hotel detail screen. onCreate reads a QueryHotelDetailCondition from the
 * arguments and keeps its stay dates only when they are valid for source type 1. The view setup
 * then fills a scroll layout with three views: hotel message, rooms and facilities. The message
 * view's listener passes loaded basic info to the bar, room and facilities views, and also handles
 * phone calls and scrolling. Two flows span several methods: favouriting after login through
 * collectAfterLogin, and calling through the CALL_PHONE permission request with code 1.
 */
package com.almenex.hotel.detail;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.new_hotel.Entity.QueryHotelDetailCondition;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.Entity.hotelheadinfo.HotelHeadRefreshEntity;
import com.almenex.new_hotel.hoteldetail.view.HotelDetailView;
import com.almenex.new_hotel.view.CVHotelDetailRoomView;
import com.almenex.new_hotel.view.HotelDetailBarView;
import com.almenex.new_hotel.view.HotelDetailFacilitiesView;
import com.almenex.new_hotel.view.HotelDetailMsgView;
import com.almenex.permission.PermissionHelper;
import com.almenex.utils.AppLogger;
import com.almenex.widget.TopBottomStatusScrollView;
import com.netease.nim.uikit.permission.MPermission;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.LoginFragment;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.biz.ApiClient;
import com.gallalia.entity.PromotionSalesRoomInfo;
import com.gallalia.widget.TelPop;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelDetailFragmentV3 extends BaseFragment implements CVHotelDetailRoomView.OnRoomActionListener, PositionListener {
    /**
     * promotionRoom is not used; the condition is stored under "queryCondition", the key onCreate
     * reads back.
     */
    public static HotelDetailFragmentV3 newInstance(@NonNull QueryHotelDetailCondition condition, PromotionSalesRoomInfo promotionRoom,
                                                    String preStr) {
        HotelDetailFragmentV3 fragment = new HotelDetailFragmentV3();
        Bundle bundle = new Bundle();
        bundle.putSerializable("queryCondition", condition);
        bundle.putString("prePageNumStr", preStr);
        fragment.setArguments(bundle);
        return fragment;
    }
    public QueryHotelDetailCondition queryCondition;
    private String hotelId;
    private int sourceType;
    private int initialSourceType;
    private int screenHeight = 0;
    private TopBottomStatusScrollView scrollView;
    private List<HotelHeadRefreshEntity> headInfoList;
    private LinearLayout contentLayout;
    private HotelDetailBarView barView;
    private int titleHeight;
     HotelDetailMsgView msgView;
    HotelDetailFacilitiesView facilitiesView;
    private CVHotelDetailRoomView roomView;
    private boolean collectAfterLogin = false;
    private boolean firstLoad = true;
    private String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // pageNumStr is later handed to the bar, message view, phone popup, login dialog and
        // tracking calls.
        pageNum = "2002";
        pageNumStr = "115";
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryCondition = (QueryHotelDetailCondition) bundle.getSerializable("queryCondition");
        }
        // With no usable argument, an empty condition is used, so the hotelId read next may be
        // null.
        if (queryCondition == null) {
            queryCondition = new QueryHotelDetailCondition();
        }
        hotelId = queryCondition.hotelId;
        sourceType = queryCondition.sourceType;
        initialSourceType = sourceType;
        // The dates survive only if sourceType is 1, both are non-empty, both parse, and check-out
        // is strictly after check-in. Equal dates, a parse failure or any other sourceType all
        // clear both dates to "".
        if ((sourceType == 1) && (!TextUtils.isEmpty(queryCondition.checkInDate)) &&
                !TextUtils.isEmpty(queryCondition.checkOutDate)) {
            try {
                Date startDate = DisplayUtils.dateFormat.parse(queryCondition.checkInDate);
                Date endDate = DisplayUtils.dateFormat.parse(queryCondition.checkOutDate);
                if (!endDate.after(startDate)) {
                    queryCondition.checkInDate = "";
                    queryCondition.checkOutDate = "";
                }
            } catch (Exception e) {
                queryCondition.checkInDate = "";
                queryCondition.checkOutDate = "";
            }
        } else {
            queryCondition.checkInDate = "";
            queryCondition.checkOutDate = "";
        }
        // Tracking failures are swallowed so they cannot stop the fragment from being created.
        try {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("hotelid", hotelId);
            TalkingDataTracker.trackCustomEvent("2002", "001", dataMap);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (view != null) {
            view.setOnTouchListener(null);
        }
        // Runs on every start; blank ids are not saved.
        saveHotelId();
    }

    private void saveHotelId() {
        if (!CommonUtils.isBlank(hotelId)) {
            AppPreferences.saveHotelId(hotelId);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_hotel_detail_fragment_v3, null);
        // Order matters: initViews uses the bar and content layout found by bindViews, and
        // setupListeners needs the bar and scroll view to exist.
        bindViews();
        initViews();
        setupListeners();
        return view;
    }
    private int screenHeightRes = 0;

    private void bindViews() {
        scrollView = (TopBottomStatusScrollView) view.findViewById(R.id.myScrollView);
        barView = (HotelDetailBarView) view.findViewById(R.id.hoteldetail_bar);
        contentLayout = (LinearLayout) view.findViewById(R.id.scrollContentLL);
    }

    private int padding = 0;

    private void initViews() {
        // screenHeight and titleHeight set the scroll target in the message listener's onStart. At
        // 3x density, a 1920 px screen less 62dp (186 px) gives 1734 px.
        screenHeight = DisplayUtils.getScreenHeight(activity);
        padding = DisplayUtils.dip2px(getResources(), 10);
        titleHeight = DisplayUtils.dip2px(getResources(), 62);//获取头部标题栏高度
        headInfoList = new ArrayList<>();
        barView.setContenData(activity, dialog, view, pageNumStr);
        refreshContent();
    }
    private HotelBasicInfo basicInfo;
    private void setupListeners() {
        barView.setListener(createBarListener());
        scrollView.setOnScrollChangeListener(new TopBottomStatusScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                // Passes the vertical scroll offset t to the bar on each scroll change.
                barView.setTitleScollview(t);
            }
        });
    }

    /**
     * 重新创建详情页的各个内容视图
     */
    public void refreshContent() {
        // Uses activity and views, so it does nothing when the fragment is not attached.
        if (!isAdded())
            return;
        // Clearing first means a repeated call replaces the three views instead of stacking
        // copies.
        contentLayout.removeAllViews();

        msgView = new HotelDetailMsgView(activity);
        // The listener is attached before the refresh calls start loading data.
        msgView.setListener(createMsgListener());
        msgView.refreshImageData(hotelId);
        msgView.refreshBasicHotel(hotelId);
        msgView.setPageNumStr(pageNumStr);
        contentLayout.addView(msgView);
        // The bar's land-hotel mode is always reset to false here.
        barView.setIsLandHotel(false);

        // The fragment is passed in as the room view's host; the fragment implements
        // OnRoomActionListener.
        roomView = new CVHotelDetailRoomView(activity,this,false,queryCondition);
        contentLayout.addView(roomView);

        facilitiesView = new HotelDetailFacilitiesView(activity);
        contentLayout.addView(facilitiesView);

        view.invalidate();
    }

    public HotelDetailBarView.HotelDetailBarListener createBarListener() {
        return new HotelDetailBarView.HotelDetailBarListener() {
            @Override
            public void onLoginRequired() {
                // The flag is read when basic info next arrives, so the favourite action runs once
                // the hotel is reloaded after login.
                collectAfterLogin = true;
                showLoginDialog(101);
            }

            @Override
            public boolean isRentMode() {
                // Reports false while the room view has not been created.
                return roomView != null && roomView.getRoomType();
            }
        };
    };

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logDebug(TAG, "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.logDebug(TAG, "onHiddenChanged");
    }

    public HotelDetailView createMsgListener() {
        return new HotelDetailView() {
            @Override
            public void onBasicInfoLoaded(HotelBasicInfo info) {
                if (info != null) {
                    basicInfo = info;
                    if (barView != null)
                        barView.setData(basicInfo);
                    // getChildFragmentManager throws when the fragment is not attached, hence the
                    // isAdded check.
                    if (roomView != null&&isAdded())
                        roomView.setRoomDataType(getChildFragmentManager(), basicInfo, queryCondition);
                    // 添加设施
                    if (facilitiesView!=null){
                       // A null or empty facilities list hides the facilities view rather than
                       // showing an empty one.
                       if(info.Facilities != null && info.Facilities.size() > 0){
                        facilitiesView.sethotelinfo(info);
                        facilitiesView.setData(info.Facilities);
                        facilitiesView.setVisibility(View.VISIBLE);
                       }else{
                           facilitiesView.setVisibility(View.GONE);
                       }
                    }
                    // Favouriting runs only when a login was requested through the bar and
                    // isUsualHotel is 0. The flag is cleared first, so it fires once.
                    if (info.isUsualHotel == 0 && collectAfterLogin) {
                        collectAfterLogin = false;
                        if (barView != null)
                            barView.collectionHotelDetail();
                    }
                }
            }

            @Override
            public void onMessage(String phone) {
                // The number is stored so the permission result handler can dial it after the user
                // grants access.
                phoneNumber = phone;
                if (null == permissionChecker) {
                    permissionChecker = new PermissionHelper(activity);
                }
                if (!permissionChecker.hasPermission(Manifest.permission.CALL_PHONE)) {
                    // Request code 1 matches the case in onRequestPermissionsResult, which dials
                    // once permission is granted.
                    MPermission.with(HotelDetailFragmentV3.this)
                            .setRequestCode(1)
                            .permissions(Manifest.permission.CALL_PHONE)
                            .request();
                } else {
                    dialPhone(phone);
                }
            }

            @Override
            public void onStart() {
                scrollView.setScrolledToTop(false);
                // Scrolls down by the screen height less the title bar height.
                scrollView.smoothScrollToSlow(0, screenHeight - titleHeight, 5);
            }


            @Override
            public void onStatusChanged(int status) {
                barView.setImageheight(status);
                // The bar's start position is the status value less 100dp. At 3x density, a status
                // of 900 gives 900 - 300 = 600.
                int scrollY = status - DisplayUtils.dip2px(activity.getResources(), 100);
                barView.setSartPosition(scrollY);
            }
        };
    }

    @Override
    public void onItemOpened(int position) {
        // Opening a room item reloads the basic hotel info, which arrives again through the
        // message listener.
        refreshBasicInfo();
    }

    private void refreshBasicInfo() {
        if (msgView != null)
            msgView.refreshBasicHotel(hotelId);
    }

    @Override
    public void onItemClosed(int position) {
    }

    private PermissionHelper permissionChecker;

    public void dialPhone(String phoneNumber) {
        // Empty numbers are ignored, which also covers a result arriving before any number was
        // stored.
        if (CommonUtils.isEmpty(phoneNumber))
            return;
        TalkingDataTracker.trackEvent(activity, pageNumStr, "009");
        TalkingDataTracker.trackPageWithParams("002", null);
        // The popup is shown only while msgView exists, which stops after onDestroyView clears it.
        if (msgView != null) {
            new TelPop().init(activity, phoneNumber, pageNumStr).showPop(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestCode(int param) {
        showLoginDialog(param);
    }

    private void showLoginDialog(int REQUESTCODE) {
        // With no fragment manager, no login dialog is shown.
        if (getFragmentManager() != null) {
            LoginFragment loginFragment = LoginFragment.newInstanceWithSource(REQUESTCODE, this, null, "HotelDetail", pageNumStr);
            loginFragment.show(getFragmentManager().beginTransaction(), null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (msgView != null) {
            // The message view gets its own teardown call before the reference is dropped.
            msgView.onDestory();
            msgView = null;
        }
        if (barView != null) {
            barView = null;
        }
        if (headInfoList != null && headInfoList.size() > 0)
            headInfoList.clear();
        if (scrollView != null) {
            scrollView = null;
        }
        // Image loading is paused and the activity's API requests are cancelled. Any exception
        // here is swallowed so view teardown finishes.
        try {
            Glide.with(this).pauseRequests();
            ApiClient.cancelRequests(activity);
        } catch (Exception e) {
        }
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1://电话.
                if (PermissionHelper.isAllGranted(grantResults)) {
                    dialPhone(phoneNumber);
                } else {
                    // shouldShowRequestPermissionRationale returns false when the user has chosen
                    // not to be asked again. In that case a confirm dialog with msg_200 is shown
                    // instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                        DialogHelper.showConfirm(activity, null, getResources().getString(R.string.msg_200), "知道了", null).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
