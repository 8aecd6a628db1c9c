/*
 * Shows the detail page for one hotel stay order. It reads order ids and an optional action-bar
 * color from the fragment arguments. It asks a ScenarioDetailPresenter to load a ScenarioDetail
 * and fills five custom views from it. The presenter answers through one callback object, and each
 * non-null result replaces the shared scenarioDetail field that the click handlers read later.
 * Self-service clicks lead to payment, continued-stay, arrears, invoice and breakfast flows, each
 * of which opens another activity or dialog. Results for request codes 12, 13 and 14 come back
 * through onActivityResult, and a static TripAddedFlag set elsewhere makes onStart reload the
 * data.
 */
package com.almenex.htrip.htripv2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.alicredit.AliCreditHandler;
import com.almenex.hotel.order.createorder.InvoiceCheckActivity;
import com.almenex.hotel.order.createorder.model.PrivateInvoiceEntity;
import com.almenex.htrip.TripAddedFlag;
import com.almenex.htrip.continuelive.ContinueToLiveActivity;
import com.almenex.htrip.continuelive.complete.ContinueToLiveCompleteActivity;
import com.almenex.htrip.continuelive.model.ContinueRoomLog;
import com.almenex.htrip.htripv2.model.ScenarioDetail;
import com.almenex.htrip.htripv2.view.CVBreakfast;
import com.almenex.htrip.htripv2.view.CVHotelInfo;
import com.almenex.htrip.htripv2.view.CVManagerRecommend;
import com.almenex.htrip.htripv2.view.CVOtherService;
import com.almenex.htrip.htripv2.view.CVSelfService;
import com.almenex.htrip.invoice.InvoiceConfirmedActivity;
import com.almenex.htrip.invoice.PrePrintInvoiceActivity;
import com.almenex.htrip.multiphtrip.model.hotel.HotelSimpleInfo;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BreakfastModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.InvoiceModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.PayModule;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.utils.AppLogger;
import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.BaseActivity;
import com.gallalia.UI.Order.BuyBreakfastFragment;
import com.gallalia.biz.response.ReceiveTotalArrearageResponse;
import com.gallalia.entity.BuyBreakfastResult;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.OrderSummary;
import com.gallalia.pay.commonpay.CommonPayActivityV2;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.pay.hotelpay.HotelPayActivity;
import com.gallalia.widget.popupwindow.CVCommonDismissDialogPopupWindow;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class FMHtripDetail extends BaseFragment {

    /**
     * Copied from the arguments in onCreate. They keep their defaults (false or null) when the
     * fragment has no arguments, and orderId with receiveOrderId are passed unchanged to every
     * presenter load.
     */
    private boolean secondPage;
    private String orderId;
    private String receiveOrderId;
    /**
     * A color string handed to Color.parseColor, which throws IllegalArgumentException for text it
     * cannot parse. A hotel style color in the loaded detail later replaces it.
     */
    private String actionBarColor;

    private View actionBar;
    private ICFontTextView backView;
    private TextView checkinDateTv;
    private CVHotelInfo hotelInfoView;
    private CVSelfService selfServiceView;
    private CVManagerRecommend managerRecommendView;
    private CVOtherService otherServiceView;
    private CVBreakfast breakfastView;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Created once and reused when the view is built again, so its callback keeps writing into
     * this fragment's fields.
     */
    private ScenarioDetailPresenter presenter;
    /**
     * Latest loaded detail. It stays null until the first non-null load result, and many handlers
     * silently do nothing while it is null.
     */
    private ScenarioDetail scenarioDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default, so the load runs with null ids.
        Bundle bundle = getArguments();
        if (bundle != null) {
            secondPage = bundle.getBoolean("isSecondPage", false);
            orderId = bundle.getString("orderId");
            receiveOrderId = bundle.getString("receiveOrderId");
            actionBarColor = bundle.getString("actionBarColor");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inherited view is inflated only once. Later onCreateView calls reuse it, so the
        // views are looked up and the listeners attached only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.fm_htrip_detail, null);

            actionBar = view.findViewById(R.id.htripDetailActionBar);
            checkinDateTv = (TextView) view.findViewById(R.id.htripDetailCheckinDateTv);
            hotelInfoView = (CVHotelInfo) view.findViewById(R.id.htripDetailHotelInfoView);
            selfServiceView = (CVSelfService) view.findViewById(R.id.htripDetailSelfServiceView);
            managerRecommendView = (CVManagerRecommend) view.findViewById(R.id.htripDetailMangerRecommendView);
            otherServiceView = (CVOtherService) view.findViewById(R.id.htripDetailOtherServiceView);
            breakfastView = (CVBreakfast) view.findViewById(R.id.htripDetailBreakfastView);

            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fmHtripDetailRefreshView);
            refreshLayout.setColorSchemeResources(R.color.color_common_purple, R.color.color_0072bb);

            backView = (ICFontTextView) view.findViewById(R.id.htripDetailBackIv);

            // Must run after every findViewById above, because each listener setup dereferences
            // one of these views.
            initListeners();
        }

        if (presenter == null) {
            // Uses the inherited activity and dialog. Each load result comes back through
            // createScenarioListener.
            presenter = new ScenarioDetailPresenter(activity, createScenarioListener(), dialog);
        }

        // Runs on every onCreateView call, before the load, so the bar is colored while data is
        // still loading.
        if (!CommonUtils.isEmpty(actionBarColor)) {
            actionBar.setBackgroundColor(Color.parseColor(actionBarColor));
        }

        // The third argument is false for this load, for onStart and for the no-invoice reload,
        // and true for swipe refresh and the reloads after an invoice update or a breakfast
        // booking.
        presenter.loadScenarioDetail(orderId, receiveOrderId, false);

        // In a fragment onCreateView runs before onStart, so clearing the flag here stops onStart
        // from loading the same data a second time on first display.
        TripAddedFlag.setTripAdded(false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only if other code set the flag while this page was stopped. The flag is cleared
        // first so one setting causes one reload.
        if (TripAddedFlag.getTripAdded() && presenter != null) {
            TripAddedFlag.setTripAdded(false);
            presenter.loadScenarioDetail(orderId, receiveOrderId, false);
        }
    }

    private void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity instead of popping this fragment.
                activity.finish();
            }
        });

        selfServiceView.setListener(createSelfServiceListener());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops in onScenarioDetailLoaded, which calls stopRefreshing before
                // it looks at the result.
                presenter.loadScenarioDetail(orderId, receiveOrderId, true);
            }
        });

        breakfastView.setListener(new CVBreakfast.BreakfastListener() {
            @Override
            public void onBuyBreakfastConfirmed() {
                showBreakfastDialog();
            }

            @Override
            public void onPackageNumChanged(int packageNum) {
                // Each change of package count sends a new breakfast request. Success comes back
                // as onBreakfastBrought, which shows a toast and reloads.
                presenter.requestBreakfast(orderId, receiveOrderId, packageNum);
            }
        });

        hotelInfoView.setListener(new CVHotelInfo.OnRoomPhotoClickListener() {
            @Override
            public void onRoomPhotoClick() {
                openHotelDetail();
            }
        });
    }

    @NonNull
    private CVSelfService.SelfServiceListener createSelfServiceListener() {
        return new CVSelfService.SelfServiceListener() {
            @Override
            public void onPayRequested() {
                // If the detail, its self-service part or its pay module is missing, the click
                // does nothing.
                if (scenarioDetail != null && scenarioDetail.getSelfService() != null && scenarioDetail.getSelfService().getPayModule() != null) {
                    if (scenarioDetail.getOrderType() == 1) {
                    }
                    PayModule payModule = scenarioDetail.getSelfService().getPayModule();
                    // A payOK of 1 only shows a toast. Otherwise credit-live orders go to
                    // handleAliCreditPay, and every other order goes to startHotelPay.
                    if (payModule.getPayOK() == 1) {
                        ToastUtils.show(activity.getApplicationContext(), "客官，您已经支付过房费喽！");
                    } else if (payModule.isAliCreditLiveOrder()) {
                        handleAliCreditPay();
                    } else {
                        startHotelPay();
                    }
                }
            }

            @Override
            public void onContinualRoomRequested() {
                // The presenter answers in onContinueRoomLogLoaded, which picks the next page from
                // the log state.
                presenter.checkContinueRoomLog(scenarioDetail.getRsvnOrderId());
            }

            @Override
            public void onArrearagePayRequested() {
                // Sends the receive order id and the hotel id. The total comes back in
                // onArrearageLoaded.
                presenter.queryArrearage(scenarioDetail.getReceiveOrderID(), scenarioDetail.getHotelSimpleInfo().getID());
            }

            @Override
            public void onInvoiceRequested() {
                if (scenarioDetail != null && scenarioDetail.getSelfService() != null) {
                    InvoiceModule invoiceModule = scenarioDetail.getSelfService().getInvoiceModule();
                    if (invoiceModule != null) {
                        String invoiceState = invoiceModule.getInvoiceState();
                        // State strings pick the page. "0" and "1" open the selection page
                        // (request 12), "2" the pre-print page, "3" the confirmed page. Any other
                        // value, including null, does nothing, because the literal is the receiver
                        // of equals.
                        if ("0".equals(invoiceState) || "1".equals(invoiceState)) {
                            openInvoiceCheck(invoiceModule);
                        } else if ("2".equals(invoiceState)) {
                            // 预印发票
                            if (scenarioDetail != null && scenarioDetail.getHotelSimpleInfo() != null) {
                                // Only the hotel id and the reservation number are passed, and no
                                // result is requested.
                                Intent intent = new Intent(activity, PrePrintInvoiceActivity.class);
                                intent.putExtra("hotelId", scenarioDetail.getHotelSimpleInfo().getID());
                                intent.putExtra("resno", scenarioDetail.getRsvnOrderId());
                                startActivity(intent);
                            }
                        } else if ("3".equals(invoiceState)) {
                            if (scenarioDetail != null && scenarioDetail.getHotelSimpleInfo() != null) {
                                Intent intent = new Intent(activity, InvoiceConfirmedActivity.class);
                                intent.putExtra("hotelId", scenarioDetail.getHotelSimpleInfo().getID());
                                intent.putExtra("resno", scenarioDetail.getRsvnOrderId());
                                startActivity(intent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onBreakfastRequested() {
                showBreakfastDialog();
            }
        };
    }

    private void showBreakfastDialog() {
        if (scenarioDetail != null && scenarioDetail.getSelfService() != null) {
            BreakfastModule breakfastModule = scenarioDetail.getSelfService().getBreakfastModule();

            // Copies the inherited page number string. It is passed to the dialog as its last
            // argument.
            String serial = pageNumStr;
            // Every dialog argument comes from the breakfast module and the detail, and orderType
            // == 1 becomes a boolean flag. It is shown through the child fragment manager, so the
            // dialog belongs to this fragment.
            BuyBreakfastFragment.newInstance(
                    scenarioDetail.getRsvnOrderId(), scenarioDetail.getReceiveOrderID(),
                    breakfastModule.getBuyBreakfastMaxCount(),

                    breakfastModule.getBuyBreakfastComment(), true, new BuyBreakfastFragment.BreakfastCallback() {
                        @Override
                        public void onBreakfastResult(BuyBreakfastResult result) {
                        }
                    }, breakfastModule.getBreakfastDiscount(), scenarioDetail.getOrderType() == 1,
                    breakfastModule.getBreakfastPrice(), breakfastModule.getCurbreakfastInfo(), scenarioDetail.getHotelSimpleInfo().getID(),
                    scenarioDetail.getCheckInDate(), serial).show(getChildFragmentManager(), null);
        }
    }

    @NonNull
    private ScenarioDetailPresenter.ScenarioDetailCallback createScenarioListener() {
        return new ScenarioDetailPresenter.ScenarioDetailCallback() {
            @Override
            public void onScenarioDetailLoaded(ScenarioDetail detail) {
                // Stops the spinner before the null check, so a null result still ends a
                // pull-to-refresh.
                stopRefreshing();
                if (detail != null) {
                    scenarioDetail = detail;
                    // If the date cannot be parsed, checkInDate stays null and weekdayName stays
                    // empty. getCheckInDateText(null) then returns "", and the label becomes a
                    // single space.
                    Date checkInDate = null;
                    String weekdayName = "";
                    try {
                        checkInDate = DisplayUtils.SERVER_DATE_FORMAT.parse(detail.getCheckInDate());
                        weekdayName = getWeekdayName(checkInDate);
                    } catch (ParseException ignored) {
                    }
                    // The hotel style color overrides the color given in the arguments whenever
                    // the detail carries a non-empty one.
                    if (detail.getHotelSimpleInfo() != null && !CommonUtils.isEmpty(detail.getHotelSimpleInfo().getHotelStyleBGColor())) {
                        actionBar.setBackgroundColor(Color.parseColor(detail.getHotelSimpleInfo().getHotelStyleBGColor()));
                    }
                    // For example, a check-in date equal to the current day gives "今天" plus a
                    // space plus the weekday resource string.
                    checkinDateTv.setText(getCheckInDateText(checkInDate) + " " + weekdayName);

                    // All five views get the same inherited page number string along with their
                    // part of the detail.
                    hotelInfoView.setData(detail, pageNumStr);
                    selfServiceView.setData(detail, pageNumStr);
                    otherServiceView.setData(detail.getOtherService(), detail.getReceiveOrderID(), detail.getRoomNo(), detail.getOrderType(), detail.getHotelSimpleInfo(), pageNumStr);
                    breakfastView.setData(detail.getSelfService().getBreakfastModule(), pageNumStr);
                    managerRecommendView.setData(detail.getManagerRecommend(), pageNumStr, detail.getOrderType());

                }
            }

            @Override
            public void onContinueRoomLogLoaded(ContinueRoomLog log) {
                // A null log is ignored, so nothing opens.
                if (log != null) {
                    openContinueToLive(log);
                }
            }

            @Override
            public void onArrearageLoaded(ReceiveTotalArrearageResponse response) {
                // A positive total starts a payment. Zero or a negative total only shows a toast.
                float arrearage = response.getReceiveTotalArrearage().TotalArrearage;
                //PayArrears
                if (arrearage > 0) {
                    if (scenarioDetail != null) {
                        // isCitiGoOrder both tests and acts: for hotel style 13 it starts
                        // CommonPayActivityV2 itself and returns true. HotelPayActivity is
                        // therefore built only for other styles, and both paths use request code
                        // 14. The transition override below runs in either case.
                        if (!isCitiGoOrder(arrearage)) {
                            Intent intent = new Intent(activity, HotelPayActivity.class);
                            intent.putExtra("OrderId", scenarioDetail.getRsvnOrderId());
                            intent.putExtra("payTotalPrice", arrearage);

                            OrderSummary orderSummary = new OrderSummary();
                            orderSummary.ReceiveOrderID = scenarioDetail.getReceiveOrderID();
                            orderSummary.OrderID = scenarioDetail.getRsvnOrderId();
                            orderSummary.HotelID = scenarioDetail.getHotelSimpleInfo().getID();
                            intent.putExtra("OrderSummary", orderSummary);

                            // "PayArrears" marks this payment as arrears, while startHotelPay
                            // sends "99".
                            intent.putExtra("businessId", "PayArrears");
                            startActivityForResult(intent, 14);
                        }
                        activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);
                    }
                } else {
                    ToastUtils.show(activity.getApplicationContext(), "当前没有欠费, 对于刚产生的费用，系统可能存在延迟,去前台进一步核实。");
                }
            }

            @Override
            public void onInvoiceUpdated(boolean success) {
                // Reloads whether or not the update succeeded, so the page shows what the server
                // holds.
                presenter.loadScenarioDetail(orderId, receiveOrderId, true);
            }

            @Override
            public void onBreakfastBrought() {
                ToastUtils.show(activity.getApplicationContext(), "预约成功!");
                presenter.loadScenarioDetail(orderId, receiveOrderId, true);
            }
        };
    }

    /**
     * Calendar numbers the days from Sunday as 1 to Saturday as 7, and each number maps to its own
     * string resource. The result depends on the default time zone, and any other value gives "".
     */
    private String getWeekdayName(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        String week = "";
        switch (dayOfWeek) {
            case 1:
                week = activity.getResources().getString(R.string.str_366);
                break;
            case 2:
                week = activity.getResources().getString(R.string.str_360);
                break;
            case 3:
                week = activity.getResources().getString(R.string.str_361);
                break;
            case 4:
                week = activity.getResources().getString(R.string.str_362);
                break;
            case 5:
                week = activity.getResources().getString(R.string.str_363);
                break;
            case 6:
                week = activity.getResources().getString(R.string.str_364);
                break;
            case 7:
                week = activity.getResources().getString(R.string.str_365);
                break;
        }
        return week;
    }

    private void handleAliCreditPay() {
        // Reached only from onPayRequested, which has already checked that the pay module is
        // non-null. The status must be non-empty before parsing.
        if (scenarioDetail != null && scenarioDetail.getSelfService() != null
                && scenarioDetail.getSelfService().getPayModule().isAliCreditLiveOrder() &&
                !CommonUtils.isEmpty(scenarioDetail.getSelfService().getPayModule().getAliCreditLiveOrderStatus())) {

            // The status must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise.
            int orderStatus = Integer.parseInt(scenarioDetail.getSelfService().getPayModule().getAliCreditLiveOrderStatus());

            // 3 and 2 only show toasts, 1 and 4 create a bill, and 5 falls back to the normal
            // hotel payment. Any other status does nothing.
            switch (orderStatus) {
                case 3:
                    ToastUtils.show(activity.getApplicationContext(), "客官，您的信用住订单已经授权成功");
                    break;
                case 2:
                    ToastUtils.show(activity.getApplicationContext(), "客官，您的信用住订单正在授权确认中！");
                    break;
                case 1:
                case 4:
                    AliCreditHandler.getInstance().createAliCreditBill(scenarioDetail.getRsvnOrderId(), activity, new AliCreditHandler.AuthCallback() {
                        @Override
                        public void onStart() {
                            // Replaces the inherited dialog field with a loading dialog. onFinish
                            // dismisses whatever that field holds at that time.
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
                            AppLogger.logError("htripDetail", "onCreateBillSucc : " + url);
                            // The bill URL opens in BaseActivity with TYPE 7. An empty URL opens
                            // nothing, though it is still logged.
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(activity, BaseActivity.class);
                                intent.putExtra("URL", url);
                                intent.putExtra("isShowFlash", true);
                                intent.putExtra("TYPE", 7);
                                startActivity(intent);
                            }
                        }
                    }, false);
                    break;
                case 5:
                    startHotelPay();
                    break;
            }
        }
    }

    private void startHotelPay() {
        Intent intent = null;
        //是否citigo
        if (scenarioDetail != null && scenarioDetail.getHotelSimpleInfo() != null && scenarioDetail.getHotelSimpleInfo().getHotelStyle() == 13) {
            float payAmount = 0;
            if (scenarioDetail != null && scenarioDetail.getSelfService().getPayModule() != null) {
                payAmount = scenarioDetail.getSelfService().getPayModule().TotalPrice;
            }
            CommonOrderInfo info = new CommonOrderInfo("CitiGO", scenarioDetail.getRsvnOrderId(), "", payAmount);
            intent = new Intent(activity, CommonPayActivityV2.class);
            if (null != intent) {
                intent.putExtra("commonOrderInfo", info); // 支付所需信息
            }
        } else {
            intent = new Intent(activity, HotelPayActivity.class);
            intent.putExtra("OrderId", scenarioDetail != null ? scenarioDetail.getRsvnOrderId() : null);
            intent.putExtra("businessId", "99");
        }

        if (intent != null) {
            // Both paths use request code 13. A successful result there marks the order paid
            // locally without reloading.
            intent.putExtra("prePageNumStr", pageNumStr);
            startActivityForResult(intent, 13);
            activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);
        }
    }

    private void openContinueToLive(ContinueRoomLog log) {
        // Log state 0 or 1 opens the completion page and state 2 the continue page. Any other
        // state opens nothing.
        switch (log.getState()) {
            case 0:
            case 1:
                // The log object itself gets the hotel id and room number before it goes into the
                // intent.
                log.setHotelId(scenarioDetail.getHotelSimpleInfo().getID());
                log.setRoomNum(scenarioDetail.getRoomNo());
                Intent intent = new Intent(activity, ContinueToLiveCompleteActivity.class);
                intent.putExtra("continueRoomLog", log);

                intent.putExtra("currencyCode", scenarioDetail.getHotelSimpleInfo().getCurrencyCode());
                intent.putExtra("hotelstyle", scenarioDetail.getHotelSimpleInfo().getHotelStyle() + "");

                startActivity(intent);
                activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);
                break;
            case 2:
                Intent intentContinue = new Intent(activity, ContinueToLiveActivity.class);

                OrderSummary orderSummary = new OrderSummary();
                orderSummary.CheckInDate = scenarioDetail.getCheckInDate();
                orderSummary.CheckOutDate = scenarioDetail.getCheckOutDate();
                orderSummary.RoomType = scenarioDetail.getRoomType();
                orderSummary.HotelID = scenarioDetail.getHotelSimpleInfo().getID();
                orderSummary.OrderID = scenarioDetail.getRsvnOrderId();
                orderSummary.hotelStyleInt = scenarioDetail.getHotelSimpleInfo().getHotelStyle();
                // The single room number of this order is wrapped in a one-element array.
                orderSummary.SelectedRoomNum = new String[]{scenarioDetail.getRoomNo()};
                orderSummary.CurrencyCode = scenarioDetail.getHotelSimpleInfo().getCurrencyCode();

                intentContinue.putExtra(ContinueToLiveActivity.EXTRA_ORDER_SUMMARY, orderSummary);
                intentContinue.putExtra(ContinueToLiveActivity.EXTRA_CONTINUE_ROOM_LOG, log);
                startActivity(intentContinue);
                activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);
                break;
        }
    }

    /**
     * Has a side effect: for hotel style 13 it launches the payment page itself with request code
     * 14 before returning true. Callers must not start a second payment when it returns true.
     */
    private boolean isCitiGoOrder(float payAmount) {
        boolean isCitiGoOrder = false;

        HotelSimpleInfo hotelSimpleInfo = scenarioDetail.getHotelSimpleInfo();
        if (hotelSimpleInfo != null && hotelSimpleInfo.getHotelStyle() == 13) {
            CommonOrderInfo orderInfo = new CommonOrderInfo("CitiGO", scenarioDetail.getRsvnOrderId(), "", payAmount);
            Intent intent = new Intent(activity, CommonPayActivityV2.class);
            intent.putExtra("commonOrderInfo", orderInfo);
            startActivityForResult(intent, 14);
            isCitiGoOrder = true;
        }
        return isCitiGoOrder;
    }

    private void openInvoiceCheck(InvoiceModule invoiceModule) {
        if (scenarioDetail != null && scenarioDetail.getHotelSimpleInfo() != null) {
            // 打开发票选择页面
            Intent intent = new Intent(activity, InvoiceCheckActivity.class);
            intent.putExtra("TaxPayerText", invoiceModule.getTaxPayerText());
            intent.putExtra("orderId", scenarioDetail.getRsvnOrderId());
            intent.putExtra("hotelId", scenarioDetail.getHotelSimpleInfo().getID());
            // The switch control is shown only when no invoice title is stored yet.
            intent.putExtra("isShowSwitchInvoice", CommonUtils.isEmpty(invoiceModule.getInvoiceTitle()));
            intent.putExtra("invoiceCheckTitle", invoiceModule.getInvoiceTitle());
            intent.putExtra("invoiceCheckType", invoiceModule.getInvoiceType());
            intent.putExtra("prePageNumStr", pageNumStr);
            // The chosen title comes back as request 12 and is handed to saveInvoice.
            startActivityForResult(intent, 12);
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result other than RESULT_OK is ignored, so cancelled pages change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 12:
                if (data != null) {
                    // A missing extra counts as wanting an invoice.
                    boolean isNeedInvoice = data.getBooleanExtra("isNeedInvoice", true);
                    InvoiceTitle currentSelectInvoice = (InvoiceTitle) data.getSerializableExtra("currentSelectInvoice");
                    PrivateInvoiceEntity privateTmp = (PrivateInvoiceEntity) data.getSerializableExtra("privateInvoice");
                    saveInvoice(currentSelectInvoice, privateTmp, isNeedInvoice);
                }
                break;
            case 13:
                if (data != null) {
                    boolean paySuccess = data.getBooleanExtra("isPaySuccess", false);
                    if (paySuccess) {
                        // Marks the order paid in the cached detail and redraws only the
                        // self-service view, with no server reload.
                        scenarioDetail.getSelfService().getPayModule().setPayOK(1);
                        selfServiceView.setData(scenarioDetail, pageNumStr);
                    }
                }
                break;
            case 14:
                // 展示支付提示
                CVCommonDismissDialogPopupWindow pop = new CVCommonDismissDialogPopupWindow(getActivity());
                pop.show("支付成功", getActivity().getWindow().getDecorView());
                break;
        }
    }

    /**
     * When no invoice is wanted, it reloads from the server. When one is wanted but neither title
     * is given, it returns without redrawing. Otherwise it sends the update and changes the cached
     * module right away: a company title sets type 0, a private one sets type 1, and both set
     * state "1".
     */
    public void saveInvoice(InvoiceTitle currentSelectInvoice, PrivateInvoiceEntity privateTmp, boolean isNeedInvoice) {
        InvoiceModule invoiceModule = null;
        if (scenarioDetail != null && scenarioDetail.getSelfService() != null) {
            invoiceModule = scenarioDetail.getSelfService().getInvoiceModule();
        }

        if (invoiceModule != null) {
            if (!isNeedInvoice) {
                presenter.loadScenarioDetail(orderId, receiveOrderId, false);
            } else {
                // Returns before the redraw, so the view keeps its previous state.
                if (currentSelectInvoice == null && privateTmp == null) {
                    return;
                }

                presenter.updateInvoice(scenarioDetail.getRsvnOrderId(), scenarioDetail.getHotelSimpleInfo().getID(), currentSelectInvoice, privateTmp);

                // If both titles are given, the company title wins for the local copy, while the
                // update request carries both.
                if (currentSelectInvoice != null) {
                    invoiceModule.setInvoiceTitle(currentSelectInvoice.Title);
                    invoiceModule.setInvoiceState("1");
                    invoiceModule.setInvoiceType(0);
                    scenarioDetail.getSelfService().setInvoiceModule(invoiceModule);
                } else if (privateTmp != null) {
                    invoiceModule.setInvoiceTitle(privateTmp.TaxpayerName);
                    invoiceModule.setInvoiceState("1");
                    invoiceModule.setInvoiceType(1);
                    scenarioDetail.getSelfService().setInvoiceModule(invoiceModule);
                }

            }
            selfServiceView.setData(scenarioDetail, pageNumStr);
        }
    }

    /**
     * Guarded because it can run before the view exists and is also called from onDestroy.
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private String getCheckInDateText(Date checkIn) {
        String checkInDate;

        // A null date, for example after a parse failure, gives an empty label.
        if (checkIn == null) {
            checkInDate = "";
        } else {
            // Today and tomorrow come from the current time and are compared as (year,
            // day-of-year) pairs. On the last day of a year, tomorrow is day 1 of the next year,
            // and it still matches.
            Calendar c = Calendar.getInstance();
            int todayYear = c.get(Calendar.YEAR);
            int today = c.get(Calendar.DAY_OF_YEAR);
            c.add(Calendar.DAY_OF_YEAR, 1);
            int tomorrowYear = c.get(Calendar.YEAR);
            int tomorrow = c.get(Calendar.DAY_OF_YEAR);

            c.setTime(checkIn);
            int checkInYear = c.get(Calendar.YEAR);
            int checkInDay = c.get(Calendar.DAY_OF_YEAR);
            if (today == checkInDay && todayYear == checkInYear) {
                checkInDate = "今天";
            } else if (tomorrow == checkInDay && tomorrowYear == checkInYear) {
                checkInDate = "明天";
            } else {
                // Dates other than today and tomorrow use the shared display format.
                checkInDate = DisplayUtils.DISPLAY_DATE_FORMAT.format(checkIn);
            }
        }
        return checkInDate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any running refresh spinner when the fragment is destroyed.
        stopRefreshing();
    }

    private void openHotelDetail() {
        // Does nothing until a detail with hotel info is loaded. The simple class name tells the
        // hotel page which page opened it.
        if (scenarioDetail != null && scenarioDetail.getHotelSimpleInfo() != null) {
            HotelSimpleInfo hotelSimpleInfo = scenarioDetail.getHotelSimpleInfo();
            Intent intent = new Intent(activity, BaseNewHotelDetailActivity.class);
            intent.putExtra("hotelID", hotelSimpleInfo.getID());
            intent.putExtra("source", FMHtripDetail.class.getSimpleName());
            intent.putExtra("prePageNumStr", pageNumStr);
            startActivity(intent);
        }
    }
}
