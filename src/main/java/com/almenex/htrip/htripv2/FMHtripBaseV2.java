/*
 * Hosts the trip screen. It asks a ScenarioPresenter for the scenario list, merges the hotel and
 * travel scenarios into one sorted HZOrderInfo list, and swaps either a list child fragment or an
 * empty-state child fragment into the content container. A recommendation in the response may set
 * off one or two more requests, room selection and then order sharing, so refreshContent runs only
 * when that chain ends or a request fails. The shared TripAddedFlag decides whether the reload
 * happens when the view is recreated or in onResume. Callbacks from the child fragments and
 * dialogs go back to the presenter, and the pay and web screens are started from here.
 */
package com.almenex.htrip.htripv2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.home.model.HomeConfig;
import com.almenex.hotel.HotelListCommonActivity;
import com.almenex.hotel.onlinecheckin.model.OnlineCheckInModule;
import com.almenex.hotel.onlinecheckin.model.RoomSelectModule;
import com.almenex.hotel.order.bookingsuccess.CheckInEditActivity;
import com.almenex.hotel.order.shareorder.ShareOrderRequester;
import com.almenex.hotel.order.shareorder.model.OperateShareOrdersResult;
import com.almenex.hotel.order.shareorder.model.OrderShareAlertData;
import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.almenex.hotel.order.shareorder.model.OrderShareResultListModel;
import com.almenex.hotel.order.shareorder.model.ShareOrdersModel;
import com.almenex.htrip.TripAddedFlag;
import com.almenex.htrip.addtrip.ACTAddFlight;
import com.almenex.htrip.addtrip.view.CVAddHtripPopWindow;
import com.almenex.htrip.htripv2.model.ScenarioRecommendOperation;
import com.almenex.htrip.multiphtrip.model.HZOrderInfo;
import com.almenex.htrip.multiphtrip.model.ScenarioListResp;
import com.almenex.htrip.multiphtrip.model.hotel.ScenarioListHeader;
import com.almenex.htrip.multiphtrip.model.travel.TravelScenariolListHeader;
import com.almenex.profile.comment.model.CommentResultRes;
import com.almenex.selfselectroom.CheckInRoomPresenter;
import com.almenex.selfselectroom.GetCheckInUrlResp;
import com.almenex.selfselectroom.SelectRoomResultResp;
import com.gallalia.Common.ActivityUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.pay.commonpay.CommonPayActivityV2;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.pay.hotelpay.HotelPayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 行程容器
 */
public class FMHtripBaseV2 extends BaseFragment {

    private FragmentCallback callback;
    /**
     * Sent as the prePageNumStr extra when opening the add-flight screen and the hotel list.
     */
    private final String prePageNum = "300";

    // 弹窗
    private CVAddHtripPopWindow addPopWindow;

    // <editor-fold desc="数据">
    private ScenarioPresenter presenter = null;
    // 订单
    private List<HZOrderInfo> orderInfos = new ArrayList<>();
    // 住中
    private List<ScenarioListHeader> hotelScenarios = new ArrayList<>();
    // 行程
    private List<TravelScenariolListHeader> travelScenarios = new ArrayList<>();
    // 推荐
    private ScenarioRecommendOperation recommendOperation;
    /**
     * These hold the list and empty child fragments that refreshContent and showEmptyView last
     * found or created. Either may still be null, which resetScenarios allows for.
     */
    private FMHtripListV2 htripListFragment = null;
    private FMHtripEmpty emptyFragment = null;
    // </editor-fold>


    public interface FragmentCallback {

    }

    public void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    public FMHtripBaseV2() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inherited view is kept while the fragment instance lives, so inflation and presenter
        // creation happen once. The first pass then starts the first load through hideLoading.
        if (view == null) {
            view = inflater.inflate(R.layout.fm_htrip_base_v2, null);
            presenter = new ScenarioPresenter(activity, createPresenterListener(), dialog);
            hideLoading();
        } else {
            // When the view is reused, the presenter is recreated only if it is missing. The
            // reload is skipped while TripAddedFlag is set, because onResume then clears the flag
            // and reloads, so only one of the two paths loads.
            if (presenter == null) {
                presenter = new ScenarioPresenter(activity, createPresenterListener(), dialog);
            }
            if (!TripAddedFlag.getTripAdded()) {
                showLoading();
            }
        }

        return view;
    }

    /**
     * 弹框：添加住中、添加行程
     */
    public void showAddPopWindow() {
        // The popup is built once and reused. The isShowing check stops repeated taps from showing
        // it again on top of itself.
        if (addPopWindow == null) {
            addPopWindow = new CVAddHtripPopWindow(activity, new CVAddHtripPopWindow.AddHtripListener() {
                @Override
                public void onAddHotel() {
                    openAddSceneH5();
                }

                @Override
                public void onAddFlight() {
                    startAddFlight();
                }
            });
        }
        if (addPopWindow != null && !addPopWindow.isShowing()) {
            addPopWindow.show(view);
        }
    }

    private void startAddFlight() {
        Intent intent = new Intent(activity, ACTAddFlight.class);
        intent.putExtra("prePageNumStr", prePageNum);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ADJUST_PAN makes the window shift rather than resize when the soft keyboard opens.
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // Clearing the flag before reloading means each time it is set causes exactly one reload
        // here.
        if (TripAddedFlag.getTripAdded()) {
            TripAddedFlag.setTripAdded(false);
            hideLoading();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @NonNull
    private ScenarioPresenter.ScenarioCallback createPresenterListener() {
        return new ScenarioPresenter.ScenarioCallback() {

            /**
             * 订单列表加载完成，显示列表
             *
             * @param listResp 订单响应
             */
            @Override
            public void onScenarioListLoaded(ScenarioListResp listResp, boolean forceShow) {
                // C1. 重置数据源
                orderInfos.clear();
                // All derived state is cleared first, so nothing from the previous load can
                // survive into a response that lacks those lists.
                hotelScenarios.clear();
                travelScenarios.clear();
                recommendOperation = null;

                // C2. 构造订单列表
                if (listResp != null) {

                    // Null or empty lists in the response are skipped, and the cleared lists stay
                    // empty.
                    if (!CommonUtils.isEmpty(listResp.getHotelScenarioList())) {
                        hotelScenarios.addAll(listResp.getHotelScenarioList());
                    }
                    if (!CommonUtils.isEmpty(listResp.getTravelScenarioList())) {
                        travelScenarios.addAll(listResp.getTravelScenarioList());
                    }


                    //将住中与行程转成List<HZOrderInfo>以便排序
                    for (ScenarioListHeader scenario : hotelScenarios) {
                        // Hotel scenarios are wrapped with type 0 and travel scenarios with their
                        // own scenario type, so sortOrderInfos can sort both kinds in one list.
                        HZOrderInfo orderInfo = new HZOrderInfo(scenario, 0);
                        orderInfos.add(orderInfo);
                    }

                    for (TravelScenariolListHeader scenario : travelScenarios) {
                        HZOrderInfo orderInfo = new HZOrderInfo(scenario, scenario.getScenarioType());
                        orderInfos.add(orderInfo);
                    }

                    recommendOperation = listResp.getRecommendOperation();

                    // 有推荐，请求接口确定推荐类型
                    if (recommendOperation != null && recommendOperation.getScenarioData() != null && recommendOperation != null &&
                            (recommendOperation.getRecommendType() == 3 ||
                                    recommendOperation.isCanShareOrder())) {

                        if (recommendOperation.getRecommendType() == 3) {
                            // Online check-in support and completion default to false when the
                            // recommendation has no check-in module.
                            boolean onlineCheckIn = false;
                            boolean onlineCheckInFinish = false;
                            if (recommendOperation.getOnlineCheckinModule() != null) {
                                onlineCheckIn = recommendOperation.getOnlineCheckinModule().isSupport();
                                onlineCheckInFinish = recommendOperation.getOnlineCheckinModule().isFinished();
                            }
                            // The room selection answer arrives in onRoomSelectLoaded. That
                            // callback then either makes the share request or draws the content,
                            // so nothing is drawn here.
                            presenter.requestRoomSelectModule(recommendOperation.getScenarioData().getRsvnOrderId(), onlineCheckIn, onlineCheckInFinish, forceShow);
                        } else if (recommendOperation.isCanShareOrder()) {
                            showShareOrder(forceShow);
                        }
                    } else {
                        // No follow-up request is needed when there is no recommendation, when it
                        // has no scenario data, or when it is neither type 3 nor shareable, so the
                        // content is drawn now.
                        resetScenarios();
                        refreshContent();
                    }

                } else {
                    // A null response draws from the freshly cleared lists, which always leads to
                    // the empty view.
                    resetScenarios();
                    refreshContent();
                }
            }

            @Override
            public void onRequestError(String msg) {
                // An error leaves the lists as the last successful load set them, so the previous
                // content is drawn again.
                ToastUtils.show(activity, msg);
                resetScenarios();
                refreshContent();
            }

            @Override
            public void onAirTravelDeleted() {
                // The flag is set before reloading, so the next onResume reloads once more as
                // well.
                TripAddedFlag.setTripAdded(true);
                presenter.loadScenarioList(false);
            }

            @Override
            public void onCommentSubmitted(final CommentResultRes result) {
                if (ActivityUtils.isActivityUsable(activity)) {
                    // The toast shows first, and the result is handled 2000 ms later on the view's
                    // message queue. Without a view, the result is handled at once.
                    ToastUtils.showCustomToast(activity, getString(R.string.str_473));
                    if (view != null) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleCommentResult(result);
                            }
                        }, 2000);
                    } else {
                        handleCommentResult(result);
                    }
                }
            }

            @Override
            public void onRoomSelectLoaded(RoomSelectModule roomSelectModule, boolean forceShow) {
                // The module is attached only while the recommendation is still type 3. If online
                // check-in is not supported and room selection is not to be shown, the type drops
                // to 0. For example, a null room module and a null check-in module give type 0,
                // and with no orders refreshContent then shows the empty view.
                if (recommendOperation != null && recommendOperation.getRecommendType() == 3) {
                    recommendOperation.setRoomSelectModule(roomSelectModule);
                    OnlineCheckInModule onlineCheckInModule = recommendOperation.getOnlineCheckinModule();
                    if ((onlineCheckInModule == null || !onlineCheckInModule.isSupport())
                            && (roomSelectModule == null || !roomSelectModule.isShow())) {
                        recommendOperation.setRecommendType(0);
                    }
                }
                // A shareable recommendation still needs the share request before anything is
                // drawn.
                if (recommendOperation != null && recommendOperation.isCanShareOrder()) {
                    showShareOrder(forceShow);
                } else {
                    resetScenarios();
                    refreshContent();
                }
            }
        };
    }

    /**
     * Created on the first share request and reused afterwards. Its callback reads
     * recommendOperation when it fires, so it updates whichever recommendation is current at that
     * moment.
     */
    ShareOrderRequester shareOrderRequester;

    void showShareOrder(boolean forceShow) {
        if (recommendOperation != null) {
            if (shareOrderRequester == null) {
                shareOrderRequester = new ShareOrderRequester(activity, dialog, new ShareOrderRequester.ShareOrderCallback() {

                    @Override
                    public void onOrderShareModel(OrderShareModel orderShareModel, String tipsTitle) {
                        // A supported share model raises the recommendation to type 3, so
                        // refreshContent shows the list even when there are no orders.
                        recommendOperation.setOrderShareModel(orderShareModel);
                        if (orderShareModel != null && orderShareModel.IsSupportOrderShare) {
                            recommendOperation.setRecommendType(3);
                        }
                        resetScenarios();
                        refreshContent();
                    }

                    @Override
                    public void onShareAlert(OrderShareAlertData orderShareAlertData) {

                    }

                    @Override
                    public void onShareOrders(ShareOrdersModel shareOrdersModel, boolean forceShow) {

                    }

                    @Override
                    public void onOperateResult(String type, OperateShareOrdersResult result) {

                    }

                    @Override
                    public void onResultList(OrderShareResultListModel orderShareResultList) {

                    }
                });
            }
            // Each call sends a new request built from the recommendation's share request. The
            // answer comes back through onOrderShareModel.
            shareOrderRequester.requestOrderShareModel(recommendOperation.getShareOrderRequest(), forceShow);
        }
    }

    /**
     * Called before every refreshContent, so the refresh indicators in both child fragments and
     * the presenter's loading state all end together.
     */
    void resetScenarios() {
        if (htripListFragment != null) {
            htripListFragment.stopRefreshing();
        }
        if (emptyFragment != null) {
            emptyFragment.stopRefreshing();
        }
        presenter.dismissLoading();
    }


    private void handleCommentResult(CommentResultRes result) {
        // hideLoading reloads the scenario list. A non-empty raffle URL is then opened in the web
        // view.
        hideLoading();
        if (result != null && !CommonUtils.isEmpty(result.getRaffleUrl())) {
            openWebView(result.getRaffleUrl(), null, -1);
        }
    }

    private void showConfirmDialog(String msgStr) {
        // The first button only dismisses the dialog. The second opens the hotel payment flow for
        // the current recommendation and then dismisses.
        DialogHelper.getInstance().showTwoTextButtons(activity, null, null, msgStr,
                getResources().getString(R.string.msg_126), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                getResources().getString(R.string.msg_127), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openHotelPay();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 刷新View
     */
    private void refreshContent() {
        // C1. FM未装载到Activity时不执行刷新
        if (!isAdded()) {
            return;
        }

        FragmentManager manager = getChildFragmentManager();

        // The empty view appears only when there are no orders and no recommendation with a
        // positive type. For example, zero orders with recommendation type 3 still shows the list
        // fragment.
        if (CommonUtils.isEmpty(orderInfos) && (recommendOperation == null || recommendOperation.getRecommendType() <= 0)) {
            showEmptyView(manager);

        } else {
            sortOrderInfos();
            // Looking the fragment up by tag reuses the attached instance instead of stacking a
            // new one. Its listener and data are replaced on each refresh.
            if (manager.findFragmentByTag("multipOrderHtripList") == null) {
                htripListFragment = new FMHtripListV2();
            } else {
                htripListFragment = (FMHtripListV2) manager.findFragmentByTag("multipOrderHtripList");
            }
            htripListFragment.setListener(new FMHtripListV2.HtripListListener() {
                @Override
                public void onAddClicked() {
                    showAddPopWindow();
                }

                @Override
                public void onDeleteOrder(String scenarioId) {
                    // The deletion is answered through onAirTravelDeleted, which reloads the list.
                    presenter.deleteAirTravel(scenarioId);
                }

                @Override
                public void onRefresh(boolean showLoading) {
                    // Every pull reloads through showLoading, which passes true to the presenter.
                    showLoading();
                }

                @Override
                public void onSelfSelectRoomTapped() {
                    showConfirmDialog(getResources().getString(R.string.msg_125));
                }

                @Override
                public void onSelfSelectRoom(String order, String hotelCode) {
                    //选房锁房
                    CheckInRoomPresenter roomPresenter = new CheckInRoomPresenter(activity, null,new CheckInRoomPresenter.RoomSelectCallback() {
                        @Override
                        public void onCheckInUrl(GetCheckInUrlResp response, boolean isDirect) {

                        }

                        @Override
                        public void onRoomLocked(SelectRoomResultResp response) {
                        }

                        @Override
                        public void onNeedPayment() {
                            showConfirmDialog(getResources().getString(R.string.msg_125));
                        }

                        @Override
                        public void onLockFailed(String msg) {
                            showConfirmDialog(msg);
                        }

                        @Override
                        public void onSelectionResult(boolean isLocked) {
                            // 刷新订单数据
                            presenter.loadScenarioList(false);
                        }
                    });
                    roomPresenter.lockRooms(order,hotelCode);
                }

                @Override
                public void onCommentSubmit(String tripId, String resourceId, String orderNo, String content, int satisfaction,
                                            String resultCommentTag, int rate, String tag, String cityId) {
                    // The dates and privilege flags come from the recommendation's scenario data.
                    // A flag is "1" when the recommendation allows hotel comments or has a cleaner
                    // award, and null otherwise. All four values stay null when there is no
                    // scenario data.
                    String checkinTime = null;
                    String checkoutTime = null;
                    String photoPrivilege = null;
                    String cleanPrivilege = null;

                    if (recommendOperation != null && recommendOperation.getScenarioData() != null) {
                        checkinTime = recommendOperation.getScenarioData().getCheckInDate();
                        checkoutTime = recommendOperation.getScenarioData().getCheckOutDate();
                        photoPrivilege = recommendOperation.isCanCommentHotel() ? "1" : null;
                        cleanPrivilege = recommendOperation.getCleanerAward() != null ? "1" : null;
                    }

                    // Rate and satisfaction are sent as strings, so rate 4 becomes "4". The
                    // presenter answers through onCommentSubmitted.
                    presenter.submitComment(orderNo, tripId, tag, checkinTime, checkoutTime,
                            rate + "", resourceId, content, satisfaction + "", resultCommentTag,
                            "行程助手", photoPrivilege, cleanPrivilege, cityId);
                }

                @Override
                public void onOnlineCheckIn(String url) {
                    if (!CommonUtils.isEmpty(url)) {
                        // frompg is appended with the matching separator: a/b becomes
                        // a/b?frompg=3, and a/b?x=1 becomes a/b?x=1&frompg=3. An empty URL does
                        // nothing.
                        if (url.contains("?")) {
                            url += "&";
                        } else {
                            url += "?";
                        }
                        url += "frompg=3";
                        openWebView(url, null, -1);
                    }
                }

                @Override
                public void onOnlineCheckInDetail(String orderId) {
                    // Setting the flag makes onResume reload the list when this fragment resumes
                    // after the edit screen.
                    TripAddedFlag.setTripAdded(true);
                    Intent intent = new Intent(activity, CheckInEditActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            });

            htripListFragment.setData(recommendOperation, orderInfos);

            // commitAllowingStateLoss lets the swap run even after the activity has saved its
            // state, at the cost of that transaction not being kept in the saved state. A
            // finishing activity gets no transaction at all.
            if (!ActivityUtils.isActivityFinishing(activity)) {
                manager.beginTransaction()
                        .replace(R.id.fm_htrip_content, htripListFragment, "multipOrderHtripList")
                        .commitAllowingStateLoss();
            }

        }
    }

    /**
     * Both helpers reload the scenario list. They differ only in the flag passed to
     * loadScenarioList.
     */
    private void showLoading() {
        presenter.loadScenarioList(true);
    }

    private void hideLoading() {
        presenter.loadScenarioList(false);
    }

    /**
     * 显示无订单的元素
     *
     * @param manager FM管理器
     */
    private void showEmptyView(FragmentManager manager) {
        // The empty fragment is reused by tag in the same way as the list fragment, and it gets a
        // fresh listener each time it is shown.
        if (manager.findFragmentByTag("noOrder") == null) {
            emptyFragment = new FMHtripEmpty();
        } else {
            emptyFragment = (FMHtripEmpty) manager.findFragmentByTag("noOrder");
        }
        emptyFragment.setListener(createEmptyCallback());

        if (!ActivityUtils.isActivityFinishing(activity)) {
            manager.beginTransaction()
                    .replace(R.id.fm_htrip_content, emptyFragment, "noOrder")
                    .commitAllowingStateLoss();
        }
    }

    @NonNull
    FMHtripEmpty.EmptyActionListener createEmptyCallback() {
        // A pull on the empty view reloads through showLoading, the same way a pull on the list
        // does.
        return new FMHtripEmpty.EmptyActionListener() {
            @Override
            public void onOrderHotelClick() {
                openHotelList();
            }

            @Override
            public void onAddHotelClick() {
                openAddSceneH5();
            }

            @Override
            public void onAddFlightClick() {
                startAddFlight();
            }

            @Override
            public void onPullToRefresh() {
                showLoading();
            }
        };

    }

    /**
     * 入住信息，跳转到H5
     */
    private void openAddSceneH5() {
        // Nothing happens when the configured URL is blank. Otherwise the flag is set, so
        // returning from the web page reloads the list in onResume.
        AppEntity appEntity = AppEntity.GetInstance(activity);
        if (appEntity != null && !StringUtils.isBlank(appEntity.AddSenirioH5Url)) {
            TripAddedFlag.setTripAdded(true);
            openWebView(appEntity.AddSenirioH5Url, "添加入住信息", -1);
        }
    }

    /**
     * 按OrderSeq1、OrderSeq2排序
     */
    private void sortOrderInfos() {
        // Sorts ascending by orderSeq1, then by orderSeq2. For example, (1,5) comes before (2,0),
        // and (2,1) before (2,3). A null element compares equal to anything.
        Collections.sort(orderInfos, new Comparator() {
            public int compare(Object o1, Object o2) {
                HZOrderInfo s1 = (HZOrderInfo) o1;
                HZOrderInfo s2 = (HZOrderInfo) o2;
                if (s1 != null && s2 != null) {
                    if (s1.getOrderSeq1() != s2.getOrderSeq1()) {
                        return s1.getOrderSeq1() - s2.getOrderSeq1();
                    } else {
                        return s1.getOrderSeq2() - s2.getOrderSeq2();
                    }
                }
                return 0;
            }
        });
    }

    /**
     * 跳转至酒店列表
     */
    private void openHotelList() {
        Intent intent = new Intent(activity, HotelListCommonActivity.class);

        // Without a saved home config, the city and hotel numbers are left out. When present, they
        // are sent as strings.
        HomeConfig homeConfig = loadHomeConfig();
        if (homeConfig != null) {
            intent.putExtra("cityNum", homeConfig.getCityNum() + "");
            intent.putExtra("hotelNum", homeConfig.getHotelNum() + "");
        }

        intent.putExtra("sourceType", 1);
        intent.putExtra("prePageNumStr", prePageNum);
        startActivity(intent);
    }

    /**
     * 获得首页配置
     *
     * @return 首页配置
     */
    private HomeConfig loadHomeConfig() {
        HomeConfig homeConfig = null;
        // The config is stored as JSON under homeIndexData and parsed with Gson. A missing or
        // empty value gives null.
        String configStr = AppPreferences.getString("homeIndexData", null);
        if (!CommonUtils.isEmpty(configStr)) {
            Gson gson = new Gson();
            homeConfig = gson.fromJson(configStr, HomeConfig.class);
        }
        return homeConfig;
    }

    private void openHotelPay() {
        // Payment opens only for recommendation type 1 that has scenario data and hotel info. In
        // every other case nothing happens.
        if (recommendOperation != null && recommendOperation.getRecommendType() == 1) {
            if (recommendOperation.getScenarioData() != null &&
                    recommendOperation.getScenarioData().getHotelSimpleInfo() != null) {
                int hotelStyle = recommendOperation.getScenarioData().getHotelSimpleInfo().getHotelStyle();
                String rsvnOrderId = recommendOperation.getScenarioData().getRsvnOrderId();
                Intent intent = null;
                // Hotel style 13 goes to the common payment screen, with an order info built from
                // the reservation order id. Every other style goes to the hotel payment screen,
                // with the order id and a fixed business id.
                if (hotelStyle == 13) {
                    CommonOrderInfo commonOrderInfo = new CommonOrderInfo("CitiGO", rsvnOrderId, "", 0f);
                    intent = new Intent(activity, CommonPayActivityV2.class);
                    if (null != intent) {
                        intent.putExtra("commonOrderInfo", commonOrderInfo);
                    }
                } else {
                    intent = new Intent(activity, HotelPayActivity.class);
                    intent.putExtra("OrderId", rsvnOrderId);
                    intent.putExtra("businessId", "99");
                }

                if (intent != null) {
                    // Request code 77 is matched in onActivityResult, which reloads the list after
                    // a reported successful payment.
                    startActivityForResult(intent, 77);
                    activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);
                }


            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 77 reloads only when the result is RESULT_OK and the isPaySuccess extra is true.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 77:
                    if (data != null && data.getBooleanExtra("isPaySuccess", false)) {
                        hideLoading();
                    }
                    break;
            }
        }

        // Code 78 reloads whatever the result code is.
        switch (requestCode) {
            case 78:
                hideLoading();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 跳转至WebView
     *
     * @param urlStr   URL
     * @param title    标题
     * @param resultID 返回值
     */
    private void openWebView(String urlStr, String title, int resultID) {
        // 链接不能为空，否则不跳转
        if (!CommonUtils.isEmpty(urlStr)) {
            // Every call in this class passes -1, so these pages start without a result coming
            // back.
            Intent intent = new Intent(activity, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();

            bundle.putInt("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
            bundle.putString("URL", urlStr);
            // A null title falls back to a fixed default title. The screen info map and the
            // inherited pageNumStr are sent along as extras.
            bundle.putString("title", title == null ? "一宿酒店" : title);
            bundle.putString("source", "行程助手");
            bundle.putSerializable("map", (Serializable) DisplayUtils.getScreenInfo(activity));
            bundle.putString("prePageNumStr", pageNumStr);

            intent.putExtras(bundle);
            if (resultID > 0) {// 有返回值，则跳到webview界面后，返回会调起onActivityResult
                startActivityForResult(intent, resultID);
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
