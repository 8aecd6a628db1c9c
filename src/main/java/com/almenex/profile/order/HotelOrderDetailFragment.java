/*
 * Shows one hotel order's details and drives the actions a guest can take on it: paying,
 * cancelling, deleting, reviewing, sharing, calling the hotel, choosing a room and adding the
 * booking to a wallet app. Creation runs newInstance, then onCreate, which reads the identifiers
 * from the arguments, then onCreateView, which binds the views, builds OrderDetailPresenter and
 * starts the first load. The presenter answers through the callback from createPresenterCallback,
 * and a loaded order goes to showOrderInfo, which stores it in the shared orderInfo field and sets
 * the text and visibility of every section. Almost every click handler reads that field, so
 * onClick returns early until a load has succeeded. Screens started for a result come back through
 * onActivityResult, which mostly reloads the order, and a minute-based Handler loop counts down
 * the hold time of unpaid prepaid orders.
 */
package com.almenex.profile.order;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.almenex.alicredit.AliCreditHandler;
import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.CommonDialogHelper;
import com.almenex.home.entity.GiftBagOrderDetail;
import com.almenex.hotel.fillorder.model.CardOrderInfo;
import com.almenex.hotel.onlinecheckin.CVOnlineCheckinMain;
import com.almenex.hotel.order.bookingsuccess.CheckInEditActivity;
import com.almenex.hotel.order.bookingsuccess.listener.BookingSuccessListener;
import com.almenex.hotel.order.shareorder.ShareOrderActivity;
import com.almenex.hotel.order.shareorder.ShareOrderRequester;
import com.almenex.hotel.order.shareorder.model.OperateShareOrdersResult;
import com.almenex.hotel.order.shareorder.model.OrderShareAlertData;
import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.almenex.hotel.order.shareorder.model.OrderShareResultListModel;
import com.almenex.hotel.order.shareorder.model.ShareOrdersModel;
import com.almenex.htrip.TripAddedFlag;
import com.almenex.model.ShareWXMiniProgramInfo;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.permission.PermissionHelper;
import com.almenex.profile.PostEvalutionActivity;
import com.almenex.profile.model.EveryDayPayDetail;
import com.almenex.profile.model.PayDetail;
import com.almenex.profile.order.model.OrderDetailOnlineCheckinData;
import com.almenex.profile.order.view.CVOrderDetailCustomService;
import com.almenex.profile.order.view.OrderPriceDetailHelper;
import com.almenex.selfselectroom.CheckInRoomPresenter;
import com.almenex.selfselectroom.GetCheckInUrlResp;
import com.almenex.selfselectroom.SelectRoomResultResp;
import com.almenex.utils.AppLogger;
import com.almenex.utils.AlmenexUtils;
import com.almenex.widget.CommonAlphaBarView;
import com.almenex.widget.refresh.header.RefreshCommonHeaderView;
import com.netease.nim.uikit.permission.MPermission;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.NeedVerifyBaseFragment;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.BaseActivity;
import com.gallalia.UI.Order.CancelOrderFragment;
import com.gallalia.UI.Order.CheckInLauncher;
import com.gallalia.UI.SelectCheckInRoomActivity;
import com.gallalia.auth.ShareApiUtils;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.BuyBreakfastResult;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.HotelInfo;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.TicketEntity;
import com.gallalia.hotel.selfselectroom.SelfSelectPresenter;
import com.gallalia.hotel.selfselectroom.SelfSelectRoomActivity;
import com.gallalia.hotel.selfselectroom.mode.RecommendChamber;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.pay.commonpay.CommonPayActivityV2;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.pay.hotelpay.HotelPayActivity;
import com.gallalia.widget.LoadingRetryListener;
import com.gallalia.widget.LoadingView;
import com.gallalia.widget.MyScrollView;
import com.gallalia.widget.TelPop;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 酒店订单详页
 */
public class HotelOrderDetailFragment extends NeedVerifyBaseFragment implements View.OnClickListener,
        BookingSuccessListener, CancelOrderFragment.CancelListener {


    /**
     * View references filled by findViews from the inflated layout. Each is null until
     * onCreateView has run, so no method that touches them may run before that.
     */
    private TextView orderNumberText;
    private TextView breakfastText;
    private LinearLayout walletLayout;
    private TextView countdownText;
    private TextView hotelNameText;
    private TextView hotelAddressText;
    private TextView nameText;
    private TextView mobileText;
    private TextView emailText;
    private TextView roomNameText;
    private TextView roomAmountText;
    private TextView priceText;
    private TextView priceUnitText;
    private TextView orderStatusText;
    private TextView stayDateText;
    private RelativeLayout hotelInfoLayout;
    private TextView cancelOrderButton;
    private TextView evaluateButton;
    private TextView payButton;
    private TextView reorderButton;
    private TextView deleteOrderButton;
    private TextView journeyButton;
    private TextView priceDetailButton;
    private TextView specialRequirementText;
    private TextView buyCardText;
    private TextView invoiceContentText;
    private ImageView walletImage;
    private TextView payStatusText;
    private TextView breakfastNameText;
    private TextView cancelTimeText;
    private TextView clockText;
    private TextView pointText;
    private TextView checkoutText;
    private TextView checkInRemarkText;
    private TextView hotelTipText;
    private TextView cancelRemarkText;
    private TextView orderRemarkText;
    private TextView danBaoRemarkText;
    private TextView remindText;
    private LinearLayout breakfastLayout;
    private LinearLayout preLicenseLayout;
    private TextView preLicenseMoneyText;
    private LinearLayout buyCardLayout;
    private CVOrderDetailCustomService customServiceView;
    private CVOnlineCheckinMain onlineCheckinView;
    private View buyProductView;
    private TextView buyProductText;
    private TextView buyProductTitleText;
    private TextView buyProductStatusText;
    private CommonAlphaBarView alphaBarView;
    /**
     * Currency label shown before prices. It starts as the RMB string resource in onCreate and is
     * replaced in showOrderInfo by the order's CurrencyCode when that is non-empty. The
     * replacement stays in place across later reloads and is also passed to the price-detail
     * popup.
     */
    private String currencyText;
    private LoadingView loadingView;
    /**
     * Created once in onCreateView. It performs the loads, deletes, cancels and ticket issuing,
     * and reports back through the callback built by createPresenterCallback.
     */
    private OrderDetailPresenter presenter;
    /**
     * Request code for the check-in room page opened by openCheckInPage and for the self-select
     * room screen started in selectRoom, which passes the literal 2. onActivityResult reads the
     * selected room number back under this code.
     */
    private static final int REQUEST_CODE_RESELECT_ROOM_CHECKIN = 2;
    /**
     * Request code for web pages opened from the online check-in view. onActivityResult reloads
     * the order only when such a page returns RESULT_OK.
     */
    private static final int REQUEST_CODE_ONLINE_CHECKIN_PAY = 0X38;
    /**
     * Set just before the check-in edit screen is opened. onResume consumes it once and reloads
     * the order, so edits made there show up when the user comes back.
     */
    private boolean needRefreshOnResume = false;
    private PermissionHelper permissionHelper;
    /**
     * Request code passed with the call-phone permission request; onRequestPermissionsResult
     * matches on it.
     */
    private static final int PERMISSION_REQUEST_CALL_PHONE = 10;
    /**
     * Has the same value as REQUEST_CODE_PAY_SCAN, so a result from the custom-service web page
     * falls into the pay case of onActivityResult and also reloads the order.
     */
    private static final int REQUEST_CODE_CUSTOM_SERVICE_TP = 0X37;
    private static final int REQUEST_CODE_PAY_SCAN = 0X37;

    /**
     * Cached result of requestShareOrder. When it is present, tapping the journey button opens the
     * share screen directly instead of requesting the model again.
     */
    OrderShareModel shareModel;
    /**
     * Created lazily on the first requestShareOrder call and reused for every later request.
     */
    ShareOrderRequester shareOrderPresenter;

    private MyScrollView scrollView;
    private LinearLayout comingTimeLayout;
    private LinearLayout createTimeLayout;
    private TextView comingTimeText;
    private TextView createTimeText;
    private TextView priceDetailIconText;
    private LinearLayout otherLayout;
    private View callIconView;

    /**
     * 在房间的状态，登记之后真实的房间号以及是否登记的按钮条件
     */
    private TextView roomOptionText;
    private TextView checkInNumbersText;
    private TextView checkInButton;
    private View roomNumLayout;
    private LinearLayout danBaoTipLayout;

    private String orderNumber;
    private String orderId;
    private LinearLayout headLayout1;
    private LinearLayout payStatusLayout;
    private View payStatusDashLine;
    private LinearLayout giftBagDetailLayout;
    private LinearLayout giftBagSelectedLayout;
    private TextView giftBagSelectedText;
    private ImageView giftBagSwitchImage;
    private View remindView;
    private View saleLayout;
    private TextView saleTitleText;
    private TextView saleContentText;
    private TextView callText;
    private Button authButton;

    /**
     * Bundle key for the order id. It is also used as the intent extra key when openCheckInPage
     * opens the check-in room page.
     */
    private static final String EXTRA_ORDER_ID = "orderId";
    Handler handler;
    /**
     * Remaining hold count shown in countdownText. startCountdown seeds it from
     * PrepaidOrderHoldHours plus one, and tickCountdown lowers it by one for each 60-second
     * handler message, so one step is one minute of wall time.
     */
    private int countdownSeconds = 60;
    private TicketEntity ticket;
    private TicketResultReceiver ticketReceiver;
    /**
     * Set by onWalletResult. It decides whether a tap on the wallet image opens the ticket's
     * detail view (true) or its download view (false).
     */
    private boolean walletTicketValid;
    /**
     * Created on the first showPayDetail call and reused afterwards. The back-key listener
     * installed in onResume hides it before the back press reaches the activity.
     */
    private OrderPriceDetailHelper payDetailPopup;

    /**
     * Held as a plain field rather than in the arguments Bundle. A fragment that the framework
     * recreates has it null, and onPaySuccess then falls back to popping the back stack or
     * finishing the activity.
     */
    private OrderChangeListener listener = null;
    private String prePageName;
    /**
     * Written only by the first newInstance overload. When it is non-empty, onPaySuccess opens the
     * order list instead of returning to the caller.
     */
    private String gotoTarget;
    /**
     * Sent with every load request. Only the second newInstance overload writes it; the other
     * overloads leave getInt's default of 0.
     */
    private int isHistory;

    private SmartRefreshLayout refreshLayout;
    private RefreshCommonHeaderView refreshHeader;

    private ViewGroup rootContainer;

    /**
     * Latest order from the server, replaced on each successful showOrderInfo. It is null until
     * the first load, which is why onClick and many helpers check it.
     */
    private OrderInfo orderInfo;

    private String hotelRegion;
    /**
     * Whole nights between the start and end dates, recomputed by each showStayDates call.
     */
    private int nightCount = 0;

    private String statusMsg;

    private static final String EXTAR_ORDERNUMBER = "orderNumber";


    /**
     * Builds the fragment for callers that need a change listener and a navigation target after
     * payment or cancellation. Every value except the listener goes into the arguments Bundle that
     * onCreate reads.
     */
    public static HotelOrderDetailFragment newInstance(String orderNumber, String orderId, OrderChangeListener listener,
                                                       String preName, String goTo, int isSelected, String hotelRegion, String pageNumStr) {
        HotelOrderDetailFragment fragment = new HotelOrderDetailFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putString(EXTRA_ORDER_ID, orderId);
        args.putString(EXTAR_ORDERNUMBER, orderNumber);
        args.putString(EXTRA_ORDER_ID, orderId);
        args.putString("prePageName", preName);
        args.putString("gotoTarget", goTo);
        args.putInt("isSelected", isSelected);
        args.putString("hotelRegion", hotelRegion);
        args.putString("prePageNumStr", pageNumStr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant that passes isHistory instead of a goto target, so loads can ask for a history
     * order. gotoTarget stays null, so onPaySuccess notifies the listener or returns to the
     * caller.
     */
    public static HotelOrderDetailFragment newInstance(String orderNumber, String orderId, OrderChangeListener listener,
                                                       String preName, int isHistory, int isSelected, String hotelRegion, String pageNumStr) {
        HotelOrderDetailFragment fragment = new HotelOrderDetailFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putString(EXTAR_ORDERNUMBER, orderNumber);
        args.putString(EXTRA_ORDER_ID, orderId);
        args.putString("prePageName", preName);
        args.putString(EXTRA_ORDER_ID, orderId);
        args.putInt("isHistory", isHistory);
        args.putInt("isSelected", isSelected);
        args.putString("hotelRegion", hotelRegion);
        args.putString("prePageNumStr", pageNumStr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant without a listener or history flag. isHistory reads as 0, and onPaySuccess relies on
     * the back stack or on finishing the activity.
     */
    public static HotelOrderDetailFragment newInstance(String orderNumber, String orderId, String preName, int isSelected, String hotelRegion, String pageNumStr) {
        HotelOrderDetailFragment fragment = new HotelOrderDetailFragment();
        Bundle args = new Bundle();
        args.putString(EXTAR_ORDERNUMBER, orderNumber);
        args.putString(EXTRA_ORDER_ID, orderId);
        args.putString("prePageName", preName);
        args.putInt("isSelected", isSelected);
        args.putString("hotelRegion", hotelRegion);
        args.putString("prePageNumStr", pageNumStr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True only when an order is loaded and its type is 6. The other checks for type == 6 in this
     * class single out the same orders.
     */
    private boolean isHourRoom() {
        boolean ishour = false;

        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.type + "") && orderInfo.type == 6) {
            ishour = true;
        }

        return ishour;
    }

    /**
     * Callback from BookingSuccessListener. CountdownHandler calls it once per minute while its
     * loop runs, so each call is one tick of the countdown.
     */
    @Override
    public void onRefresh() {
        tickCountdown();
    }

    /**
     * Decrements the count and shows it. Once the count has reached zero, the next tick shows the
     * auto-cancel text and calls stopCountdown instead. Example: seeded with 3, the ticks show 2,
     * then 1, then 0, and then the cancel text.
     */
    private void tickCountdown() {
        if (countdownSeconds <= 0) {
            countdownText.setText("您的订单已自动取消! ");
            stopCountdown();
        } else {
            countdownSeconds--;
            countdownText.setText("" + countdownSeconds + "");
        }
    }

    /**
     * Static nested Handler that reaches the fragment only through its listener field, not through
     * an implicit reference to the outer class. Each message with what == 2 calls
     * listener.onRefresh and then posts the next what == 2 message 60 seconds later, which keeps
     * the minute loop going. Other message codes are ignored.
     */
    static class CountdownHandler extends Handler {
        BookingSuccessListener listener;

        public CountdownHandler(BookingSuccessListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (listener != null) {
                        listener.onRefresh();
                        sendEmptyMessageDelayed(2, 60000);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the countdown only for orders that must be paid online, have a positive hold value, are
     * not yet paid and are not in the middle of paying. In every other case the countdown text is
     * hidden. Example: a hold value of 30 seeds 31, the immediate tick shows 30, and each
     * following minute lowers it by one.
     */
    private void startCountdown() {
        if (orderInfo != null && orderInfo.isMustOnlinePay == 1 && orderInfo.PrepaidOrderHoldHours > 0 && !orderInfo.isPayOk()) {
            if (!orderInfo.isPaying) {
                AppLogger.logError("", "是否需预付：" + orderInfo.isMustOnlinePay + "" + orderInfo.PrepaidOrderHoldHours);
                // Plus one because tickCountdown decrements before it shows the value, so the
                // first displayed number equals the hold value.
                countdownSeconds = orderInfo.PrepaidOrderHoldHours + 1;
                countdownText.setVisibility(View.VISIBLE);
                tickCountdown();
                Message message = new Message();
                message.what = 2;
                // Removing any pending what == 2 messages before posting keeps repeated reloads
                // from starting a second, parallel minute loop.
                handler.removeMessages(2);
                // handler is assigned at the end of onCreateView. This call relies on
                // showOrderInfo running only after that, which holds when the order arrives
                // through the presenter callback.
                handler.sendMessageDelayed(message, 60000);
            } else {
                countdownText.setVisibility(View.GONE);
            }
        } else {
            countdownText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears pending countdown messages. The try block catches the NullPointerException that a
     * handler not yet assigned by onCreateView would cause, so onDestroy does not crash.
     */
    private void stopCountdown() {
        if (refreshLayout != null) {
            refreshLayout.d();
        }

        try {
            handler.removeMessages(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes pending countdown messages so that none is delivered to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }



    /**
     * Reads the identifiers and navigation values that newInstance wrote into the arguments.
     * pageNumStr is set before the base onCreate runs; it is the page code this class attaches to
     * analytics events and passes as prePageNumStr to every screen it opens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.pageNumStr = "127";
        super.onCreate(savedInstanceState);
        currencyText = getResources().getString(R.string.str_rmb);
        Bundle args = getArguments();
        if (args != null) {
            String orderNumber = args.getString(EXTAR_ORDERNUMBER);
            String orderId = args.getString(EXTRA_ORDER_ID);
            this.prePageName = args.getString("prePageName");
            this.gotoTarget = args.getString("gotoTarget");
            this.isHistory = args.getInt("isHistory");
            this.statusMsg = args.getString("statusMsg");
            this.hotelRegion = args.getString("hotelRegion");


            // Empty values are skipped, so orderNumber or orderId can stay null. showOrderInfo
            // later copies resno and orderId from the server response whenever those are
            // non-empty.
            if (!TextUtils.isEmpty(orderNumber))
                this.orderNumber = orderNumber;
            if (!TextUtils.isEmpty(orderId))
                this.orderId = orderId;
        }

    }



    /**
     * Order matters here. findViews must fill the view fields before bindClickListeners uses them,
     * and the presenter and its callback must exist before refreshOrder starts the first load with
     * the loading view shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent. The result is stored in the base-class view field, which
        // findViews and the helpers search by id.
        view = inflater.inflate(R.layout.hotelorder_detail_layout, null);
        findViews();
        initOptionalViews();
        // The guard means a second onCreateView on the same instance reuses the existing presenter
        // and callback instead of creating another pair.
        if (presenter == null) {
            presenter = new OrderDetailPresenter(activity, dialog, loadingView);
            presenter.setCallback(createPresenterCallback());
        }
        bindClickListeners();
        refreshOrder(true);

        // The right-hand icon of the title bar shares the hotel. Back finishes the whole activity
        // rather than popping this fragment.
        alphaBarView.setRightImageDrawable(R.string.iconfont026);
        alphaBarView.setListener(new CommonAlphaBarView.OnAlphaBarListener() {
            @Override
            public void onBackClick() {
                activity.finish();
            }

            @Override
            public void onRightClick() {
                shareHotel();
            }
        });

        handler = new CountdownHandler(this);

        return view;
    }

    private void initOptionalViews() {

    }

    /**
     * Single entry point for reloading. The first load, retry, pull-to-refresh (without the
     * loading view), onResume after check-in editing and several activity results all come here.
     * The presenter answers through onOrderDetailLoaded or onOrderDetailError.
     */
    void refreshOrder(boolean showLoading) {
        presenter.loadOrderDetail(hotelRegion, orderNumber, orderId, isHistory, showLoading);
    }

    /**
     * Most views route to onClick. The evaluate button's listener is instead set per order in
     * showOrderInfo, and showOrderInfo can also remove the cancel button's listener.
     */
    private void bindClickListeners() {
        walletLayout.setOnClickListener(this);
        hotelInfoLayout.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        roomNumLayout.setOnClickListener(this);
        // Disabled from the start. onClick returns early for disabled views, so tapping the room
        // row does nothing until something enables it.
        roomNumLayout.setEnabled(false);
        payButton.setOnClickListener(this);
        journeyButton.setOnClickListener(this);
        saleLayout.setOnClickListener(this);
        callText.setOnClickListener(this);
        reorderButton.setOnClickListener(this);
        deleteOrderButton.setOnClickListener(this);
        view.findViewById(R.id.btnSendSMS).setOnClickListener(this);
        priceDetailButton.setOnClickListener(this);
        priceDetailIconText.setOnClickListener(this);
        callIconView.setOnClickListener(this);
        // Pull-to-refresh reloads without the full-screen loading view. stopRefresh is then called
        // from the presenter's finished and error callbacks.
        refreshLayout.a(new com.scwang.smartrefresh.layout.b.d() {
            @Override
            public void a_(@NonNull j refreshLayout) {
                refreshOrder(false);
            }
        });
        buyProductView.setOnClickListener(this);
        onlineCheckinView.setOnlineCheckinMainListener(new CVOnlineCheckinMain.OnlineCheckinMainListener() {
            @Override
            public void onRoomSelected(String url) {
                // An empty URL is ignored. Otherwise frompg=2 is appended with the right
                // separator: a/b becomes a/b?frompg=2, while a/b?x=1 becomes a/b?x=1&frompg=2. The
                // page is opened for a result, so a RESULT_OK return reloads the order.
                if (CommonUtils.isEmpty(url)) return;
                String checkInUrl = url;
                if (checkInUrl.contains("?")) {
                    checkInUrl += "&";
                } else {
                    checkInUrl += "?";
                }
                checkInUrl += "frompg=2";
                openWebPage(checkInUrl, "", "", REQUEST_CODE_ONLINE_CHECKIN_PAY);
            }

            @Override
            public void onCheckinRequested() {
                // The flag is set first so the order reloads in onResume once the edit screen
                // closes. The order number is sent under the orderId key.
                needRefreshOnResume = true;
                Intent intent = new Intent(activity, CheckInEditActivity.class);
                intent.putExtra("orderId", orderNumber);
                startActivity(intent);
            }
        });
        // Retry from the loading view's error state reloads with the loading view shown.
        loadingView.setOnHandlerListener(new LoadingRetryListener() {
            @Override
            public void onRetry() {
                refreshOrder(true);
            }
        });

        // The title bar starts at alpha 0. The over-scroll listener below passes each scroll Y to
        // the bar, so its look follows how far the page has been scrolled.
        alphaBarView.setLLAplha(0);

        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy) {

            }

            @Override
            public void onOverScrolled2(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

                alphaBarView.setOrderDetailScollview(scrollY);
            }
        });
    }

    /**
     * Looks up each held view once. Views that are not kept in fields (email row, invoice row,
     * order-number row, tip sections) are looked up again by id each time showOrderInfo runs.
     */
    private void findViews() {
        rootContainer = (ViewGroup) view.findViewById(R.id.hotelOrderDetailRootContainer);
        alphaBarView = (CommonAlphaBarView) view.findViewById(R.id.hotelOrderDetail_bar);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.hotelOrderDetailRefreshView);

        orderNumberText = (TextView) view.findViewById(R.id.orderNumber);
        countdownText = (TextView) view.findViewById(R.id.tvTime);
        hotelInfoLayout = (RelativeLayout) view.findViewById(R.id.hotelInfoRL);
        hotelNameText = (TextView) view.findViewById(R.id.txtHotelName);
        hotelAddressText = (TextView) view.findViewById(R.id.txtHotelAddress);
        cancelTimeText = (TextView) view.findViewById(R.id.cancerTimeTV);
        roomNameText = (TextView) view.findViewById(R.id.txtRoomName);
        roomAmountText = (TextView) view.findViewById(R.id.txtRoomAmount);
        nameText = (TextView) view.findViewById(R.id.txtName);
        mobileText = (TextView) view.findViewById(R.id.txtMobile);
        emailText = (TextView) view.findViewById(R.id.txtEmail);
        priceText = (TextView) view.findViewById(R.id.txtPrice);
        priceUnitText = (TextView) view.findViewById(R.id.priceUnit);
        orderStatusText = (TextView) view.findViewById(R.id.txtOrderStatus);

        walletLayout = (LinearLayout) view.findViewById(R.id.layoutWallet);
        breakfastText = (TextView) view.findViewById(R.id.breakfastTV);
        clockText = (TextView) view.findViewById(R.id.txtClock);
        pointText = (TextView) view.findViewById(R.id.txtPoint);
        checkoutText = (TextView) view.findViewById(R.id.txtCheckout);
        checkInRemarkText = (TextView) view.findViewById(R.id.CheckIn_txtRemark);
        cancelRemarkText = (TextView) view.findViewById(R.id.Cancel_txtRemark);
        hotelTipText = (TextView) view.findViewById(R.id.Hotel_txtRemark);
        orderRemarkText = (TextView) view.findViewById(R.id.Order_txtRemark);
        breakfastNameText = (TextView) view.findViewById(R.id.breakfastNameTV);
        breakfastLayout = (LinearLayout) view.findViewById(R.id.breakfastLL);
        specialRequirementText = (TextView) view.findViewById(R.id.txtSpecialRequirement);
        stayDateText = (TextView) view.findViewById(R.id.stayDate);

        walletImage = (ImageView) view.findViewById(R.id.imgSamsung);
        // The wallet image is the only view that gets its click listener here rather than in
        // bindClickListeners.
        walletImage.setOnClickListener(this);

        cancelOrderButton = (TextView) view.findViewById(R.id.btnCancelOrder);
        evaluateButton = (TextView) view.findViewById(R.id.btnToEvaluateCheckIn);
        payButton = (TextView) view.findViewById(R.id.btnToPay);
        invoiceContentText = (TextView) view.findViewById(R.id.invoiceContent);
        journeyButton = (TextView) view.findViewById(R.id.btnJourney);
        payStatusText = (TextView) view.findViewById(R.id.orderPayStatus);

        roomOptionText = (TextView) view.findViewById(R.id.roomOptionTv);
        checkInNumbersText = (TextView) view.findViewById(R.id.txtCheckInNumbers);
        checkInButton = (TextView) view.findViewById(R.id.btnToCheckIn);
        roomNumLayout = view.findViewById(R.id.order_detial_layout_room_num_layout_id);

        danBaoRemarkText = (TextView) view.findViewById(R.id.danBao_txtRemark);
        danBaoTipLayout = (LinearLayout) view.findViewById(R.id.danBaoTipRL);

        remindView = view.findViewById(R.id.hotelorder_detail_remind_view_id);
        remindText = (TextView) view.findViewById(R.id.hotelorder_detail_remind_tv_id);

        saleLayout = view.findViewById(R.id.hotelorder_detail_sale_layout_id);
        saleTitleText = (TextView) view.findViewById(R.id.hotelorder_detail_sale_title_tv_id);
        saleContentText = (TextView) view.findViewById(R.id.hotelorder_detail_sale_content_tv_id);

        giftBagDetailLayout = (LinearLayout) view.findViewById(R.id.giftbagOrderDetailContentLL);
        giftBagSelectedLayout = (LinearLayout) view.findViewById(R.id.giftbagSelectedContentLL);
        giftBagSelectedText = (TextView) view.findViewById(R.id.giftbagSelectedContentTV);
        giftBagSwitchImage = (ImageView) view.findViewById(R.id.giftbagSelectedContentSwitchIV);
        customServiceView = (CVOrderDetailCustomService) view.findViewById(R.id.hotelorder_detail_custom_service_view);
        priceDetailButton = (TextView) view.findViewById(R.id.txtPriceDetail);
        preLicenseLayout = (LinearLayout) view.findViewById(R.id.orderdetail_prelicenslin);
        preLicenseMoneyText = (TextView) view.findViewById(R.id.txtprelicensmoney);

        buyCardLayout = (LinearLayout) view.findViewById(R.id.buycardContentLL);
        buyCardText = (TextView) view.findViewById(R.id.buycardContent);
        onlineCheckinView = (CVOnlineCheckinMain) view.findViewById(R.id.hotelOrderOnlineCheckinView);
        buyProductView = view.findViewById(R.id.orderDetailBuyProductView);
        buyProductText = (TextView) view.findViewById(R.id.orderDetailBuyProductTv);
        buyProductTitleText = (TextView) view.findViewById(R.id.orderDetailBuyProductTitleTv);
        buyProductStatusText = (TextView) view.findViewById(R.id.orderDetailBuyHotelProductstatusTv);

        loadingView = (LoadingView) view.findViewById(R.id.orderdetail_loadingView);
        callText = (TextView) view.findViewById(R.id.layout_hoteldetail_calltv);
        headLayout1 = (LinearLayout) view.findViewById(R.id.order_headLL1);
        payStatusLayout = (LinearLayout) view.findViewById(R.id.orderPayStatusll);
        payStatusDashLine = view.findViewById(R.id.orderPayStatusdashline);
        comingTimeText = (TextView) view.findViewById(R.id.comingtime);
        comingTimeLayout = (LinearLayout) view.findViewById(R.id.comingtimeContentLL);
        scrollView = (MyScrollView) view.findViewById(R.id.hotelOrderDetailscrollview);
        reorderButton = (TextView) view.findViewById(R.id.btnreplayorder);
        deleteOrderButton = (TextView) view.findViewById(R.id.btndelorder);
        createTimeLayout = (LinearLayout) view.findViewById(R.id.createTimeLL);
        createTimeText = (TextView) view.findViewById(R.id.txtcreateTime);
        priceDetailIconText = (TextView) view.findViewById(R.id.txtPriceDetail_icon);
        refreshHeader = (RefreshCommonHeaderView) view.findViewById(R.id.hotelOrderDetailRefreshView_header);
        otherLayout = (LinearLayout) view.findViewById(R.id.orderdetailotherlin);
        callIconView = view.findViewById(R.id.layout_hoteldetail_callicon);
    }


    /**
     * Reached directly when the call permission is already held, or from
     * onRequestPermissionsResult once it is granted. It records an analytics event and then shows
     * the phone popup with the hotel's number; with no loaded order only the event is recorded.
     */
    void showHotelTelPop() {
        TalkingDataTracker.trackEvent(activity, pageNumStr, "012");
        if (orderInfo != null) {
            DisplayUtils.checkHotelRecord(orderInfo.hotelID);
            new TelPop().init(activity, orderInfo.hotelTel, pageNumStr).showPop(view);
        }
    }

    /**
     * Stores the loaded order and rebuilds every section from it. Sections are set one after
     * another, and later steps read the visibility that earlier ones chose. The order-number row,
     * the occupancy-policy block, the action row and the pay-status line are each hidden only when
     * all of their parts ended up hidden.
     */
    private void showOrderInfo(OrderInfo data, boolean isRefresh) {
        // When the fragment is detached, the activity is no longer usable or the response is null,
        // it calls stopRefresh and keeps the previous orderInfo.
        if (!isAdded() || !DialogHelper.isActivityUsable(activity) || data == null) {
            stopRefresh();
            return;
        }

        alphaBarView.setHotelname("");
        // The journey button label matches the branch in onClick: shareable orders go to the
        // share-order flow and all others to the hotel share popup.
        if (data.IsCanShareOrder) {
            journeyButton.setText(R.string.pt_share_order);
        } else {
            journeyButton.setText(R.string.str_114);

        }
        if (data.IsHornorGift) {
        }

        // Assigned only after the guard, so every helper called below (buildRoomDesc,
        // showStayDates, calcTotalPrice, updateStatusText, startCountdown) reads this response.
        this.orderInfo = data;

        if (!CommonUtils.isEmpty(this.orderInfo.CurrencyCode)) {
            currencyText = this.orderInfo.CurrencyCode;
        }

        if (data.IsSlumpOrder) {
            saleLayout.setVisibility(View.VISIBLE);
            saleTitleText.setText(data.SlumpTitle);
            saleContentText.setText(data.SlumpContent);
        }
        // Joins the extra-info lines with newlines and no trailing break, so [A, B, C] becomes A,
        // newline, B, newline, C. The reminder view is shown only when the joined text is
        // non-empty.
        if (!CommonUtils.isEmpty(data.ExtraInfoContent)) {
            String tempTip = "";
            for (int i = 0; i < data.ExtraInfoContent.size(); i++) {
                tempTip += data.ExtraInfoContent.get(i);
                if (i != data.ExtraInfoContent.size() - 1)
                    tempTip += "\n";
            }
            if (!CommonUtils.isEmpty(tempTip)) {
                remindView.setVisibility(View.VISIBLE);
                remindText.setText(tempTip);
            }
        }


        // Overseas orders use the status name sent by the server. When that name is missing,
        // INVISIBLE rather than GONE keeps the status slot's space. Other orders map their status
        // code in updateStatusText.
        if ("outland".equals(this.orderInfo.HotelRegion)) {
            if (StringUtils.isEmptyText(this.orderInfo.OutlandStatusName)) {
                orderStatusText.setVisibility(View.INVISIBLE);
            } else {
                orderStatusText.setText(this.orderInfo.OutlandStatusName + getStatusSuffix());
                orderStatusText.setVisibility(View.VISIBLE);
            }

        } else {
            updateStatusText();
        }
        // Both the price-detail text and its icon open showPayDetail, which reads PayDetail, so
        // they are shown only when PayDetail exists.
        priceDetailButton.setVisibility(this.orderInfo.PayDetail == null ? View.GONE : View.VISIBLE);
        priceDetailIconText.setVisibility(this.orderInfo.PayDetail == null ? View.GONE : View.VISIBLE);

        // payStatusText is written in stages, and later stages override earlier ones. The base
        // text comes from the paying and paid state, then a credit-live status message, then the
        // combined AR text.
        if (!this.orderInfo.isPaying) {
            if (this.orderInfo.isPayOk() && !CommonUtils.isEmpty(this.orderInfo.guaranteeType)) {
                if ("".equals(this.orderInfo.guaranteeType)) {
                    payStatusText.setText("(" + this.orderInfo.statusMsg + getResources().getString(R.string.str_rmb) + this.orderInfo.firstNightPrice + ")");
                } else if ("".equals(this.orderInfo.guaranteeType)) {
                    payStatusText.setText("(" + this.orderInfo.statusMsg + ")");
                } else {
                    payStatusText.setText("");
                }
            } else {

                if (!StringUtils.isEmptyText(this.orderInfo.statusMsg)) {
                    payStatusText.setText("(" + this.orderInfo.statusMsg.replace("", "") + ")");
                } else {
                    payStatusText.setText("");
                }
            }
        } else {
            if (!StringUtils.isEmptyText(this.orderInfo.statusMsg)) {
                payStatusText.setText("(" + this.orderInfo.statusMsg + ")");
            } else {
                payStatusText.setText("");
            }
        }

        // For credit-live orders that carry their own status message, that message replaces
        // whatever was set above.
        if (this.orderInfo.IsAliCreditLiveOrder && !TextUtils.isEmpty(orderInfo.AliCreditLiveOrderStatusMsg)) {
            payStatusText.setText("(" + this.orderInfo.AliCreditLiveOrderStatusMsg + ")");
        }

        // AR orders join statusMsg and ArStatusText with a comma: X and Y give (X,Y), and X alone
        // gives (X). With both empty, the text set above is kept. At most two lines are shown,
        // ending in an ellipsis.
        if (this.orderInfo.IsArOrder) {
            try {
                payStatusText.setMinLines(1);
                payStatusText.setMaxLines(2);
                payStatusText.setEllipsize(TextUtils.TruncateAt.END);

                StringBuilder mAliCreditLiveOrderStatusMsg = new StringBuilder();
                if (!TextUtils.isEmpty(this.orderInfo.statusMsg))
                    mAliCreditLiveOrderStatusMsg.append(this.orderInfo.statusMsg);
                if (!TextUtils.isEmpty(this.orderInfo.statusMsg) && !TextUtils.isEmpty(this.orderInfo.ArStatusText))
                    mAliCreditLiveOrderStatusMsg.append(",");
                if (!TextUtils.isEmpty(this.orderInfo.ArStatusText))
                    mAliCreditLiveOrderStatusMsg.append(this.orderInfo.ArStatusText);

                if (mAliCreditLiveOrderStatusMsg != null && mAliCreditLiveOrderStatusMsg.length() > 0) {
                    payStatusText.setText("(" + mAliCreditLiveOrderStatusMsg.toString() + ")");
                }
            } catch (Exception e) {

            }
        }

        //倒计时
        startCountdown();
        // The latest cancellation time is shown only when the order can be cancelled, matches the
        // brand and status tested here, is not type 6 and has a time. Otherwise the server
        // Description takes the slot. With neither, the row is emptied and hidden.
        if (this.orderInfo.isCanCancel == 1 && "".equals(this.orderInfo.HotelBrand) && this.orderInfo.type != 6 && isCancelStatus(this.orderInfo.status) && !StringUtils.isEmptyText(this.orderInfo.lastCancelTime)) {
            cancelTimeText.setText(this.orderInfo.lastCancelTime);
            cancelTimeText.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(this.orderInfo.Description)) {
                cancelTimeText.setText(this.orderInfo.Description);
                cancelTimeText.setVisibility(View.VISIBLE);
            }else{
                cancelTimeText.setText("");
                cancelTimeText.setVisibility(View.GONE);
            }
        }
        // Point-exchange orders show the point amount with no currency unit next to it.
        if (this.orderInfo.IsActivityPointExchange) {
            priceText.setText(this.orderInfo.PointExchangeAmount + "");
            priceText.setVisibility(View.VISIBLE);
            priceUnitText.setVisibility(View.GONE);
        } else {
            priceUnitText.setText(currencyText);
            priceUnitText.setVisibility(View.VISIBLE);

            // When calcTotalPrice gives a positive amount, it is appended after totalPrice with
            // the RMB label. Otherwise only totalPrice is shown.
            String tempPrice = "";
            if (calcTotalPrice() > 0) {
                tempPrice = this.orderInfo.totalPrice + "" + activity.getResources().getString(R.string.str_rmb) + calcTotalPrice() + "";
            } else {
                tempPrice = this.orderInfo.totalPrice + "";
            }
            priceText.setText(tempPrice);
        }
        //评价
        evaluateButton.setVisibility(View.GONE);
        // The button is hidden first so that an order that no longer qualifies after a reload does
        // not keep it. Commented orders show it greyed out with no listener. Orders that can be
        // commented get the listener set again, because an earlier reload may have cleared it.
        if(this.orderInfo.IsCommented){
            evaluateButton.setVisibility(View.VISIBLE);
            evaluateButton.setOnClickListener(null);
            evaluateButton.setText(activity.getResources().getString(R.string.strs_146));
            evaluateButton.setTextColor(ContextCompat.getColor(activity,R.color.color_aaaaaa));
            evaluateButton.setBackgroundResource(R.drawable.bg_radius22_stoke_aaaaaa);
        } else  if(this.orderInfo.IsCanComment || this.orderInfo.IsShowComments ){
            evaluateButton.setOnClickListener(this);
            evaluateButton.setText("");
            evaluateButton.setTextColor(ContextCompat.getColor(activity,R.color.color_f5623d));
            evaluateButton.setBackgroundResource(R.drawable.bg_radius22_stoke_32f5623d);
            evaluateButton.setVisibility(View.VISIBLE);
        }

        //再次预订
        if (this.orderInfo.IsCanReserveAgain) {
            reorderButton.setVisibility(View.VISIBLE);
        } else {
            reorderButton.setVisibility(View.GONE);
        }
        //删除
        if (isShareOrder(this.orderInfo)) {
            // Shared orders (IsShareOrder with ShareType 2) use their own delete flag. The delete
            // handler in onClick checks the same condition to choose the share-order delete call.
            deleteOrderButton.setVisibility(this.orderInfo.IsCanDeleteShareOrder ? View.VISIBLE : View.GONE);
        } else {
            if (this.orderInfo.IsCanDelete) {
                deleteOrderButton.setVisibility(View.VISIBLE);
            } else {
                deleteOrderButton.setVisibility(View.GONE);
            }
        }

        //支付
        if (!this.orderInfo.isPayOk() && ("".equals(this.orderInfo.status) || "".equals(this.orderInfo.status)) && this.orderInfo.isHistory == 0) {
            // The pay button needs an unpaid, non-history order in one of the statuses tested
            // above and a payment route (CommonPayData, or the pay-all or first-night flag). It
            // stays hidden while a payment is in progress.
            if (this.orderInfo.CommonPayData != null || this.orderInfo.IsCanPayALL || this.orderInfo.IsCanPayFirstNight) {
                if (this.orderInfo.isPaying) {
                    payButton.setVisibility(View.GONE);
                } else {
                    payButton.setVisibility(View.VISIBLE);
                }
            } else {
                payButton.setVisibility(View.GONE);
            }
        } else {
            payButton.setVisibility(View.GONE);
        }


        // The wallet row opens the share popup built from the order's share fields, so it is shown
        // only when the share URL is set.
        if (!TextUtils.isEmpty(this.orderInfo.UnionPayShareURL)) {
            walletLayout.setVisibility(View.VISIBLE);
        } else {
            walletLayout.setVisibility(View.GONE);
        }


        // 取消
        if (!this.orderInfo.IsShowCancelButton) {
            cancelOrderButton.setVisibility(View.GONE);
        } else {

            cancelOrderButton.setTextColor(activity.getResources().getColor(R.color.color_273261));
            cancelOrderButton.setVisibility(View.VISIBLE);

            // Orders that show the cancel button but cannot be cancelled get a hint-coloured label
            // with the click listener removed, so a tap does nothing.
            if (this.orderInfo.isCanCancel != 1) {
                cancelOrderButton.setText("");
                cancelOrderButton.setOnClickListener(null);
                cancelOrderButton.setTextColor(activity.getResources().getColor(R.color.color_hint));
            }
        }


        hotelNameText.setText(this.orderInfo.hotelName);
        hotelAddressText.setText(this.orderInfo.hotelAddr);

        // Empty names and numbers leave the previous text in place; non-empty ones are trimmed
        // before they are shown.
        if (!StringUtils.isEmptyText(this.orderInfo.name)) {
            nameText.setText(this.orderInfo.name.trim());
        }


        if (!StringUtils.isEmptyText(this.orderInfo.mobile)) {
            mobileText.setText(this.orderInfo.mobile.trim());
        }

        // The email row appears only for overseas orders that have an email.
        if ("outland".equals(this.orderInfo.HotelRegion) && !StringUtils.isEmptyText(this.orderInfo.email)) {
            emailText.setText(this.orderInfo.email);
            view.findViewById(R.id.emailLL).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.emailLL).setVisibility(View.GONE);
        }


        // The room line and the stay dates both read fields of orderInfo, which is why they come
        // after the assignment above.
        roomAmountText.setText(buildRoomDesc(this.orderInfo.roomTypeName, this.orderInfo.roomNum));
        showStayDates(this.orderInfo.startDate, this.orderInfo.endDate);


        // The branches below choose the breakfast and invoice rows by HotelBrand. The invoice row
        // is made visible only in the second branch, and only if the activity is still attached.
        if (!"".equals(this.orderInfo.HotelBrand) && !"".equals(this.orderInfo.HotelBrand)) {
            if (this.orderInfo.BreakfastDisplayInfo != null) {

                breakfastNameText.setText(getResources().getString(R.string.strs_144));
                breakfastText.setText(this.orderInfo.BreakfastDisplayInfo);
                breakfastLayout.setVisibility(View.VISIBLE);
            } else {
                breakfastLayout.setVisibility(View.GONE);
            }
            view.findViewById(R.id.invoiceContentLL).setVisibility(View.GONE);

        } else {
            if (activity == null || !isAdded()) {
                return;
            }

            breakfastNameText.setText(getResources().getString(R.string.strs_144));
            breakfastText.setText(this.orderInfo.BreakfastDisplayInfo);
            String invoicetitle = "";
            if (this.orderInfo.IsActivityPointExchange) {
                invoicetitle = "";//积分活动
            } else {

                // InvoiceType values -1, 0 and 1 each get their own title; 0 and 1 also have
                // InvoiceTitle appended. Any other value leaves the title empty.
                if (this.orderInfo.InvoiceType == -1) {
                    invoicetitle = "";//不需要发票
                } else if (this.orderInfo.InvoiceType == 0) {
                    invoicetitle = "" + this.orderInfo.InvoiceTitle + ")";
                } else if (this.orderInfo.InvoiceType == 1) {
                    invoicetitle = "" + this.orderInfo.InvoiceTitle + ")";
                }

            }

            invoiceContentText.setText(invoicetitle);
            breakfastLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.invoiceContentLL).setVisibility(View.VISIBLE);
        }

        if ("".equals(this.orderInfo.HotelBrand)) {
            view.findViewById(R.id.invoiceContentLL).setVisibility(View.GONE);
        }


        // Forcing the breakfast row GONE here overrides both branches above. Only the MealPlanDesc
        // case below can leave it visible, and then with the strs_145 label.
        breakfastLayout.setVisibility(View.GONE);
        if ("".equals(this.orderInfo.HotelBrand)) {
            if (!StringUtils.isEmptyText(this.orderInfo.MealPlanDesc)) {
                breakfastText.setText(this.orderInfo.MealPlanDesc);
                breakfastNameText.setText(activity.getResources().getString(R.string.strs_145));
                breakfastLayout.setVisibility(View.VISIBLE);
            } else {
                breakfastLayout.setVisibility(View.GONE);
            }
        }


        // A non-empty arrival time fills its row; with none, the row is hidden.
        if (!StringUtils.isEmptyText(this.orderInfo.ArrTime)) {//到店时间
            comingTimeText.setText(this.orderInfo.ArrTime);
        } else {
            comingTimeLayout.setVisibility(View.GONE);
        }

        // When both are set, the first-return text replaces the activity name, because it is
        // assigned rather than appended. The remark is then appended. The section is hidden when
        // all three are empty.
        String tempStr = "";
        if (!StringUtils.isEmptyText(this.orderInfo.ActivityName)) {
            tempStr = this.orderInfo.ActivityName + "\n";
        }
        if (!StringUtils.isEmptyText(this.orderInfo.OrderFirstReturnText)) {
            tempStr = this.orderInfo.OrderFirstReturnText + "\n";
        }

        if (!StringUtils.isEmptyText(this.orderInfo.remark)) {
            tempStr = tempStr + this.orderInfo.remark;
        }
        if (!StringUtils.isEmptyText(tempStr)) {
            specialRequirementText.setText(tempStr);
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            otherLayout.setVisibility(View.GONE);
        }

        if (StringUtils.isEmptyText(this.orderInfo.CustomServiceEditUrl)) {
            customServiceView.setVisibility(View.GONE);
        } else {
            customServiceView.setVisibility(View.VISIBLE);
            customServiceView.setData(this.orderInfo.CustomServiceOrderSummary, this.orderInfo.CustomServiceOrderList);
            // The listener reads the orderInfo field at tap time, so it uses the latest order even
            // after reloads. Its result comes back under REQUEST_CODE_CUSTOM_SERVICE_TP.
            customServiceView.setListener(new CVOrderDetailCustomService.CustomServiceListener() {
                @Override
                public void onCustomServiceClick() {
                    if (orderInfo != null && !CommonUtils.isEmpty(orderInfo.CustomServiceEditUrl)) {
                        openWebPage(orderInfo.CustomServiceEditUrl, "", "", REQUEST_CODE_CUSTOM_SERVICE_TP);
                    }
                }
            });
        }

        // Server values replace the identifiers from the arguments, so later reloads, wallet
        // ticket issuing, sharing and cancelling all use them.
        if (!TextUtils.isEmpty(this.orderInfo.resno)) {
            orderNumber = this.orderInfo.resno;
        }
        if (!CommonUtils.isEmpty(this.orderInfo.orderId)) {
            orderId = this.orderInfo.orderId;
        }
        if (!TextUtils.isEmpty(orderNumber)) {
            orderNumberText.setText(orderNumber);
            view.findViewById(R.id.oNumberTv).setVisibility(View.VISIBLE);
        } else {
            orderNumberText.setVisibility(View.GONE);
            view.findViewById(R.id.oNumberTv).setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(this.orderInfo.orderHint)) {
            orderRemarkText.setVisibility(View.VISIBLE);
            orderRemarkText.setText(this.orderInfo.orderHint);
        } else {
            orderRemarkText.setVisibility(View.GONE);
        }

        // The order-number row collapses only when both the number and the order hint ended up
        // hidden.
        if (orderNumberText.getVisibility() == View.GONE && orderRemarkText.getVisibility() == View.GONE) {
            view.findViewById(R.id.orderNumberRL).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.orderNumberRL).setVisibility(View.VISIBLE);
        }


        if ("outland".equals(this.orderInfo.HotelRegion) && !StringUtils.isEmptyText(this.orderInfo.GuaranteeTips)) {
            danBaoRemarkText.setText(this.orderInfo.GuaranteeTips.trim());
            danBaoTipLayout.setVisibility(View.VISIBLE);
        } else {
            danBaoTipLayout.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(this.orderInfo.CheckInTips)) {
            checkInRemarkText.setVisibility(View.VISIBLE);
            checkInRemarkText.setText(this.orderInfo.CheckInTips.trim());
        } else {
            checkInRemarkText.setVisibility(View.GONE);
        }


        // Type 6 orders hide the keep-time, late-checkout and points lines. For other orders each
        // line is shown when its value is present, and the points line also needs a type other
        // than 2. With no MemberRights, the lines keep their earlier visibility.
        if (this.orderInfo.MemberRights != null) {
            if (this.orderInfo.type == 6) {
                clockText.setVisibility(View.GONE);
                checkoutText.setVisibility(View.GONE);
                pointText.setVisibility(View.GONE);

            } else {
                if (!TextUtils.isEmpty(this.orderInfo.MemberRights.LastKeepTime)) {
                    clockText.setVisibility(View.VISIBLE);
                    clockText.setText(activity.getResources().getString(R.string.strs_147) + " " + this.orderInfo.MemberRights.LastKeepTime);
                } else {
                    clockText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(this.orderInfo.MemberRights.LateCheckOutTime) && !DisplayUtils.checkHotelRecord(this.orderInfo.hotelID)) {
                    checkoutText.setVisibility(View.VISIBLE);
                    checkoutText.setText(activity.getResources().getString(R.string.strs_148) + " " + this.orderInfo.MemberRights.LateCheckOutTime);
                } else {
                    checkoutText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(this.orderInfo.MemberRights.PendingPoint) && this.orderInfo.type != 2) {
                    pointText.setVisibility(View.VISIBLE);
                    pointText.setText("会员本人入住成功可获积分" + this.orderInfo.MemberRights.PendingPoint + "  (离店后3天到账)");
                } else {
                    pointText.setVisibility(View.GONE);
                }
            }
        }

        // The occupancy-policy block collapses only when all four lines above are GONE.
        if (checkInRemarkText.getVisibility() == View.GONE && clockText.getVisibility() == View.GONE && checkoutText.getVisibility() == View.GONE && pointText.getVisibility() == View.GONE) {
            view.findViewById(R.id.occupancyPolicyLL).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.occupancyPolicyLL).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(this.orderInfo.CancelTips)) {
            view.findViewById(R.id.tvCancelTip).setVisibility(View.VISIBLE);
            cancelRemarkText.setText(this.orderInfo.CancelTips);
        } else {
            view.findViewById(R.id.tvCancelTip).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.orderInfo.HotelTips)) {
            view.findViewById(R.id.layHotelTip).setVisibility(View.VISIBLE);
            hotelTipText.setText(this.orderInfo.HotelTips);
        } else {
            view.findViewById(R.id.layHotelTip).setVisibility(View.GONE);
        }

        // Shared orders of ShareType 2 never show the action row. For other orders the row is
        // hidden only when all six action views are GONE. This is decided before setupAliCredit,
        // which can still hide the pay and evaluate buttons and show the auth button.
        if (data.IsShareOrder && data.ShareType == 2) {
            headLayout1.setVisibility(View.GONE);
        } else {
            if (payButton.getVisibility() == View.GONE
                    && cancelOrderButton.getVisibility() == View.GONE
                    && evaluateButton.getVisibility() == View.GONE
                    && walletLayout.getVisibility() == View.GONE
                    && reorderButton.getVisibility() == View.GONE
                    && deleteOrderButton.getVisibility() == View.GONE) {
                headLayout1.setVisibility(View.GONE);
            } else {
                headLayout1.setVisibility(View.VISIBLE);
            }
        }


        setupAliCredit(this.orderInfo);

        //预授权金额
        if (this.orderInfo.PreAuthPrice != 0) {
            preLicenseLayout.setVisibility(View.VISIBLE);
            try {
                // The cast to int drops the fraction: 500.0 is shown as 500 and 199.9 as 199. A
                // value of exactly 0 hides the row above.
                int _preAuthPrice = (int) this.orderInfo.PreAuthPrice;
                preLicenseMoneyText.setText(_preAuthPrice + "");
            } catch (Exception e) {
                preLicenseMoneyText.setText(this.orderInfo.PreAuthPrice + "");
            }
        } else {
            preLicenseLayout.setVisibility(View.GONE);
        }

        //买卡
        if (this.orderInfo.cardOrderInfo != null) {
            // The card row shows the member level type passed through toRegionName. It is hidden
            // when there is no card or no level type.
            CardOrderInfo cardOrderInfo = this.orderInfo.cardOrderInfo;
            if (!TextUtils.isEmpty(cardOrderInfo.memberLvlType)) {
                buyCardLayout.setVisibility(View.VISIBLE);
                buyCardText.setText(AlmenexUtils.toRegionName(cardOrderInfo.memberLvlType));
            } else {
                buyCardLayout.setVisibility(View.GONE);
            }
        } else {
            buyCardLayout.setVisibility(View.GONE);
        }


        // With no redirect URL, the row's drawables are cleared. This matches onClick, which opens
        // the page only when that URL is set.
        if (this.orderInfo.BookingProducts != null && !TextUtils.isEmpty(this.orderInfo.BookingProducts.Products)) {
            buyProductView.setVisibility(View.VISIBLE);
            buyProductText.setText(this.orderInfo.BookingProducts.Products);
            buyProductTitleText.setText(this.orderInfo.BookingProducts.Title);
            buyProductStatusText.setText(this.orderInfo.BookingProducts.Status);
            if (TextUtils.isEmpty(this.orderInfo.BookingProducts.RedirectUrl)) {
                buyProductText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            buyProductView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(this.orderInfo.BookingDate)) {
            createTimeLayout.setVisibility(View.GONE);
        } else {
            try {
                // Rewrites the server timestamp from the yyyy-MM-dd'T'HH:mm:ss pattern into the
                // same fields with a space in place of the T. Any parse failure hides the
                // creation-time row.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");//注意月份是MM
                Date date = format.parse(this.orderInfo.BookingDate);
                SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String da = tempDate.format(date);
                createTimeText.setText(da);
            } catch (Exception e) {
                createTimeLayout.setVisibility(View.GONE);
            }

        }

        // Clean-up pass: an empty cancel-time text is hidden even if a branch above made it
        // visible.
        if (TextUtils.isEmpty(cancelTimeText.getText())) {
            cancelTimeText.setVisibility(View.GONE);
        }

        // A bare pair of parentheses, left when the status pieces were empty, is cleared.
        if ("()".equals(payStatusText.getText().toString())) {
            payStatusText.setText("");
        }
        // Without a visible cancel time, the dash line is hidden, and the pay-status block is also
        // hidden when the action row is hidden. With a cancel time, the dash line is hidden only
        // when the action row is hidden.
        if (TextUtils.isEmpty(cancelTimeText.getText()) || cancelTimeText.getVisibility() == View.GONE) {
            if (headLayout1.getVisibility() == View.GONE) {
                payStatusLayout.setVisibility(View.GONE);
            }
            payStatusDashLine.setVisibility(View.GONE);
        } else {
            if (headLayout1.getVisibility() == View.GONE) {
                payStatusDashLine.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Called from the guard in showOrderInfo and from the presenter's finished and error
     * callbacks. The null check covers calls made before findViews has run.
     */
    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.d();
        }
    }

    /**
     * Builds the room line piece by piece. It takes the room type and a space when the type is not
     * blank, then the count when positive, then for overseas orders an opening parenthesis with
     * GuestCount, then the type 6 suffix. It reads orderInfo directly, so it needs a loaded order.
     */
    private String buildRoomDesc(String roomType, int roomNum) {
        StringBuilder roomContent = new StringBuilder();
        if (!CommonUtils.isBlank(roomType)) {
            roomContent.append(roomType).append(" ");
        }

        if (roomNum > 0) {
            roomContent.append(roomNum);
            roomContent.append("");
        }

        if ("outland".equals(orderInfo.HotelRegion) && !CommonUtils.isBlank(orderInfo.GuestCount)) {
            roomContent.append("(").append(orderInfo.GuestCount).append("");
        }

        if (orderInfo != null && orderInfo.type == 6) {
            roomContent.append("");
        }

        return roomContent.toString();
    }

    /**
     * A missing start date means today, and a missing end date means tomorrow. Dawn-room orders
     * show only the end date, hour rooms show only the start date in the short format, and all
     * others show the range with the night count. A parse error leaves the previous text in place.
     */
    private void showStayDates(String startDate, String endDate) {
        try {
            Date beginDate;
            Date endDateObj;
            Calendar cal = Calendar.getInstance();
            if (!TextUtils.isEmpty(startDate)) {
                beginDate = DisplayUtils.dateFormat.parse(startDate);
            } else {
                beginDate = cal.getTime();
            }
            if (!TextUtils.isEmpty(endDate)) {
                endDateObj = DisplayUtils.dateFormat.parse(endDate);
            } else { //第二天
                cal.add(Calendar.DATE, 1);
                endDateObj = cal.getTime();
            }
            // Millisecond gap divided by 86,400,000, truncated. Two full days give 2; a gap
            // shorter than one day gives 0.
            nightCount = (int) ((endDateObj.getTime() - beginDate.getTime()) / (86400000));
            if (orderInfo.IsDawnRoomQuery) {
                stayDateText.setText(DisplayUtils.displayDateFormat.format(endDateObj) + "");
            } else if (isHourRoom()) {
                stayDateText.setText(DisplayUtils.shortDateFormat.format(beginDate) + "");
            } else {
                stayDateText.setText(DisplayUtils.displayDateFormat.format(beginDate)
                        + "-" + DisplayUtils.displayDateFormat.format(endDateObj) + "  (" + String.format(activity.getResources().getString(R.string.MSG_CHECKIN_NIGHT1), nightCount) + ")");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Focus and the key listener let the back key close an open price-detail popup first.
     * Returning false for every other key lets the activity handle it as usual.
     */
    @Override
    public void onResume() {
        super.onResume();
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (payDetailPopup != null && payDetailPopup.isShowing()) {
                        payDetailPopup.hideDetail();
                        return true;
                    }
                }
                return false;
            }
        });


        // Consumes the flag set before the check-in edit screen was opened, so the reload happens
        // once.
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            refreshOrder(true);
        }

        // Re-checks the wallet ticket each time the page comes back, but only when the wallet app
        // is installed and the loaded ticket allows wallet use and has an id.
        if (DisplayUtils.isAppInstalled(activity, "com.sec.android.wallet")
                && ticket != null
                && ticket.AllowUseWallet
                && !TextUtils.isEmpty(ticket.TicketID)) {
            launchWalletCheck();
        }

    }


    /**
     * Unregisters the ticket receiver only when one has been set.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (ticketReceiver != null) {
            activity.unregisterReceiver(ticketReceiver);
        }
    }

    /**
     * Runs when the ticket arrives. App installed with a usable ticket: the icon is shown, and a
     * ticket id triggers a check broadcast answered in onWalletResult, while no id shows the add
     * icon. App missing but ticket usable: the download icon is shown. In every other case the
     * icon is hidden.
     */
    private void updateWalletIcon() {
        if (DisplayUtils.isAppInstalled(activity, "com.sec.android.wallet")) {
            if (ticket != null && ticket.AllowUseWallet) {
                setWalletVisible(true);
                if (!TextUtils.isEmpty(ticket.TicketID)) {
                    launchWalletCheck();
                } else {
                    walletImage.setImageResource(R.drawable.add_wallet);
                }
            } else {
                setWalletVisible(false);
            }
        } else {
            if (ticket != null && ticket.AllowUseWallet) {
                setWalletVisible(true);
                walletImage.setImageResource(R.drawable.download_wallet);
            } else {
                setWalletVisible(false);
            }
        }
    }

    private void setWalletVisible(boolean visible) {
        if (visible) {
            walletImage.setVisibility(View.VISIBLE);
        } else {
            walletImage.setVisibility(View.GONE);
        }
    }

    /**
     * Broadcasts a ticket check to the wallet app. The current time goes out as BOUNCE_ID, and
     * RESULT_ACTION names the action that TicketResultReceiver listens for. ticket must be
     * non-null.
     */
    private void launchWalletCheck() {
        Intent ticketIntent = new Intent();
        ticketIntent.setAction("com.sec.android.wallet.action.CHECK_TICKET");
        ticketIntent.putExtra("TICKET_ID", ticket.TicketID);
        ticketIntent.putExtra("BOUNCE_ID", System.currentTimeMillis() + "");
        ticketIntent.putExtra("RESULT_ACTION", "com.sample.partners.action.CHECK_TICKET_RESULT");
        activity.sendBroadcast(ticketIntent);
    }

    /**
     * Handles only the check-result action. Code 100 marks the ticket valid and shows the show
     * icon; 200 marks it not valid and shows the add icon. Any other code keeps both the flag and
     * the image but still makes the icon visible.
     */
    public void onWalletResult(String action, String code) {
        if ("com.sample.partners.action.CHECK_TICKET_RESULT".equals(action)) {
            if ("100".equals(code)) {
                walletTicketValid = true;
                walletImage.setImageResource(R.drawable.show_wallet);
            } else if ("200".equals(code)) {
                walletTicketValid = false;
                walletImage.setImageResource(R.drawable.add_wallet);
            }
            setWalletVisible(true);
        }
    }

    /**
     * Opens the wallet app's detail screen when details is true and its download screen otherwise,
     * by explicit component name. startActivity throws ActivityNotFoundException if that component
     * is absent; onTicketIssued catches this, while the tap in onClick runs only after an install
     * check.
     */
    private void openWalletTicket(boolean details) {
        Intent ticketIntent = new Intent();

        ticketIntent.putExtra("TICKET_ID", ticket.TicketID);
        ticketIntent.putExtra("BOUNCE_ID", System.currentTimeMillis() + "");
        if (!details) {
            ticketIntent.setComponent(new ComponentName("com.sec.android.wallet",
                    "com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity"));
        } else {
            ticketIntent.setComponent(new ComponentName("com.sec.android.wallet",
                    "com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity"));
        }
        ticketIntent.putExtra("RESULT_ACTION", "com.sample.partners.action.VIEW_TICKET_RESULT");
        startActivity(ticketIntent);
    }

    /**
     * Disabled views and clicks that arrive before the first successful load are ignored, so the
     * cases below can use orderInfo without further checks.
     */
    @Override
    public void onClick(View v) {
        if(!v.isEnabled()){
            return;
        }

        if(orderInfo==null){
            return;
        }

        switch (v.getId()) {

            case R.id.btnreplayorder:
                // Pending analytics events are sent before the user leaves for the hotel page.
                AnalyticsTracker.getInstance().sendPendingEvents();
                openHotelForReorder();
                break;
            case R.id.btnToPay:
                if (orderInfo != null) {
                    TalkingDataTracker.trackEventWithLabel(activity, pageNumStr, "005", orderInfo.statusMsg);
                }
                // Chooses one of three payment screens, in this order: a server-provided
                // CommonPayData with an order id; a common-pay info built from the order when
                // IsGoCommonPay is set; otherwise the hotel payment screen with the order
                // attached. The result comes back under REQUEST_CODE_PAY_SCAN and reloads the
                // order.
                Intent payIntent = null;
                if (orderInfo != null && orderInfo.CommonPayData != null && !CommonUtils.isEmpty(orderInfo.CommonPayData.getOrderId())) {
                    payIntent = new Intent(activity, CommonPayActivityV2.class);
                    payIntent.putExtra("commonOrderInfo", orderInfo.CommonPayData);
                } else {
                    if (orderInfo.IsGoCommonPay) {
                        //通用支付
                        payIntent = new Intent(activity, CommonPayActivityV2.class);
                        CommonOrderInfo commonOrderInfo = new CommonOrderInfo("CitiGO", orderInfo.resno, orderInfo.orderTitle, orderInfo.totalPrice);
                        payIntent.putExtra("commonOrderInfo", commonOrderInfo);
                    } else {
                        payIntent = new Intent(activity, HotelPayActivity.class);
                        payIntent.putExtra("OrderId", orderInfo.resno);
                        payIntent.putExtra("businessId", "99");
                        payIntent.putExtra("OrderInfo", orderInfo);
                        payIntent.putExtra("payTotalPrice", orderInfo.totalPrice);
                    }
                }
                if (payIntent != null) {
                    payIntent.putExtra("prePageNumStr", pageNumStr);
                    startActivityForResult(payIntent, REQUEST_CODE_PAY_SCAN);
                    activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }
                break;

            case R.id.hotelInfoRL: // 酒店详情
                openHotelDetail(false);
                break;
            case R.id.hotelorder_detail_sale_layout_id: // 也是进入酒店详情
                openHotelDetail(true);
                break;
            case R.id.btndelorder:
                // The share-order condition decides both the prompt text, with msg_204 as the
                // fallback for an empty server text, and the delete call made on confirm. Shared
                // orders are deleted by resno, or by orderId when resno is empty, together with
                // ShareId. A successful delete finishes the activity through onOrderDeleted.
                boolean isShareOrder = orderInfo.IsShareOrder && orderInfo.ShareType == 2;
                String deleteHint;
                if (isShareOrder) {
                    deleteHint = CommonUtils.isEmpty(orderInfo.ShareOrderDeleteText) ? activity.getResources().getString(R.string.msg_204) : orderInfo.ShareOrderDeleteText;
                } else {
                    deleteHint = activity.getResources().getString(R.string.msg_205);
                }
                CommonDialogHelper.getInstance().showTwoTextButtons(activity,
                        null, null, deleteHint, "", null, "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppLogger.logError("", "");
                                if (orderInfo.IsShareOrder && orderInfo.ShareType == 2) {
                                    presenter.deleteShareOrder(!CommonUtils.isEmpty(orderInfo.resno) ? orderInfo.resno : orderInfo.orderId, orderInfo.ShareId);
                                } else {
                                    presenter.deleteOrder(orderInfo.resno, orderInfo.orderId);
                                }
                            }
                        }).show();
                break;
            case R.id.btnCancelOrder://订单cancel键
                TalkingDataTracker.trackEvent(activity, pageNumStr, "006");
                cancelOrder();
                break;
            case R.id.btnToEvaluateCheckIn://评论
                if (orderInfo == null) {
                    return;
                }
                if (orderInfo != null) {
                    Intent evaluationIntent = new Intent(activity, PostEvalutionActivity.class);
                    evaluationIntent.putExtra("PostEvalutionOrderInfo", orderInfo);
                    startActivityForResult(evaluationIntent, 1);
                }
                break;
            case R.id.layoutWallet:
                ShareApiUtils shareApiUtils = new ShareApiUtils();
                ShareApiUtils.ShareContent shareData = new ShareApiUtils.ShareContent(orderInfo.UnionPayShareTitle, orderInfo.UnionPayShareText, orderInfo.UnionPaySareImg, orderInfo.UnionPayShareURL);
                shareApiUtils.setShareData(activity, shareData, "", pageNumStr).showWalletPopup(view);
                break;
            case R.id.layout_hoteldetail_calltv:
            case R.id.layout_hoteldetail_callicon:
                // The permission helper is created on first use. Without the call permission a
                // request goes out, and onRequestPermissionsResult shows the popup once it is
                // granted.
                if (permissionHelper == null) {
                    permissionHelper = new PermissionHelper(activity);
                }

                if (permissionHelper.hasPermission(Manifest.permission.CALL_PHONE)) {
                    showHotelTelPop();
                } else {
                    MPermission.with(this)
                            .setRequestCode(PERMISSION_REQUEST_CALL_PHONE)
                            .permissions(Manifest.permission.CALL_PHONE)
                            .request();
                }
                break;
            case R.id.txtPriceDetail:
            case R.id.txtPriceDetail_icon:
                showPayDetail(orderInfo);
                break;
            case R.id.order_detial_layout_room_num_layout_id:
                selectRoom(false);
                break;

            case R.id.orderDetailBuyProductView:
                if (orderInfo != null && orderInfo.BookingProducts != null && !TextUtils.isEmpty(orderInfo.BookingProducts.RedirectUrl)) {
                    openWebPage(orderInfo.BookingProducts.RedirectUrl, "", "", -1);
                }
                break;

            case R.id.btnJourney:
                // Shareable orders reuse the cached share model, or request it with a loading
                // indicator and open the share screen on success. All other orders get the hotel
                // share popup.
                if (orderInfo.IsCanShareOrder) {
                    if (shareModel != null) {
                        openShareOrder();
                    } else {
                        requestShareOrder(true);
                    }
                } else {
                    shareHotel();
                }
                break;

            case R.id.btnSendSMS:
                sendSms(orderInfo.SendReserveMessage);
                break;
            case R.id.imgSamsung:
                // With the wallet app installed, an existing ticket id opens the ticket, and a
                // missing id asks the presenter to issue one, which is answered in onTicketIssued.
                // Without the app, the store link uses the device store's scheme when that store
                // app is installed and the market scheme otherwise.
                if (DisplayUtils.isAppInstalled(activity, "com.sec.android.wallet")) {
                    if (ticket != null && !TextUtils.isEmpty(ticket.TicketID)) {
                        openWalletTicket(walletTicketValid);
                    } else {
                        presenter.issueTicket(orderNumber);
                    }
                } else {
                    String marketURI = DisplayUtils.isAppInstalled(activity, "com.sec.android.app.samsungapps")
                            ? "samsungapps://ProductDetail/com.sec.android.wallet"
                            : "market://details?id=com.sec.android.wallet";

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(marketURI));
                    startActivity(intent);
                }
                break;
        }


    }

    /**
     * Builds the share content from the loaded order: a HotelInfo with id, name and address, and a
     * mini-program model. For type 6 orders the model's link, path and title come from the _Rent
     * fields, otherwise from the regular fields. Nothing happens before an order is loaded.
     */
    void shareHotel() {
        if (orderInfo != null) {
            TalkingDataTracker.trackEvent(activity, pageNumStr, "001");
            HotelInfo hotelInfo = new HotelInfo();
            hotelInfo.hotelID = orderInfo.hotelID;
            hotelInfo.address = orderInfo.hotelAddr;
            hotelInfo.hotelName = orderInfo.hotelName;
            ShareWXMiniProgramInfo shareModel = new ShareWXMiniProgramInfo();
            shareModel.setOpenID(orderInfo.XCXId);
            shareModel.setDes(orderInfo.XCXDes);
            shareModel.setPicUrl(orderInfo.XCXPicUrl);
            if (orderInfo.type == 6) {
                shareModel.setWebpageUrl(orderInfo.XCXWebpageUrl_Rent);
                shareModel.setPath(orderInfo.XCXPath_Rent);
                shareModel.setTitle(orderInfo.XCXTitle_Rent);
            } else {
                shareModel.setWebpageUrl(orderInfo.XCXWebpageUrl);
                shareModel.setPath(orderInfo.XCXPath);
                shareModel.setTitle(orderInfo.XCXTitle);
            }

            String imagePath = DisplayUtils.getImageUrl(getActivity(), orderInfo.HotelImage);
            ShareApiUtils shareApiUtils = new ShareApiUtils();
            ShareApiUtils.ShareContent shareData = new ShareApiUtils.ShareContent(orderInfo.ShareField1, imagePath, orderInfo.ShareHotelURL, hotelInfo, shareModel);
            shareApiUtils.setShareData(activity, shareData, "", pageNumStr).showSharePopup(view);
        }
    }

    /**
     * Reached only from openCheckInUrl, when the check-in step needs payment first. The confirm
     * button leads to goToPay.
     */
    private void showPayConfirm() {
        CommonDialogHelper.getInstance().showTwoTextButtons(activity,
                null, null, getResources().getString(R.string.msg_125),
                getResources().getString(R.string.msg_126), null,
                getResources().getString(R.string.msg_127),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToPay();
                    }
                }).show();
    }

    /**
     * Shorter version of the pay route in onClick. It skips CommonPayData, sends no payTotalPrice
     * extra and chooses between common pay and the hotel payment screen only by IsGoCommonPay. The
     * result reloads the order under REQUEST_CODE_PAY_SCAN, and orderInfo must already be loaded.
     */
    private void goToPay() {
        if (orderInfo != null) {
            TalkingDataTracker.trackEventWithLabel(activity, pageNumStr, "005", orderInfo.statusMsg);
        }
        Intent payIntent = null;
        if (orderInfo.IsGoCommonPay) {
            //通用支付
            payIntent = new Intent(activity, CommonPayActivityV2.class);
            CommonOrderInfo commonOrderInfo = new CommonOrderInfo("CitiGO", orderInfo.resno, orderInfo.orderTitle, orderInfo.totalPrice);
            if (payIntent != null) {
                payIntent.putExtra("commonOrderInfo", commonOrderInfo);
            }
        } else {
            payIntent = new Intent(activity, HotelPayActivity.class);
            payIntent.putExtra("OrderId", orderInfo.resno);
            payIntent.putExtra("businessId", "99");
            payIntent.putExtra("OrderInfo", orderInfo);
        }
        if (payIntent != null) {
            payIntent.putExtra("prePageNumStr", pageNumStr);
            startActivityForResult(payIntent, REQUEST_CODE_PAY_SCAN);
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    /**
     * The popup is created once, attached to rootContainer, and rebound with the current order on
     * each call. The sixth argument is true when the order has no activity code and a type of zero
     * or less; the last is true for type 6.
     */
    private void showPayDetail(OrderInfo info) {
        PayDetail data = info.PayDetail;
        if (payDetailPopup == null) {
            payDetailPopup = new OrderPriceDetailHelper(rootContainer, activity);
        }
        payDetailPopup.bindPayDetail(data, info.cardOrderInfo, info.IsActivityPointExchange, currencyText, info.roomNum, CommonUtils.isEmpty(info.activityCode) && info.type <= 0, info.type == 6);
        payDetailPopup.showDetail();
    }

    /**
     * Sums the prices of all breakfast entries in the pay detail, and sets isBuy when there is at
     * least one entry. With no order, no pay detail or no breakfast list, the new result is
     * returned unchanged.
     */
    private BuyBreakfastResult calcBreakfastTotal(OrderInfo info) {
        BuyBreakfastResult ret = new BuyBreakfastResult();

        if (info != null && info.PayDetail != null && info.PayDetail.BreakfastDetail != null) {
            ret.isBuy = (info.PayDetail.BreakfastDetail != null) && (info.PayDetail.BreakfastDetail.size() > 0);
            for (int k = 0; k < info.PayDetail.BreakfastDetail.size(); k++) {
                ret.totalPrice += info.PayDetail.BreakfastDetail.get(k).Price;
            }
        }

        return ret;
    }


    /**
     * Reads the hour-room promotion window from RENTROOM_PROMTIONTIME as start|end hours, falling
     * back to 8 and 18 when reading fails. A type 6 order opened while start <= current hour < end
     * gets promotionType HourRoom. Example: with 9|21, hour 9 qualifies and hour 21 does not.
     */
    private void openHotelDetail(boolean isOpenDetail) {
        Integer startTime = 8;
        Integer endTime = 18;
        try {
            if (AppEntity.GetInstance(activity) != null) {
                String[] temp = AppEntity.GetInstance(activity).RENTROOM_PROMTIONTIME.split("\\|");
                startTime = new Integer(temp[0]);
                endTime = new Integer(temp[1]);
            } else {
                startTime = new Integer(8);
                endTime = new Integer(18);
            }
        } catch (Exception e) {
        }
        TalkingDataTracker.trackEvent(activity, pageNumStr, "009");
        Intent hotelDetailIntent = new Intent(activity, BaseNewHotelDetailActivity.class);
        if (DisplayUtils.getCurrentHour() < endTime && DisplayUtils.getCurrentHour() >= startTime && orderInfo.type == 6) {
            hotelDetailIntent.putExtra("promotionType", "HourRoom");
        }
        hotelDetailIntent.putExtra("hotelID", orderInfo.hotelID);
        hotelDetailIntent.putExtra("source", "");
        hotelDetailIntent.putExtra("isEarlyMorningRoom", orderInfo.IsDawnRoomQuery);
        hotelDetailIntent.putExtra("prePageNumStr", pageNumStr);
        startActivity(hotelDetailIntent);
    }

    /**
     * Only a network state whose first element reads as false shows a toast with the second
     * element's message. A null result or a null first element falls through to the SMS path.
     * There the SMS app is opened through the mms-sms MIME type with the reservation text as
     * sms_body, and a failure to start it shows a toast.
     */
    private void sendSms(String reservemessage) {
        Object[] body = DisplayUtils.checkNetworkState(getActivity());
        String message = "";
        if ((body == null || body[0] == null || Boolean.parseBoolean(body[0].toString())) == false) {
            if (body[1] != null) {
                message = body[1].toString();
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } else {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("sms_body", reservemessage);
                startActivity(intent);

            } catch (Exception ex) {
                ToastUtils.show(activity, "");
            }
        }
    }

    /**
     * 跳转选房流程
     */
    private void selectRoom(boolean isOnline) {
        // Only patterns 0, 2, 3, 4 and 5 go on; all others do nothing. Paid type 6 orders cannot
        // pick a room once the current hour reaches MyApplication.sMaxLength. The offline path
        // requests a check-in URL. The online path loads recommended rooms, hands them to
        // SelfSelectRoomActivity through its static setter and starts it under code 2.
        switch (orderInfo.AutoRecommendPattern) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
                if (orderInfo != null
                        && orderInfo.type == 6
                        && orderInfo.isPayOk()
                        && DisplayUtils.getCurrentHour() >= MyApplication.sMaxLength) {

                    DialogHelper.showMessage(activity, "时租房订单超过" + MyApplication.sMaxLength + "点不能再选房!");
                } else {
                    if (!isOnline) {
                        openCheckInUrl();
                    } else {
                        // This local presenter shadows the field of the same name, so the
                        // order-detail presenter is not touched here.
                        SelfSelectPresenter presenter = new SelfSelectPresenter(getActivity(), orderInfo.resno, dialog);
                        presenter.setRecommendListener(new SelfSelectPresenter.OnRecommendListener() {
                            @Override
                            public void onRecommendLoaded(List<RecommendChamber> data) {
                                SelfSelectRoomActivity.setRecommendChambers(orderInfo, data);
                                Intent intent = new Intent(activity, SelfSelectRoomActivity.class);
                                startActivityForResult(intent, 2);
                            }

                            @Override
                            public void onRecommendRefresh() {
                                new CheckInLauncher().startCheckIn(HotelOrderDetailFragment.this, orderInfo);
                            }
                        });
                        presenter.requestRecommendChambers();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the check-in URL by resno, and only the URL callback acts on the answer. When
     * payment is needed, the pay confirmation comes first; otherwise a non-empty URL opens the
     * room page with the last-chosen-room flag set.
     */
    private void openCheckInUrl() {
        if (orderInfo != null) {
            new CheckInRoomPresenter(activity, null, new CheckInRoomPresenter.RoomSelectCallback() {
                @Override
                public void onCheckInUrl(GetCheckInUrlResp getCheckInUrlResp, boolean needPayment) {
                    if (needPayment) {
                        showPayConfirm();
                    } else {
                        if (getCheckInUrlResp != null && !CommonUtils.isEmpty(getCheckInUrlResp.getCheckinUrl())) {
                            openCheckInPage(true, getCheckInUrlResp.getCheckinUrl(), orderInfo.resno, null, "");
                        }
                    }
                }

                @Override
                public void onRoomLocked(SelectRoomResultResp resultResp) {

                }

                @Override
                public void onNeedPayment() {

                }

                @Override
                public void onLockFailed(String msg) {

                }

                @Override
                public void onSelectionResult(boolean success) {

                }
            }).requestCheckInUrl(orderInfo.resno);
        }
    }

    /**
     * Code 1 (the review screen) and REQUEST_CODE_PAY_SCAN always reload. The online check-in page
     * reloads only on RESULT_OK. A room selection updates the room row in place without reloading.
     * Other codes, such as 10 from the reorder screen, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // 评价
                refreshOrder(true);
                break;
            case REQUEST_CODE_RESELECT_ROOM_CHECKIN:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String selectRoomNum = data.getStringExtra("selectRoomNum");
                    if (!CommonUtils.isEmpty(selectRoomNum)) {
                        roomOptionText.setVisibility(View.VISIBLE);
                        roomOptionText.setText("已选房间为（" + selectRoomNum + "");
                        roomNumLayout.setVisibility(View.VISIBLE);
                        checkInNumbersText.setVisibility(View.GONE);
                        checkInButton.setVisibility(View.VISIBLE);
                        checkInButton.setText("");

                        if (orderInfo != null) {
                            // Setting the pattern to 2 locally keeps later selectRoom calls on the
                            // allowed path until the next reload replaces orderInfo.
                            orderInfo.AutoRecommendPattern = 2;
                        }
                    }
                }
                break;
            case REQUEST_CODE_PAY_SCAN:
                refreshOrder(true);
                break;
            case REQUEST_CODE_ONLINE_CHECKIN_PAY:// 在线值机
                if (resultCode == Activity.RESULT_OK) {
                    refreshOrder(true);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Three routes. Type 6 orders after the cutoff hour only get a message. Selected-style or
     * overseas orders get a confirm dialog whose confirm calls the presenter, ending in
     * onOrderCancelled. All others get CancelOrderFragment, added without a container and
     * committed allowing state loss, which reports back through onCancelled.
     */
    public void cancelOrder() {
        if (orderInfo != null && orderInfo.type == 6 && DisplayUtils.getCurrentHour() >= MyApplication.sMaxLength) {

            DialogHelper.showMessage(activity, "" + MyApplication.sMaxLength + "");
        } else if ((orderInfo != null && AlmenexUtils.isJingxuanCode(orderInfo.hotelStyle))
                || ("outland".equals(orderInfo != null ? orderInfo.HotelRegion : null))) {
            CommonDialogHelper.getInstance().showTwoTextButtons(activity,
                    null, null, getResources().getString(R.string.MSG_BOOKING_018),
                    "", null, "",

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.cancelOrder(orderInfo, orderId);
                        }
                    }).show();

        } else {
            CancelOrderFragment cancel = CancelOrderFragment.newInstance(this, orderInfo);
            Bundle bundle = new Bundle();
            bundle.putString("prePageNumStr", pageNumStr);
            cancel.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(cancel, null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Adds the order's spent points back to the cached guest's exPoint; for example, 500 points
     * plus a SpendPoint of 200 give 700. Empty and "0" values are skipped, and a non-numeric value
     * makes parseInt throw NumberFormatException.
     */
    private void addSpendPoints() {
        GuestInfo guestInfo = GuestInfo.GetInstance();
        if (guestInfo != null && orderInfo != null
                && !TextUtils.isEmpty(orderInfo.SpendPoint)
                && !orderInfo.SpendPoint.equals("0")) {
            AppLogger.logError("", "" + orderInfo.SpendPoint);
            guestInfo.exPoint = guestInfo.exPoint + Integer.parseInt(orderInfo.SpendPoint);
            GuestInfo.setInstance(guestInfo);
        }
    }

    /**
     * Handles a successful cancel reported by the presenter. It marks trips as changed, adds the
     * points back, sets sVersionCode to 1, shows the server message and refreshes the guest info.
     * With no goto target it notifies the listener, or without a listener pops the back stack or
     * finishes; with a target it opens the order list and finishes.
     */
    private void onPaySuccess(BaseResponse baseResult) {
        TripAddedFlag.setTripAdded(true);
        addSpendPoints();
        MyApplication.sVersionCode = 1;
        DialogHelper.toast(activity, baseResult.getMessage());
        DisplayUtils.refreshGuestInfo();

        if (TextUtils.isEmpty(gotoTarget)) {
            if (listener != null) {
                listener.onOrderChanged(true);
            } else {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    activity.finish();
                }
            }
        } else {
            Intent it = new Intent(activity, HotelOrderListActivity.class);
            activity.startActivity(it);
            activity.finish();
        }
    }

    private boolean isCancelStatus(String status) {
        return "".equals(status) || "".equals(status);
    }

    /**
     * Callback from CancelOrderFragment. One branch of the prePageName test reloads in place. The
     * other marks trips as changed, returns RESULT_OK with isCancerOrderFinsh set, and pops the
     * back stack only while state is not yet saved (popBackStack after onSaveInstanceState throws
     * IllegalStateException); otherwise it finishes the activity.
     */
    @Override
    public void onCancelled() {
        if ("".equals(prePageName)) {
            refreshOrder(true);
        } else {
            TripAddedFlag.setTripAdded(true);
            Intent intent = new Intent();
            intent.putExtra("isCancerOrderFinsh", true);
            activity.setResult(Activity.RESULT_OK, intent);
            if (!isStateSaved() && getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                activity.finish();
            }

        }

    }

    /**
     * Maps orderInfo.status to a label through the comparison chain below and appends
     * getStatusSuffix. A status that matches none of the comparisons gets an empty label with only
     * the suffix.
     */
    private void updateStatusText() {
        if (orderInfo != null) {
            String orderStatusName = "";
            String status = orderInfo.status;
            if ("".equals(status)) {
                orderStatusName = "";
            } else if ("".equals(status)) {
                orderStatusName = "";
            } else if ("".equals(status)) {
                orderStatusName = "";
            } else if ("".equals(status)) {
                orderStatusName = "";
            } else if ("".equals(status)) {
                orderStatusName = "";
            } else if ("".equals(status)) {
                orderStatusName = "";
            } else if ("".equals(status)) {
                orderStatusName = "";
            } else if ("".equals(status)) {
                orderStatusName = "";
            }
            orderStatusText.setText(orderStatusName + getStatusSuffix());
        }
    }

    /**
     * For credit-live orders that the credit handler accepts, it shows the auth button and hides
     * the pay and evaluate buttons. A tap starts the credit flow with a loading dialog held from
     * onStart to onFinish, and a non-empty URL on success opens a web page with TYPE 7. Other
     * credit-live orders with status "3" only hide the pay button.
     */
    private void setupAliCredit(final OrderInfo info) {
        if (info.IsAliCreditLiveOrder) {
            if (AliCreditHandler.isAliCreditLiveOrder(info)) {
                authButton = (Button) view.findViewById(R.id.hotelorder_detial_layout_auth_btn_id);
                authButton.setVisibility(View.VISIBLE);
                if (payButton != null) {
                    payButton.setVisibility(View.GONE);
                }
                evaluateButton.setVisibility(View.GONE);
                authButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AliCreditHandler.getInstance().startAliCredit(info, activity, new AliCreditHandler.AuthCallback() {
                            @Override
                            public void onStart() {
                                // Reassigns the shared dialog field, so onFinish dismisses this
                                // same dialog.
                                dialog = DialogHelper.showLoading(activity);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }

                            @Override
                            public void onFinish() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(String url) {
                                AppLogger.logError("", "onCreateBillSucc : " + url);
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
                });

            } else {
                // AliCreditLiveOrderStatus must be non-null here, or calling equals on it throws
                // NullPointerException.
                if (info.AliCreditLiveOrderStatus.equals("3")) {
                    if (payButton != null) {
                        payButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the gift-bag list when CommonUtils.isEmpty reports bags. Each bag gets an item view
     * titled with its name and count, plus rows for its first four goods. The first item gets a
     * 10dp top margin, and the detail section is shown at the end.
     */
    private void showGiftBags(List<GiftBagOrderDetail> giftbags) {
        if (!CommonUtils.isEmpty(giftbags)) {
            StringBuilder selectedGoods = new StringBuilder();
            giftBagSelectedLayout.removeAllViews();
            for (int i = 0; i < giftbags.size(); i++) {
                GiftBagOrderDetail giftbag = giftbags.get(i);
                LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.giftbag_orderdetaillayout, null);
                TextView titleText = (TextView) itemLayout.findViewById(R.id.gbItemTitle1);
                // OrderNum must parse as an int, or parseInt throws NumberFormatException. A count
                // above 1 is also added to each goods name.
                int ordernum = Integer.parseInt(giftbag.OrderNum);
                String itemTitle = giftbag.Name + "" + ordernum;
                titleText.setText(itemTitle);
                selectedGoods.append(itemTitle).append("");
                if (CommonUtils.isEmpty(giftbag.GoodsIdList)) {
                    // Bags without goods are left out of the list, because continue skips addView,
                    // although their title has already gone into selectedGoods.
                    continue;
                }

                LinearLayout lin1 = (LinearLayout) itemLayout.findViewById(R.id.gbItemContentLL1);
                TextView tv1 = (TextView) itemLayout.findViewById(R.id.gbItemContentTV1);
                LinearLayout lin2 = (LinearLayout) itemLayout.findViewById(R.id.gbItemContentLL2);
                TextView tv2 = (TextView) itemLayout.findViewById(R.id.gbItemContentTV2);
                LinearLayout lin3 = (LinearLayout) itemLayout.findViewById(R.id.gbItemContentLL3);
                TextView tv3 = (TextView) itemLayout.findViewById(R.id.gbItemContentTV3);
                LinearLayout lin4 = (LinearLayout) itemLayout.findViewById(R.id.gbItemContentLL4);
                TextView tv4 = (TextView) itemLayout.findViewById(R.id.gbItemContentTV4);
                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                lin3.setVisibility(View.GONE);
                lin4.setVisibility(View.GONE);
                for (int j = 0; j < giftbag.GoodsIdList.size(); j++) {
                    if (j == 0) {
                        lin1.setVisibility(View.VISIBLE);
                        tv1.setText(giftbag.GoodsIdList.get(j).Name + (ordernum > 1 ? "" + ordernum : ""));

                    } else if (j == 1) {
                        lin2.setVisibility(View.VISIBLE);
                        tv2.setText(giftbag.GoodsIdList.get(j).Name + (ordernum > 1 ? "" + ordernum : ""));
                    } else if (j == 2) {
                        lin3.setVisibility(View.VISIBLE);
                        tv3.setText(giftbag.GoodsIdList.get(j).Name + (ordernum > 1 ? "" + ordernum : ""));
                    } else if (j == 3) {
                        lin4.setVisibility(View.VISIBLE);
                        tv4.setText(giftbag.GoodsIdList.get(j).Name + (ordernum > 1 ? "" + ordernum : ""));
                    }

                }

                if (i == 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
                    params.setMargins(0, CommonUtils.dp2pxWithContext(activity, 10), 0, 0);
                    titleText.setLayoutParams(params);
                }
                giftBagSelectedLayout.addView(itemLayout);
            }

            if (!StringUtils.isBlank(selectedGoods.toString())) {
                selectedGoods.substring(0, selectedGoods.length() - 1);
            }
            // The tag holds the toggle state that the click listener reads. True means the next
            // tap shows the detail list with an up arrow; false means it shows the summary text
            // with a down arrow.
            giftBagSwitchImage.setTag(true);
            giftBagSelectedLayout.setVisibility(View.VISIBLE);

            giftBagSwitchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean showDetail = (boolean) v.getTag();
                    if (showDetail) {
                        giftBagSelectedText.setVisibility(View.GONE);
                        giftBagSelectedLayout.setVisibility(View.VISIBLE);
                        giftBagSwitchImage.setTag(false);
                        giftBagSwitchImage.setImageResource(R.drawable.icon_grey_arrow_up);
                    } else {
                        giftBagSelectedText.setVisibility(View.VISIBLE);
                        giftBagSelectedLayout.setVisibility(View.GONE);
                        giftBagSwitchImage.setTag(true);
                        giftBagSwitchImage.setImageResource(R.drawable.icon_grey_arrow_down);
                    }
                }
            });
            giftBagDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Appends frompg=2 with ? or &, and &isMapCheckin=1 when the last chosen room is to be reused;
     * for example, a/b becomes a/b?frompg=2&isMapCheckin=1. TITLE is put twice, and the second
     * putExtra wins. A null URL opens nothing. The result returns under
     * REQUEST_CODE_RESELECT_ROOM_CHECKIN.
     */
    private void openCheckInPage(boolean bUseLastRoomChosen, String checkUrl, String resno, String callback, String title) {
        if (checkUrl != null) {
            if (checkUrl.contains("?")) {
                checkUrl += "&";
            } else {
                checkUrl += "?";
            }
            checkUrl += "frompg=2";
            if (bUseLastRoomChosen)
                checkUrl += "&isMapCheckin=1";

            Intent intent = new Intent(activity, SelectCheckInRoomActivity.class);
            intent.putExtra("URL", checkUrl);
            intent.putExtra("TITLE", "");
            intent.putExtra(EXTRA_ORDER_ID, resno);
            if (callback != null)
                intent.putExtra("callBackUrl", callback);
            intent.putExtra("TITLE", title);
            startActivityForResult(intent, REQUEST_CODE_RESELECT_ROOM_CHECKIN);
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    /**
     * Opens a URL in the member-center web view, doing nothing for an empty URL. A positive
     * request code starts it for a result, so the -1 used for booking products opens it without
     * one. A null title is sent as an empty string.
     */
    private void openWebPage(String url, String title, String source, int pageRequestCode) {
        if (!CommonUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, MemberCenterWebViewActivity.class);

            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
            bundle.putString("URL", url);
            bundle.putString("title", title == null ? "" : title);
            bundle.putString("source", source);
            bundle.putString("prePageNumStr", pageNumStr);
            bundle.putSerializable("map", (Serializable) DisplayUtils.buildParamMap(activity));
            intent.putExtras(bundle);
            if (pageRequestCode > 0) {
                startActivityForResult(intent, pageRequestCode);
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Sums each night's PriceToCNY, multiplies by the room count, subtracts discountAmount and
     * adds the breakfast total. Example: nights of 300 and 320, 2 rooms, a discount of 40 and
     * breakfast of 60 give 620 × 2 − 40 + 60 = 1260. Returns 0 without per-day details, and
     * applies discount and breakfast only when the nightly sum is positive.
     */
    private float calcTotalPrice() {
        float priceResult = 0;
        if (orderInfo != null
                && orderInfo.PayDetail != null
                && !CommonUtils.isEmpty(orderInfo.PayDetail.PayDetail)) {

            for (EveryDayPayDetail day : orderInfo.PayDetail.PayDetail) {
                priceResult += day.PriceToCNY;
            }

            if (priceResult > 0) {
                priceResult = priceResult * orderInfo.roomNum;
                BuyBreakfastResult breakfastResult = calcBreakfastTotal(orderInfo);
                priceResult = priceResult - orderInfo.discountAmount + (breakfastResult != null ? breakfastResult.totalPrice : 0);
            }
        }

        return priceResult;

    }

    /**
     * Called by onPaySuccess with true after a successful cancel when no goto target was given;
     * this fragment then leaves closing to the listener.
     */
    public interface OrderChangeListener {
        public void onOrderChanged(boolean refresh);
    }

    /**
     * Routes presenter results into this fragment. A loaded order goes to showOrderInfo only while
     * the activity is usable, and both the finished and the error report call stopRefresh.
     */
    @NonNull
    OrderDetailPresenter.OrderDetailCallback createPresenterCallback() {
        return new OrderDetailPresenter.OrderDetailCallback() {
            @Override
            public void onOrderDetailLoaded(OrderInfo data, boolean refresh) {
                if (!DialogHelper.isActivityUsable(activity)) {
                    return;
                }
                showOrderInfo(data, refresh);
            }

            @Override
            public void onGiftBagOrdersLoaded(List<GiftBagOrderDetail> data) {
                // Gift bags are drawn only once findViews has set the layout.
                if (giftBagDetailLayout != null) {
                    showGiftBags(data);
                }
            }

            @Override
            public void onOrderCancelled(BaseResponse data) {
                // A successful cancel reported by the presenter takes the same exit path as
                // onPaySuccess.
                onPaySuccess(data);
            }

            @Override
            public void onTicketLoaded(TicketEntity data) {
                // The loaded ticket decides how the wallet icon looks.
                ticket = data;
                updateWalletIcon();
            }

            @Override
            public void onTicketIssued(String ticketId) {
                // A new ticket object is created when none was loaded. The new id is checked and
                // the download screen opened; any failure, including a missing wallet app, is
                // swallowed.
                if (ticket == null) {
                    ticket = new TicketEntity();
                }
                ticket.TicketID = ticketId;
                try {
                    launchWalletCheck();
                    openWalletTicket(false);
                } catch (Exception ex) {

                } catch (Throwable ex) {

                }
            }

            @Override
            public void onOrderDetailError() {
                stopRefresh();
            }

            @Override
            public void onOnlineCheckinLoaded(OrderDetailOnlineCheckinData checkinData, boolean showEntry) {
            }

            @Override
            public void onRequestFinished() {
                stopRefresh();
            }

            @Override
            public void onOrderDeleted() {
                // A deleted order leaves the page by finishing the activity.
                activity.finish();
            }
        };
    }

    /**
     * A granted call permission shows the phone popup. When it is denied and
     * shouldShowRequestPermissionRationale returns false, as it does after the user chose not to
     * be asked again, a dialog explains instead of asking again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CALL_PHONE:
                if (PermissionHelper.isGranted(grantResults)) {
                    showHotelTelPop();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                        CommonDialogHelper.showConfirm(activity, null, getResources().getString(R.string.msg_200),
                                "", null)
                                .show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Suffix appended to the status label, chosen by IsShareOrder. It is empty before any order is
     * loaded.
     */
    private String getStatusSuffix() {
        if (orderInfo == null) {
            return "";
        }
        return orderInfo.IsShareOrder ? "" : "";
    }

    /**
     * Same share condition that the delete prompt and the delete call in onClick check.
     */
    private boolean isShareOrder(OrderInfo orderInfo) {
        return orderInfo != null && orderInfo.IsShareOrder && orderInfo.ShareType == 2;
    }

    /**
     * 申请共遇
     */
    void requestShareOrder(boolean isLoading) {
        // Creates the requester once and asks for the share model with
        // orderInfo.ShareOrderRequest. The answer is cached in shareModel. A null model shows the
        // error text if there is one; a model opens the share screen.
        if (orderInfo != null) {
            if (shareOrderPresenter == null) {
                shareOrderPresenter = new ShareOrderRequester(activity, dialog, new ShareOrderRequester.ShareOrderCallback() {
                    @Override
                    public void onOrderShareModel(OrderShareModel orderShareModel, String errorMsg) {
                        shareModel = orderShareModel;
                        if (orderShareModel == null) {
                            if (!CommonUtils.isEmpty(errorMsg)) {
                                ToastUtils.show(activity.getApplicationContext(), errorMsg);
                            }
                        } else {
                            openShareOrder();
                        }
                    }

                    @Override
                    public void onShareOrders(ShareOrdersModel ordersModel, boolean isbRefresh) {

                    }

                    @Override
                    public void onResultList(OrderShareResultListModel listModel) {

                    }

                    @Override
                    public void onShareAlert(OrderShareAlertData shareAlertData) {

                    }

                    @Override
                    public void onOperateResult(String operateCode, OperateShareOrdersResult shareOrdersResult) {

                    }
                });
            }
            shareOrderPresenter.requestOrderShareModel(orderInfo.ShareOrderRequest, isLoading);
        }
    }

    /**
     * Passes the stay dates, the order number (or the order id when the number is empty), the
     * share model and its max share count, which is 0 when there is no model. Requires a loaded
     * orderInfo.
     */
    void openShareOrder() {
        Intent intent = new Intent(activity, ShareOrderActivity.class);
        intent.putExtra("checkInDate", orderInfo.startDate);
        intent.putExtra("checkOutDate", orderInfo.endDate);
        intent.putExtra("orderID", CommonUtils.isEmpty(orderNumber) ? orderId : orderNumber);
        intent.putExtra("orderShareModel", shareModel);
        intent.putExtra("maxShareCount", shareModel != null ? shareModel.getMaxShareCount() : 0);
        intent.putExtra("prePageNumStr", pageNumStr);
        startActivity(intent);
    }

    /**
     * Uses the same promotion window as openHotelDetail. The hotel page opens for a result under
     * code 10, which onActivityResult ignores.
     */
    private void openHotelForReorder() {
        if (orderInfo != null) {
            Integer startTime = 8;
            Integer endTime = 18;
            try {
                if (AppEntity.GetInstance(activity) != null) {
                    String[] temp = AppEntity.GetInstance(activity).RENTROOM_PROMTIONTIME.split("\\|");
                    startTime = new Integer(temp[0]);
                    endTime = new Integer(temp[1]);
                } else {
                    startTime = new Integer(8);
                    endTime = new Integer(18);
                }
            } catch (Exception e) {
            }
            Intent hotelDetilIntent = new Intent(activity, BaseNewHotelDetailActivity.class);
            if (DisplayUtils.getCurrentHour() < endTime && DisplayUtils.getCurrentHour() >= startTime && orderInfo.type == 6) {
                hotelDetilIntent.putExtra("promotionType", "HourRoom");
            }
            hotelDetilIntent.putExtra("hotelID", orderInfo.hotelID);
            hotelDetilIntent.putExtra("isEarlyMorningRoom", orderInfo.IsDawnRoomQuery);
            hotelDetilIntent.putExtra("source", "");
            startActivityForResult(hotelDetilIntent, 10);
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    /**
     * Forwards the wallet app's check-result broadcast, with its RESULT_CODE, to onWalletResult.
     * The fragment field must be set before a broadcast arrives.
     */
    private class TicketResultReceiver extends BroadcastReceiver {
        HotelOrderDetailFragment fragment;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("com.sample.partners.action.CHECK_TICKET_RESULT")) {
                fragment.onWalletResult(intent.getAction(), intent.getStringExtra("RESULT_CODE"));
            }
        }
    }

}
