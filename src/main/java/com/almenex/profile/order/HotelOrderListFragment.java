/*
 * Lists hotel orders in four tabs: tabs 0 to 2 hold OrderInfo rows and tab 3 holds HourAlete rows.
 * Rows are fetched page by page through OrderListPresenter, and the order tabs have a two-way sort
 * toggle. Tab and sort clicks, swipe refresh, resume, reshow and return from child screens all
 * lead to requestOrders. That method restarts at page 1, detaches the adapter and asks the
 * presenter. The presenter's callback drops replies for a tab that is no longer current, fills
 * orderList or hourAleteList and attaches the matching adapter. currentTab, sortType, pageIndex
 * and loadMorePending tie requests to their replies, and row actions from HotelOrderListAdapter
 * index into orderList to open pay, detail, room-choice, review, hotel-detail, delete or
 * share-order flows.
 */
package com.almenex.profile.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.alicredit.AliCreditHandler;
import com.almenex.common.EventTracker;
import com.almenex.hotel.order.shareorder.ShareOrderRequester;
import com.almenex.hotel.order.shareorder.model.OperateShareOrdersResult;
import com.almenex.hotel.order.shareorder.model.OrderShareAlertData;
import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.almenex.hotel.order.shareorder.model.OrderShareResultListModel;
import com.almenex.hotel.order.shareorder.model.ShareOrdersModel;
import com.almenex.main.Main2Activity;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.profile.PostEvalutionActivity;
import com.almenex.profile.adapter.HotelOrderListAdapter;
import com.almenex.profile.adapter.HotelOrderListHourAleteAdapter;
import com.almenex.profile.model.HourAlete;
import com.almenex.utils.LogUtils;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.EmptyView;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.NeedVerifyBaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.UI.BaseActivity;
import com.gallalia.UI.Order.CheckInLauncher;
import com.gallalia.biz.response.OrderInfoResponse2;
import com.gallalia.biz.response.HourAleteListResponse;
import com.gallalia.biz.response.OrderListResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.OrderInfo;
import com.gallalia.hotel.selfselectroom.SelfSelectPresenter;
import com.gallalia.hotel.selfselectroom.SelfSelectRoomActivity;
import com.gallalia.hotel.selfselectroom.mode.RecommendChamber;
import com.gallalia.pay.commonpay.CommonPayActivityV2;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.pay.hotelpay.HotelPayActivity;
import com.gallalia.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Order list fragment for hotel orders
 */
public class HotelOrderListFragment extends NeedVerifyBaseFragment
        implements View.OnClickListener, HotelOrderDetailFragment.OrderChangeListener,
        com.gallalia.widget.OnLoadMoreListener {

    // Presenter
    private OrderListPresenter orderController;

    // Entry point
    private String entryParam;

    // Data
    private List<OrderInfo> orderList;
    /**
     * Rows for tab 3. showHourAletes swaps in the reply's list and hands it to hourAleteAdapter.
     */
    private List<HourAlete> hourAleteList;
    /**
     * Sort key sent with every list request: "0" after updateSortStyle(0) and "1" after
     * updateSortStyle(1). It stays null until the first selectTab call in onCreateView sets it.
     */
    private String sortType;
    /**
     * Row whose delete was confirmed. It is set in onDeleteOrderClick and read by onOrderDeleted,
     * so it must still point at the same row when the presenter reports back.
     */
    private int selectedPosition;
    /**
     * Next page to fetch. requestOrders sets it to 1 and each accepted reply adds one: after the
     * first page it is 2, onLoadMore asks for page 2, and that reply raises it to 3.
     */
    private int pageIndex = 1;
    /**
     * Tab index 0 to 3. First-page replies tagged with any other tab are ignored.
     */
    private int currentTab = 0;
    private int defaultPage = 1;
    /**
     * True while a load-more request for the current tab and sort is awaiting its reply.
     */
    private boolean loadMorePending = false;

    // State
    boolean isPaused = false;
    /**
     * Time of the last onPause in milliseconds. onResume compares against it to skip reloads when
     * the gap is 200 ms or less.
     */
    long lastPauseTime = 0;

    // Listener
    private HiddenChangedListener hiddenChangedListener;

    /**
     * Lets an owner react to show/hide switches. It is called at the end of onHiddenChanged, after
     * this fragment has already started its own reload when shown.
     */
    public interface HiddenChangedListener {
        void onHiddenChanged(boolean hidden);
    }

    // Views
    private RelativeLayout orderAllLayout, orderPayLayout, orderUncheckinLayout, orderHourRoomLayout;
    private TextView orderAllText, orderPayText, orderUncheckinText, orderHourRoomText;
    private View orderAllLine, orderPayLine, orderUncheckinLine, orderHourRoomLine;
    private TextView checkinTimeSortText, reserveTimeSortText;
    private LinearLayout bottomSortLayout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Pull-to-load list. requestOrders switches loading more off, and showOrders or showHourAletes
     * switches it back on for non-empty results.
     */
    private XListView listView;
    private EmptyView emptyView;

    // Adapters
    private HotelOrderListAdapter orderAdapter;
    private HotelOrderListHourAleteAdapter hourAleteAdapter;

    private TextView selfSelectRoomText;

    /**
     * Built on first use by ensureShareOrderHelper and then reused. Only its operate-result
     * callback acts.
     */
    ShareOrderRequester shareOrderHelper;

    /**
     * The entry value is kept in a field, not in the arguments bundle, and the tab stays at 0.
     */
    public static HotelOrderListFragment newInstance(String entry) {
        HotelOrderListFragment fragment = new HotelOrderListFragment();
        fragment.entryParam = entry;
        return fragment;
    }

    /**
     * Like newInstance but also presets currentTab. onCreateView selects this tab after tab 0, so
     * sortType is already set even for tab 3.
     */
    public static HotelOrderListFragment newInstanceWithTab(int tab, String entry) {
        HotelOrderListFragment fragment = new HotelOrderListFragment();
        fragment.entryParam = entry;
        fragment.currentTab = tab;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Page number used in analytics labels and setTDPageInfo. It is assigned before
        // super.onCreate runs.
        this.pageNumStr = "126";
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * Styles the status bar through the bar library once the view exists. A thrown exception is
     * swallowed so styling cannot stop the view from showing.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            com.gyf.barlibrary.e.a(this).a(true).a(R.color.black).a(true, 0.2f).a();
        } catch (Exception e) {
            // status bar styling failures are ignored
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent. view, actionBar, activity and dialog are fields of the base
        // fragment.
        view = inflater.inflate(R.layout.order_list_fragmentnew, null);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);

        orderAllLayout = (RelativeLayout) view.findViewById(R.id.orderAllRL);
        orderPayLayout = (RelativeLayout) view.findViewById(R.id.orderPayRL);
        orderUncheckinLayout = (RelativeLayout) view.findViewById(R.id.orderUncheckinRL);
        orderHourRoomLayout = (RelativeLayout) view.findViewById(R.id.orderHourRoomRL);
        orderAllText = (TextView) view.findViewById(R.id.orderAllTV);
        orderAllLine = view.findViewById(R.id.orderAllLine);
        orderPayText = (TextView) view.findViewById(R.id.orderPayTV);
        orderPayLine = view.findViewById(R.id.orderPayLine);
        orderUncheckinText = (TextView) view.findViewById(R.id.orderUncheckinTV);
        orderUncheckinLine = view.findViewById(R.id.orderUncheckinLine);
        orderHourRoomText = (TextView) view.findViewById(R.id.orderHourRoomTV);
        orderHourRoomLine = view.findViewById(R.id.orderHourRoomLine);

        bottomSortLayout = (LinearLayout) view.findViewById(R.id.bottomSortLL);
        checkinTimeSortText = (TextView) view.findViewById(R.id.checkinTimeSortTV);
        reserveTimeSortText = (TextView) view.findViewById(R.id.reserveTimeSortTV);

        orderAllLayout.setOnClickListener(this);
        orderPayLayout.setOnClickListener(this);
        orderUncheckinLayout.setOnClickListener(this);
        orderHourRoomLayout.setOnClickListener(this);
        checkinTimeSortText.setOnClickListener(this);
        reserveTimeSortText.setOnClickListener(this);

        selfSelectRoomText = (TextView) view.findViewById(R.id.order_list_fragment_self_select_room_tv_id);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.color_common_purple);
        // Pull-to-refresh restarts from page 1 through requestOrders. The presenter is also given
        // swipeRefresh.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                requestOrders();
            }
        });

        listView = (XListView) view.findViewById(R.id.list_view);
        // This fragment is the load-more listener, so onLoadMore runs when the footer is pulled.
        listView.setPullLoadEnable(this);

        // The presenter's callback from createOrderCallback is the only route by which list data
        // reaches this fragment.
        orderController = new OrderListPresenter(activity, dialog, createOrderCallback(), swipeRefresh);

        hourAleteList = new ArrayList<>();
        hourAleteAdapter = new HotelOrderListHourAleteAdapter(activity, hourAleteList);
        // Starts with no data; showOrders supplies orderList later. hourAleteAdapter starts on the
        // same empty hourAleteList instance.
        orderAdapter = new HotelOrderListAdapter(activity, null, createAdapterCallback(), false);
        listView.setAdapter(orderAdapter);

        // The first tab is selected before any request is made, which also sets sortType to "0",
        // and then the requested starting tab is selected.
        int startTab = currentTab;
        // startTab is saved first because selectTab overwrites currentTab. The call with 0 matters
        // for tab 3, whose selectTab leaves sortType untouched.
        selectTab(0);
        selectTab(startTab);
        // Pull-load is reset before the first request. requestOrders turns it off again until a
        // reply arrives.
        listView.disablePullLoad();
        listView.setPullLoadEnable(this);
        requestOrders();

        registerForContextMenu(listView);

        actionBar.setShowHome(false);
        actionBar.setOnClickActionListener(this);

        // The empty view's button switches the host to its first tab, but only when the host is
        // Main2Activity; otherwise the tap does nothing.
        emptyView.setListener(new EmptyView.OnEmptyClickListener() {
            @Override
            public void onButtonClick() {
                returnToHome();
            }
        });

        return view;
    }

    private void returnToHome() {
        if (activity instanceof Main2Activity) {
            ((Main2Activity) activity).switchToTab(0);
        }
    }

    /**
     * Creates the presenter callback for order list events.
     */
    @NonNull
    private OrderListPresenter.OrderListCallback createOrderCallback() {
        return new OrderListPresenter.OrderListCallback() {
            @Override
            public void onOrderDetailLoaded(OrderInfoResponse2 response) {
                // Picks the pay screen. IsGoCommonPay orders go to CommonPayActivityV2 with a
                // CommonOrderInfo. Others go to HotelPayActivity with the order, its number,
                // business id "99" and its total. Request code 50 is matched in onActivityResult,
                // which reloads the list when this screen returns.
                OrderInfo orderInfo = response.getOrderInfo();
                Intent intent = null;
                if (orderInfo.IsGoCommonPay) {
                    intent = new Intent(activity, CommonPayActivityV2.class);
                    CommonOrderInfo commonOrderInfo = new CommonOrderInfo(
                            "CitiGO",
                            orderInfo.resno,
                            orderInfo.orderTitle,
                            orderInfo.totalPrice);
                    intent.putExtra("commonOrderInfo", commonOrderInfo);
                } else {
                    intent = new Intent(activity, HotelPayActivity.class);
                    intent.putExtra("OrderId", orderInfo.resno);
                    intent.putExtra("businessId", "99");
                    intent.putExtra("OrderInfo", orderInfo);
                    intent.putExtra("payTotalPrice", orderInfo.totalPrice);
                }
                if (intent != null) {
                    startActivityForResult(intent, 50);
                    activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);
                }
            }

            @Override
            public void onOrderDeleted() {
                // Uses the position saved when the delete was confirmed.
                removeOrder(selectedPosition);
            }

            @Override
            public void onOrderListLoaded(OrderListResponse response, int tab) {
                // Drops a reply for a tab the user has left, so a slow tab-0 page cannot overwrite
                // tab 2.
                if (tab != currentTab)
                    return;
                if (response != null) {
                    listView.setPullLoadEnable(HotelOrderListFragment.this);
                    // Only the first page can set the empty state, with a title chosen by tab: 0
                    // for all orders, 1 for unpaid, 2 for awaiting check-in.
                    if (pageIndex == 1 && (response.getOrders() != null) && (response.getOrders().size() == 0)) {
                        if (currentTab == 0) {
                            emptyView.setSubTitle("去下单试试");
                            emptyView.setTitle("还没有订单");
                        } else if (currentTab == 1) {
                            emptyView.setSubTitle("去下单试试");
                            emptyView.setTitle("还没有未支付订单");
                        } else if (currentTab == 2) {
                            emptyView.setSubTitle("去下单试试");
                            emptyView.setTitle("还没有待入住订单");
                        }
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // After the first page this makes pageIndex 2, the page onLoadMore asks for
                    // next.
                    pageIndex++;

                    // Empties the old list before showOrders points orderList at the reply's list.
                    if (orderList != null) {
                        orderList.clear();
                    }
                    // A missing or empty page means there is nothing more to load.
                    if (response.getOrders() == null || response.getOrders().size() == 0) {
                        listView.disablePullLoad();
                    }
                    showOrders(response.getOrders());
                }
            }

            @Override
            public void onHourAlertListLoaded(HourAleteListResponse response, int tab) {
                if (tab != currentTab)
                    return;
                if (response != null) {
                    listView.setPullLoadEnable(HotelOrderListFragment.this);
                    // Empty state for tab 3; its subtitle is a single space.
                    if (pageIndex == 1 && (response.getHourAletes() != null) && (response.getHourAletes().size() == 0)) {
                        if (currentTab == 3) {
                            emptyView.setSubTitle(" ");
                            emptyView.setTitle("还没有时租免房订单");
                        }
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Counts the page even though tab 3 never asks for a second one.
                    pageIndex++;

                    if (hourAleteList != null) {
                        hourAleteList.clear();
                    }
                    showHourAletes(response.getHourAletes());
                    // Pull-load is switched off after every hour-alert page, including right after
                    // showHourAletes enabled it. Tab 3 therefore shows only its first page.
                    listView.disablePullLoad();
                }
            }

            @Override
            public void onMoreOrderListLoaded(OrderListResponse response, int tab) {
                // Replies to a load-more made before a tab or sort change are dropped.
                if (!loadMorePending)
                    return;
                // The tab argument goes unchecked here; the flag, which requestOrders clears,
                // decides instead. For example, a load-more is pending on tab 0 and the user taps
                // tab 1. requestOrders clears the flag, and the late tab-0 page is dropped.
                loadMorePending = false;
                pageIndex++;
                // A non-empty page is appended to orderList. A null or empty page turns pull-load
                // off. pageIndex rises either way.
                if (response.getOrders() != null && response.getOrders().size() != 0) {
                    if (orderList == null) {
                        orderList = new ArrayList<OrderInfo>();
                    }
                    orderList.addAll(response.getOrders());
                    orderAdapter.notifyDataSetChanged();
                } else {
                    listView.disablePullLoad();
                }
            }

            @Override
            public void onMoreHourAlertListLoaded(HourAleteListResponse response, int tab) {
                // Appends to hourAleteList only while the tab still matches. pageIndex rises even
                // when the page is empty.
                if (tab != currentTab)
                    return;
                pageIndex++;
                if (response.getHourAletes() != null && response.getHourAletes().size() != 0) {
                    if (hourAleteList == null) {
                        hourAleteList = new ArrayList<HourAlete>();
                    }
                    hourAleteList.addAll(response.getHourAletes());
                    orderAdapter.notifyDataSetChanged();
                } else {
                    listView.disablePullLoad();
                }
            }

            @Override
            public void onLoadMoreFinished() {
                // Ends the list footer's loading state.
                listView.stopLoadMore();
            }
        };
    }

    /**
     * Creates the adapter callback for order list item actions.
     */
    @NonNull
    private HotelOrderListAdapter.OrderActionListener createAdapterCallback() {
        return new HotelOrderListAdapter.OrderActionListener() {
            @Override
            public void onCheckInClick(int position) {
                if (orderList != null && orderList.get(position) != null) {
                    // Loads the detail by order number and region. onOrderDetailLoaded then opens
                    // the pay screen.
                    orderController.loadOrderDetail(orderList.get(position).resno, orderList.get(position).HotelRegion);
                }
                // The analytics event sits in its own try, so a tracking exception is swallowed
                // after the load has been requested.
                try {
                    if ((orderList != null) && (orderList.get(position) != null)) {
                        EventTracker.trackEventWithLabel(activity, pageNumStr, "006", orderList.get(position).OrderStatusName);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onItemClick(int position) {
                // Positions outside orderList are ignored. orderList is expected to be set, as it
                // is once showOrders has shown rows.
                if (position < 0 || position >= orderList.size())
                    return;
                OrderInfo orderInfo = orderList.get(position);
                // Detail opens for every order except a share order with ShareType 2 and
                // ShareState 2, where the tap does nothing. The isSelected extra is 1 for
                // HotelBrand "BJX" and 0 otherwise.
                if (!orderInfo.IsShareOrder || orderInfo.ShareType != 2 || orderInfo.ShareState != 2) {
                    Intent i = new Intent(activity, HotelOrderDetailActivity.class);
                    i.putExtra("HOTELORDERDETAIL_orderNumber", orderInfo.resno);
                    i.putExtra("HOTELORDERDETAIL_orderId", orderInfo.orderId);
                    i.putExtra("HOTELORDERDETAIL_prePageName", "订单列表页");
                    i.putExtra("HOTELORDERDETAIL_isSelected", "BJX".equals(orderInfo.HotelBrand) ? 1 : 0);
                    i.putExtra("HOTELORDERDETAIL_HotelRegion", orderInfo.HotelRegion);
                    i.putExtra("HOTELORDERDETAIL_prePageNum", pageNumStr);
                    startActivity(i);
                    activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }

            }

            @Override
            public void onSelfSelectRoomClick(int position) {
                // 点击选房
                OrderInfo orderInfo = orderList.get(position);
                // Paid type-6 orders are refused once the current hour reaches
                // MyApplication.sMaxLength. With a limit of 20, getCurrentHour() at 20 or more
                // shows the message; any other order goes to CheckInLauncher.
                if (orderInfo != null
                        && orderInfo.type == 6
                        && orderInfo.isPayOk()
                        && UserSession.getCurrentHour() >= MyApplication.sMaxLength) {
                    // 已支付的时租房订单超过限定时间不能再选房
                    DialogHelper.showMessage(activity,
                            "时租房订单超过" + MyApplication.sMaxLength + "点不能再选房!");
                    return;
                }
                CheckInLauncher mCheckInLauncher = new CheckInLauncher();
                mCheckInLauncher.startCheckIn(HotelOrderListFragment.this, orderInfo);

            }

            @Override
            public void onPayClick(int position) {
                // Same hour guard as room choice. It then requests recommended rooms for the order
                // number.
                final OrderInfo orderInfo = orderList.get(position);
                if (orderInfo != null
                        && orderInfo.type == 6
                        && orderInfo.isPayOk()
                        && UserSession.getCurrentHour() >= MyApplication.sMaxLength) {
                    // 已支付的时租房订单超过限定时间不能再选房
                    DialogHelper.showMessage(activity,
                            "时租房订单超过" + MyApplication.sMaxLength + "点不能再选房!");
                    return;
                }
                SelfSelectPresenter selfSelectPresenter = new SelfSelectPresenter(getActivity(),
                        orderInfo != null ? orderInfo.resno : null, dialog);
                selfSelectPresenter.setRecommendListener(new SelfSelectPresenter.OnRecommendListener() {
                    @Override
                    public void onRecommendLoaded(List<RecommendChamber> list) {
                        // Order and rooms reach SelfSelectRoomActivity through a static setter,
                        // not intent extras. Request code 3 reloads the list on RESULT_OK.
                        SelfSelectRoomActivity.setOrderData(orderInfo, list);
                        Intent intent = new Intent(activity, SelfSelectRoomActivity.class);
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public void onRecommendRefresh() {
                        // A refresh signal skips the room list and goes to CheckInLauncher
                        // instead.
                        CheckInLauncher mCheckInLauncher = new CheckInLauncher();
                        mCheckInLauncher.startCheckIn(HotelOrderListFragment.this, orderInfo);
                    }
                });
                // The listener set above receives the outcome of this request.
                selfSelectPresenter.requestRecommendChambers();
            }

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onEvaluateCheckInClick(int position) {
                // An empty list, an out-of-range position or a null row opens nothing.
                if (CommonUtils.isEmpty(orderList)
                        || position < 0
                        || position >= orderList.size())
                    return;
                OrderInfo orderInfo = orderList.get(position);
                if (orderInfo != null) {
                    Intent intent = new Intent(activity, PostEvalutionActivity.class);
                    intent.putExtra("PostEvalutionOrderInfo", orderInfo);
                    startActivity(intent);
                }
            }

            @Override
            public void onDeleteOrderClick(int position) {
                // Saved so onOrderDeleted can remove this same row after the presenter reports
                // success.
                selectedPosition = position;
                confirmDelete(position);
            }

            @Override
            public void onAgainOrderClick(int position) {
                // The analytics tracker is reset before the hotel detail opens.
                AnalyticsTracker.getInstance().reset();
                openHotelDetail(position);
            }

            @Override
            public void onAliCreditAuthClick(int position) {
                // Starts the credit flow for that row. Its callbacks drive a loading dialog and,
                // for a non-empty url, open BaseActivity with TYPE 7.
                AliCreditHandler.getInstance().startAliCredit(orderList.get(position), activity, new AliCreditHandler.AuthCallback() {
                    @Override
                    public void onStart() {
                        // Replaces the fragment's dialog field with a new loading dialog. The
                        // presenter keeps the dialog object it was built with, since it received
                        // that reference at construction.
                        dialog = DialogHelper.showLoading(activity);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses whatever dialog the field holds at that moment, normally the
                        // one made in onStart.
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String url) {
                        LogUtils.logError("zhs", "onCreateBillSucc : " + url);
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(activity, BaseActivity.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("isShowFlash", true);
                            intent.putExtra("TYPE", 7);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                        }
                    }
                }, false);
            }

            @Override
            public void onAliCreditHelpClick(int position) {
                AppEntity appEntity = AppEntity.GetInstance(activity);
                // Opens the configured help page only when AppEntity has a non-empty url;
                // otherwise the tap does nothing.
                if (!TextUtils.isEmpty(appEntity.AliCreditLiveHelpUrl)) {
                    Intent intent = new Intent(activity, BaseActivity.class);
                    intent.putExtra("URL", appEntity.AliCreditLiveHelpUrl);
                    intent.putExtra("isShowFlash", true);
                    intent.putExtra("TYPE", 7);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }
            }

            @Override
            public void onReceiveShareOrderClick(int position) {
                shareOrder(position);
            }
        };
    }

    /**
     * 分享订单
     */
    private void shareOrder(int position) {
        // An empty list or bad position is ignored. The bind uses the order number, or the order
        // id when the number is empty, plus the share id and member id.
        if (CommonUtils.isEmpty(orderList)
                || position < 0
                || position >= orderList.size())
            return;
        // The helper must exist before bindShareOrders; it is built once and then reused.
        ensureShareOrderHelper();
        OrderInfo orderInfo = orderList.get(position);
        if (orderInfo != null) {
            shareOrderHelper.bindShareOrders(CommonUtils.isEmpty(orderInfo.resno) ? orderInfo.orderId : orderInfo.resno, orderInfo.ShareId, orderInfo.ShareMemberId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logDebug("HotelOrderListFragment", "onPause");
        // The pause time and flag are read by onResume to decide whether to reload.
        lastPauseTime = System.currentTimeMillis();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug("HotelOrderListFragment", "onResume：" + !isHidden() + ":" + isPaused);
        // Reloads on return only when this fragment was paused, is visible and more than 200 ms
        // passed. Pause at 1000 and resume at 1150 gives 150, so there is no reload and isPaused
        // stays true. Resume at 1300 gives 300 and reloads.
        if (isPaused && !isHidden() && System.currentTimeMillis() - lastPauseTime > 200) {
            // Both values are reset, so the next reload on resume needs a new pause.
            lastPauseTime = System.currentTimeMillis();
            isPaused = false;
            reloadOrders();
            listView.setPullLoadEnable(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Cleared even when hiding, so an onResume after a show/hide switch does not reload a
        // second time.
        isPaused = false;
        if (!hidden) {
            try {
                com.gyf.barlibrary.e.a(this).a(true).a(R.color.black).a(true, 0.2f).a();
            } catch (Exception e) {
                // status bar styling failures are ignored
            }
            // On becoming visible: restyle the status bar, report the page, then reload from page
            // 1.
            setTDPageInfo(pageNumStr);
            reloadOrders();
            listView.setPullLoadEnable(this);
        }


        // The owner is told after this fragment's own handling.
        if (hiddenChangedListener != null) {
            hiddenChangedListener.onHiddenChanged(hidden);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logDebug("tzk", "onactivityResult:" + requestCode);
        // RESULT_OK reloads only for codes 50 (pay screen) and 3 (room choice). OK results for
        // other codes, such as 10 from the hotel detail, change nothing. Any other result code
        // reloads and re-enables pull-load, whatever the request.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 50:
                    reloadOrders();
                    break;
                case 3:
                    reloadOrders();
                    break;
                default:
                    break;
            }
        } else {
            reloadOrders();
            listView.setPullLoadEnable(this);
        }
    }

    private void reloadOrders() {
        // Rows are cleared and the empty view hidden, so an earlier empty state is not left
        // showing while the first page loads.
        if (orderList != null) {
            orderList.clear();
        }
        emptyView.setVisibility(View.GONE);
        pageIndex = 1;
        requestOrders();
    }

    @Override
    public void onStart() {
        // Redraws the rows each time the fragment starts.
        super.onStart();
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
    }

    private void requestOrders() {
        // Every full reload comes through here. It goes back to page 1, drops any pending
        // load-more and routes tab 3 to hour alerts.
        pageIndex = 1;
        loadMorePending = false;
        if (currentTab == 3) {
            orderController.loadHourAlertList(currentTab, pageIndex, sortType);
        } else {
            orderController.loadOrderList(currentTab, pageIndex, sortType);
        }
        // The adapter stays detached and pull-load stays off until a non-empty first page attaches
        // one in showOrders or showHourAletes.
        listView.setAdapter(null);
        listView.disablePullLoad();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Tab 3 fetches no further pages here, so only the footer stops.
        if (currentTab == 3) {
            listView.stopLoadMore();
        } else {
            // The flag lets onMoreOrderListLoaded accept the reply. The tab is sent as currentTab
            // + 10, so tab 2 sends 12.
            loadMorePending = true;
            orderController.loadOrderList(currentTab + 10, pageIndex, sortType);
        }
    }

    /**
     * 展示订单
     */
    private void showOrders(List<OrderInfo> orders) {
        // A null or empty list hides the list and shows the empty view.
        if (orders == null || orders.size() == 0) {

            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {

            listView.enablePullLoad();
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // orderList becomes the reply's list object, and later load-more pages are appended to
            // it.
            orderList = orders;
            orderAdapter.setData(orderList);
            listView.setAdapter(orderAdapter);

        }
    }

    /**
     * 展示时租房订单
     */
    private void showHourAletes(List<HourAlete> orders) {
        // Same as showOrders, but for tab 3 through hourAleteAdapter.
        if (orders == null || orders.size() == 0) {

            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {

            listView.enablePullLoad();
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            hourAleteList = orders;
            hourAleteAdapter.setData(hourAleteList);
            listView.setAdapter(hourAleteAdapter);

        }
    }

    @Override
    public void onOrderChanged(boolean isVoucher) {
        // Pops the back stack at once when a fragment manager is attached.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps are ignored.
        if (UserSession.isFastClick()) {
            return;
        }

        // Every tab or sort click returns to page 1 through requestOrders. The check-in-time
        // button uses sort style 1 and the reservation-time button style 0.
        switch (v.getId()) {
            case R.id.orderAllRL:
                selectTab(0);
                requestOrders();
                break;
            case R.id.orderPayRL:
                selectTab(1);
                requestOrders();
                break;
            case R.id.orderUncheckinRL:
                selectTab(2);
                requestOrders();
                break;
            case R.id.orderHourRoomRL:
                selectTab(3);
                requestOrders();
                break;
            case R.id.checkinTimeSortTV:
                updateSortStyle(1);
                requestOrders();
                break;
            case R.id.reserveTimeSortTV:
                updateSortStyle(0);
                requestOrders();
                break;
            default:
                break;
        }
    }

    /**
     * A value other than 0 or 1, such as the 2 passed for tab 3, matches neither branch and leaves
     * sortType and both buttons' styling as they were.
     */
    private void updateSortStyle(int sortStyle) {
        if (sortStyle == 0) {// 预定时间排序
            sortType = "0";
            reserveTimeSortText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            reserveTimeSortText.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_b088b4));

            checkinTimeSortText.setTextColor(ContextCompat.getColor(activity, R.color.color_333));
            checkinTimeSortText.setBackgroundResource(R.drawable.shape_whitebg_top_divider);
        } else if (sortStyle == 1) {// 入住时间排序
            sortType = "1";
            checkinTimeSortText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            checkinTimeSortText.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_b088b4));

            reserveTimeSortText.setTextColor(ContextCompat.getColor(activity, R.color.color_333));
            reserveTimeSortText.setBackgroundResource(R.drawable.shape_whitebg_top_divider);
        }
    }

    private void selectTab(int index) {
        // currentTab changes before any request, so first-page replies tagged with the old tab are
        // dropped from now on. All four tabs are reset and then one is highlighted. An index
        // outside 0 to 3 highlights none. Tabs 0 to 2 put the sort back to reservation time.
        currentTab = index;
        resetTab(orderAllText, orderAllLine);
        resetTab(orderPayText, orderPayLine);
        resetTab(orderUncheckinText, orderUncheckinLine);
        resetTab(orderHourRoomText, orderHourRoomLine);
        switch (index) {
            case 0:
                highlightTab(orderAllText, orderAllLine);
                updateSortStyle(0);
                break;
            case 1:
                highlightTab(orderPayText, orderPayLine);
                updateSortStyle(0);
                break;
            case 2:
                highlightTab(orderUncheckinText, orderUncheckinLine);
                updateSortStyle(0);
                break;
            case 3:
                highlightTab(orderHourRoomText, orderHourRoomLine);
                updateSortStyle(2);
                break;
            default:
                break;
        }
    }

    /**
     * The highlighted tab is 18dip and bold with its underline shown. resetTab uses 14dip, normal
     * weight and an INVISIBLE underline, which keeps its space.
     */
    private void highlightTab(TextView text, View line) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        text.setTextColor(ContextCompat.getColor(activity, R.color.color_f85f3d));
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        line.setVisibility(View.VISIBLE);
    }

    private void resetTab(TextView text, View line) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        text.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        line.setVisibility(View.INVISIBLE);
    }

    private void openHotelDetail(int position) {
        // The hour window starts at 8 to 18 and is read from RENTROOM_PROMTIONTIME as "start|end".
        // "9|20" gives 9 and 20. A parse failure is swallowed and keeps what was already set, so
        // "9" gives 9 and 18.
        OrderInfo lastOrderInfo = orderList.get(position);
        if (null != lastOrderInfo) {
            EventTracker.trackEventWithLabel(activity, pageNumStr, "005", lastOrderInfo.OrderStatusName);

            Integer startHour = 8;
            Integer endHour = 18;
            try {
                if (AppEntity.GetInstance(activity) != null) {
                    String rentRoomPromotionTime = AppEntity.GetInstance(activity).RENTROOM_PROMTIONTIME;
                    String[] times = rentRoomPromotionTime.split("\\|");
                    startHour = new Integer(times[0]);
                    endHour = new Integer(times[1]);
                } else {
                    startHour = new Integer(8);
                    endHour = new Integer(18);
                }
            } catch (Exception e) {
            }

            Intent i = new Intent(activity, BaseNewHotelDetailActivity.class);
            // The window is start-inclusive and end-exclusive. With 8 and 18, hours 8 to 17 mark a
            // type-6 order with the HourRoom promotion; hour 18 does not.
            if (UserSession.getCurrentHour() < endHour && UserSession.getCurrentHour() >= startHour && (orderList.get(position)).type == 6) {
                i.putExtra("promotionType", "HourRoom");
            }
            i.putExtra("hotelID", lastOrderInfo.hotelID);
            i.putExtra("isEarlyMorningRoom", lastOrderInfo.IsDawnRoomQuery);
            i.putExtra("source", "订单列表页");
            // Request code 10 has no RESULT_OK case in onActivityResult.
            startActivityForResult(i, 10);
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    /**
     * 删除订单提示
     */
    private void confirmDelete(int position) {

        if (CommonUtils.isEmpty(orderList)
                || position < 0
                || position >= orderList.size())
            return;
        final OrderInfo orderInfo = orderList.get(position);

        // ShareType-2 share orders use their own delete text, falling back to msg_204 when it is
        // empty. Every other order uses msg_205. The same test picks the delete call on confirm.
        boolean isShareOrder = orderInfo.IsShareOrder && orderInfo.ShareType == 2;
        String msg = isShareOrder ? (CommonUtils.isEmpty(orderInfo.ShareOrderDeleteText) ? activity.getResources().getString(R.string.msg_204)
                : orderInfo.ShareOrderDeleteText) : activity.getResources().getString(R.string.msg_205);

        com.almenex.common.dialog.DialogHelper.getInstance().showTwoTextButtons(activity, null, null, msg, "取消", null, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.logError("h5", "确认删除");
                if (orderInfo.IsShareOrder && orderInfo.ShareType == 2) {
                    // A share delete is keyed on the order number, or the order id when the number
                    // is empty, plus the share id. A plain delete sends both number and id.
                    orderController.deleteShareOrder(!CommonUtils.isEmpty(orderInfo.resno) ? orderInfo.resno : orderInfo.orderId, orderInfo.ShareId);
                } else {
                    orderController.deleteOrder(orderInfo.resno, orderInfo.orderId);
                }
            }
        }).show();
    }

    private boolean hasOrders() {
        return (orderList != null) && (orderList.size() > 0);
    }

    // 删除成功后从列表移除该订单，只剩一条时重新请求列表
    private void removeOrder(int position) {
        // With one row or none left, the list is fetched again instead of removing a row, so the
        // empty state comes from a fresh first page. Otherwise the row is removed when the
        // position is in range. An out-of-range position changes nothing and shows no toast.
        if (orderList == null || orderList.size() <= 1) {
            requestOrders();
            DialogHelper.toast(activity, "删除成功!");
            return;
        } else if (hasOrders() && position < orderList.size()) {
            orderList.remove(position);
            orderAdapter.notifyDataSetChanged();
            DialogHelper.toast(activity, "删除成功!");
        }
    }

    private void ensureShareOrderHelper() {
        if (shareOrderHelper == null) {
            shareOrderHelper = new ShareOrderRequester(activity, dialog,
                    new ShareOrderRequester.ShareOrderCallback() {

                        @Override
                        public void onShareOrders(ShareOrdersModel result, boolean result_success) {

                        }

                        @Override
                        public void onShareAlert(OrderShareAlertData response) {

                        }

                        @Override
                        public void onResultList(
                                OrderShareResultListModel response) {

                        }

                        @Override
                        public void onOperateResult(String orderId, OperateShareOrdersResult result) {
                            // Success opens BaseActivity with TYPE 6 for the order id. A message
                            // from the result is always shown when present. msg_206 is shown only
                            // when the result is null or failed without a message. A success
                            // without a message shows no toast.
                            if (null != result && result.isSuccess()) {
                                Intent intent = new Intent(activity, BaseActivity.class);
                                intent.putExtra("TYPE", 6);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("source", "订单列表");
                                startActivity(intent);
                            }

                            if (result != null && !CommonUtils.isEmpty(result.getMessage())) {
                                ToastUtils.show(activity.getApplicationContext(), result.getMessage());
                            } else if (result == null || (!result.isSuccess() && CommonUtils.isEmpty(result.getMessage()))) {
                                ToastUtils.showRes(activity.getApplicationContext(), R.string.msg_206);
                            }
                        }

                        @Override
                        public void onOrderShareModel(OrderShareModel response, String isRefuseForGroupMember) {

                        }
                    });
        }
    }

    /**
     * Sets the listener notified when this fragment's hidden state changes.
     *
     * @param listener the listener
     */
    public void setHiddenChangedListener(HiddenChangedListener listener) {
        // Replaces any earlier listener. Passing null stops notifications, since onHiddenChanged
        // checks for null.
        this.hiddenChangedListener = listener;
    }
}
