/*
 * A header LinearLayout for the booking-result screen: it inflates its children once, then setData
 * picks one display branch from the booking data (credit-authorization order, points-only room,
 * paid order or unpaid order) and fills in the status, amount, payment breakdown and reminder
 * views. All clicks go through one shared onClickListener. Some are passed on to the host's
 * OnCreateOrderSuccessHeaderListener, and others start payment or room-selection screens directly
 * through the host Context, which is cast to Activity. For must-pay orders, refreshPayTimeHandler
 * re-renders a countdown through setLimitTimeStr until limitTime reaches zero, and
 * removeHandlerMessage cancels pending ticks. setData must run before any click that reads
 * bookingCompleteLocalDataInfo.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.order.bookingsuccess.BookOrderSuccessActivity;
import com.almenex.hotel.order.bookingsuccess.model.AliCreditAuthInfo;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.utils.AlmenexUtils;
import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.UI.Order.CheckInLauncher;
import com.gallalia.UI.SelectCheckInRoomActivity;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.OrderInfo;
import com.gallalia.hotel.selfselectroom.SelfSelectRoomActivity;
import com.gallalia.hotel.selfselectroom.SelfSelectPresenter;
import com.gallalia.hotel.selfselectroom.mode.RecommendChamber;
import com.gallalia.pay.commonpay.CommonPayActivityV2;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.pay.hotelpay.HotelPayActivity;

import java.util.List;

/**
 * 创单结果页头部
 * 
 */
public class CVCreateOrderSuccessHeader extends LinearLayout {
    /**
     * Host context saved by init; onLinePay, selfSelectRoom and the click handler cast it to
     * Activity to start screens and finish the host.
     */
    private Context context;
    /**
     * Starts as the resource default in init; setData may replace it with the order's
     * CurrencyCode. Every ${currency_code} placeholder in this view is filled from this field.
     */
    private String currencyCode; // 货币符号,默认是人民币

    /** 关闭按钮 */
    private ICFontTextView closeIv;

    /** 是否付款信息 */
    private ImageView payStateIv;
    private TextView payStateTv;
    private TextView payMoneyInfoTv;

    /** 付款明细 */
    private View payPriceInfoView;
    private TextView costPointTv;
    private TextView costRedBagTv;
    private TextView costValueCardTv;
    private TextView costThridTv;

    /** 检查订单明细 */
    private TextView checkOrderDetialTv;

    /** 温馨提醒 */
    private TextView remindTv;

    /** 立即付款 */
    private TextView payOnlineTv;

    /** 逾期授权重新授权 */
    private TextView aliCreditReAuthTv;

    /**
     * Looked up through this view rather than rootView. This is the same lookup, because inflate
     * with this as parent returns this.
     */
    private TextView recommendRoomTv;

    /** 自助选房请求使用的Dialog */
    private Dialog dialog = null;

    /** 刷新最晚支付时间的消息what */
    private final int MESSAGE_WHAT_REFRESH_LIMIT_PAY_TIME = 0x01;
    /**
     * Countdown value. setData sets it to PrepaidOrderHoldHours * 60, each handler tick subtracts
     * one, and setLimitTimeStr splits it with /60 and %60. For example, a hold of 2 gives 120,
     * shown as "02:00", and after one tick 119, shown as "01:59".
     */
    private long limitTime;

    private String pageNum;

    /**
     * Null until setData. onLinePay checks for null, but the click paths, showCheckInBtn and
     * setIsShowSelfSelectRoomBtn dereference it directly.
     */
    private BookingCompleteLocalDataInfo bookingCompleteLocalDataInfo;
    /**
     * Optional; each forwarding click checks for null, so without a listener those buttons do
     * nothing.
     */
    private OnCreateOrderSuccessHeaderListener onCreateOrderSuccessHeaderListener;

    /**
     * All three constructors run init, so the child views and the click wiring exist no matter how
     * the view is created.
     */
    public CVCreateOrderSuccessHeader(Context context) {
        super(context);

        init(context);
    }

    public CVCreateOrderSuccessHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CVCreateOrderSuccessHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public void setOnCreateOrderSuccessHeaderListener(OnCreateOrderSuccessHeaderListener onCreateOrderSuccessHeaderListener) {
        this.onCreateOrderSuccessHeaderListener = onCreateOrderSuccessHeaderListener;
    }

    /**
     * Inflates the layout into this view, caches the child views that setData changes, and
     * registers the shared onClickListener on five views.
     */
    private void init(Context context) {
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.create_order_success_header, this);

        closeIv = rootView.findViewById(R.id.create_order_success_header_close_img);

        payStateIv = rootView.findViewById(R.id.create_order_success_pay_state_icon_iv_id);
        payStateTv = rootView.findViewById(R.id.create_order_success_pay_state_tv_id);
        payMoneyInfoTv = rootView.findViewById(R.id.create_order_success_pay_price_tv_id);

        payPriceInfoView = rootView.findViewById(R.id.create_order_success_price_info_layout_id);
        costPointTv = rootView.findViewById(R.id.create_order_success_point_tv_id);
        costRedBagTv = rootView.findViewById(R.id.create_order_success_redbag_tv_id);
        costValueCardTv = rootView.findViewById(R.id.create_order_success_value_card_tv_id);
        costThridTv = rootView.findViewById(R.id.create_order_success_thrid_pay_tv_id);

        checkOrderDetialTv = rootView.findViewById(R.id.create_order_success_check_order_detial_tv_id);

        remindTv = rootView.findViewById(R.id.create_order_success_remind_tv_id);

        payOnlineTv = rootView.findViewById(R.id.create_order_success_pay_online_tv_id);
        aliCreditReAuthTv = rootView.findViewById(R.id.create_order_success_ali_credit_reauth_tv_id);

        recommendRoomTv = findViewById(R.id.create_order_success_remind_room_info_tv_id);

        closeIv.setOnClickListener(onClickListener);
        checkOrderDetialTv.setOnClickListener(onClickListener);
        payOnlineTv.setOnClickListener(onClickListener);
        aliCreditReAuthTv.setOnClickListener(onClickListener);
        // The self-select-room button is only wired here and never stored, so nothing in this
        // class changes its visibility.
        rootView.findViewById(R.id.create_order_success_self_select_room_tv_id).setOnClickListener(onClickListener);

        // Default currency in effect until setData, or kept when setData skips the override.
        currencyCode = getResources().getString(R.string.str_rmb);
    }

    /**
     * Does nothing before setData. Orders whose hotelStyle passes isCitigo open
     * CommonPayActivityV2 with a CommonOrderInfo built from a fixed tag, resno, title and
     * totalPrice; all other orders open HotelPayActivity with total price, resno as OrderId,
     * business id "99" and reserveSuccess. Either way the host is then finished.
     */
    public void onLinePay() {
        if (null == bookingCompleteLocalDataInfo) {
            return;
        }
        OrderInfo orderInfo = bookingCompleteLocalDataInfo.getOrderInfo();
        if (orderInfo != null && AlmenexUtils.isCitigo(orderInfo.hotelStyle)) {
            CommonOrderInfo commonOrderInfo = new CommonOrderInfo("CitiGO", orderInfo.resno,
                    orderInfo.orderTitle, orderInfo.totalPrice);
            Intent intent = new Intent(context, CommonPayActivityV2.class);
            intent.putExtra("commonOrderInfo", commonOrderInfo);
            context.startActivity(intent);
        } else {
            Intent payIntent = new Intent(context, HotelPayActivity.class);
            payIntent.putExtra("payTotalPrice", bookingCompleteLocalDataInfo.getOrderInfo().totalPrice);
            payIntent.putExtra("OrderId", bookingCompleteLocalDataInfo.getOrderInfo().resno);
            payIntent.putExtra("businessId", "99");
            payIntent.putExtra("reserveSuccess", true);
            context.startActivity(payIntent);
        }
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);
        ((Activity) context).finish();
    }

    /**
     * Acts only when the order has IsOpenCheckIn set. A false flag opens the web room picker with
     * its map flag set to true, so the URL gets isMapCheckin=1. A true flag first requests
     * recommended rooms through SelfSelectPresenter, using the dialog passed to setData.
     */
    private void selfSelectRoom(boolean isMapCheckin) {
        if (bookingCompleteLocalDataInfo != null && bookingCompleteLocalDataInfo.getOrderInfo() != null && bookingCompleteLocalDataInfo.getOrderInfo().IsOpenCheckIn) {
            final OrderInfo orderInfo = bookingCompleteLocalDataInfo.getOrderInfo();
            if (!isMapCheckin) {
                gotoH5SelectRoom(true, orderInfo.CheckInURL, orderInfo.resno, orderInfo.CheckInPayCall, "自助选房");
            } else {
                // 请求推荐房间后进入自助选房
                SelfSelectPresenter selfSelectPresenter = new SelfSelectPresenter(context, orderInfo.resno, dialog);
                selfSelectPresenter.setRecommendListener(new SelfSelectPresenter.OnRecommendListener() {
                    @Override
                    public void onRecommendLoaded(List<RecommendChamber> list) {
                        // The list is handed to the next screen through saveRecommendData rather
                        // than intent extras, so it must be saved before startActivity.
                        SelfSelectRoomActivity.saveRecommendData(orderInfo, list);
                        Intent intent = new Intent(context, SelfSelectRoomActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onRecommendRefresh() {
                        // The refresh callback sends the user into the check-in flow through
                        // CheckInLauncher, using the order held by this view.
                        CheckInLauncher checkInLauncher = new CheckInLauncher();
                        checkInLauncher.startCheckIn((Activity) context, bookingCompleteLocalDataInfo.getOrderInfo());
                    }
                });
                // Results come back only through the listener set above, which is why the listener
                // is attached before the request.
                selfSelectPresenter.requestRecommendChambers();
            }
        }
    }

    /**
     * Stores the inputs and renders one state. The data argument must be non-null because it is
     * dereferenced at once; a null OrderInfo leaves every view as inflated. The branches are
     * checked in order: credit-auth order, points room, paid, unpaid. The AR block at the end runs
     * after the paid and unpaid branches, except for must-pay orders, which return early.
     */
    public void setData(BookingCompleteLocalDataInfo bookingCompleteLocalDataInfo, Dialog dialog, String pageNum) {
        this.pageNum = pageNum;
        this.dialog = dialog;
        this.bookingCompleteLocalDataInfo = bookingCompleteLocalDataInfo;

        OrderInfo orderInfo = this.bookingCompleteLocalDataInfo.getOrderInfo();
        if (orderInfo != null) {
            // The currency is overridden only when there is no CommonPayData or it has no order
            // id. An empty CurrencyCode falls back to the resource default, so "" shows the
            // default and "USD" shows "USD".
            if (orderInfo.CommonPayData == null || orderInfo.CommonPayData.getOrderId() == null) {
                this.currencyCode = CommonUtils.isEmpty(orderInfo.CurrencyCode) ? getResources().getString(R.string.str_rmb)
                        : orderInfo.CurrencyCode;
            }
            // Credit-auth orders take precedence, so the points-room and paid checks are never
            // reached for them.
            if (bookingCompleteLocalDataInfo.getAliCreditAuthInfo() != null && bookingCompleteLocalDataInfo.getAliCreditAuthInfo().isAliCreditOrder()) {
                // 处理逾期授权
                setAliCreditOrderView(bookingCompleteLocalDataInfo);
            } else if (bookingCompleteLocalDataInfo.isPointRoom()) {
                // 纯积分房
                payStateTv.setText(R.string.str_147);
                remindTv.setVisibility(View.GONE);
                payMoneyInfoTv.setText("全额已付");

                payPriceInfoView.setVisibility(View.VISIBLE);
                costPointTv.setVisibility(View.VISIBLE);

                // Template filling: the purple markers become font tags around the point amount,
                // and Html.fromHtml turns the tags into colored text.
                costPointTv.setText(Html.fromHtml(getResources().getString(R.string.str_151).replace("${common_purple_a}", "<font color=\"#5f274e\">")
                        .replace("${point}", orderInfo.PointExchangeAmount + "").replace("${common_purple_b}", "</font>")));

                setIsShowSelfSelectRoomBtn();
            } else {
                if (bookingCompleteLocalDataInfo.isPayOk()) {
                    // 已支付
                    if (AlmenexUtils.isJingxuanCode(orderInfo.hotelStyle) || bookingCompleteLocalDataInfo.isPMSPlus() || bookingCompleteLocalDataInfo.isOversea()) {
                        payStateIv.setImageResource(R.drawable.icon_pay_warring);
                        payStateTv.setText(R.string.str_170);
                        remindTv.setVisibility(View.VISIBLE);
                        if (bookingCompleteLocalDataInfo.isPMSPlus() || bookingCompleteLocalDataInfo.isOversea()) {
                            remindTv.setText(R.string.str_263);
                        } else {
                            remindTv.setText(R.string.str_171);
                        }
                    } else {
                        payStateIv.setImageResource(R.drawable.create_order_success_sign);
                        payStateTv.setText(R.string.str_147);
                        remindTv.setVisibility(View.GONE);

                        setIsShowSelfSelectRoomBtn();
                    }
                    // Danban orders always use the str_148 template. Other orders use str_155 only
                    // when the paid amount is non-empty, and otherwise a fixed literal.
                    if (bookingCompleteLocalDataInfo.isDanban()) {
                        payMoneyInfoTv.setText(Html.fromHtml(getResources().getString(R.string.str_148).replace("${common_purple_a}", "<font color=\"#5f274e\">")
                                .replace("${price}", bookingCompleteLocalDataInfo.getPayAllMoney() + "").replace("${currency_code}", currencyCode).replace("${common_purple_b}", "</font>")));
                    } else {
                        if (!CommonUtils.isEmpty(bookingCompleteLocalDataInfo.getPayAllMoney())) {
                            payMoneyInfoTv.setText(Html.fromHtml(getResources().getString(R.string.str_155).replace("${common_purple_a}", "<font color=\"#5f274e\">")
                                    .replace("${price}", bookingCompleteLocalDataInfo.getPayAllMoney() + "").replace("${currency_code}", currencyCode).replace("${common_purple_b}", "</font>")));
                        } else {
                            payMoneyInfoTv.setText("全额已付");
                        }
                    }
                    // The breakdown is filled after the amount text, so the pre-auth check below
                    // can still override both.
                    setPayPriceDetialInfo(bookingCompleteLocalDataInfo);

                    // A non-empty PreAuthPrice replaces the amount text and hides the third-party
                    // row and the breakdown. This text uses a fixed yuan sign, not currencyCode.
                    if (!TextUtils.isEmpty(this.bookingCompleteLocalDataInfo.PreAuthPrice)) {
                        payMoneyInfoTv.setText("通过信用卡预授权预订\n" + "预授权额度" + "¥" + this.bookingCompleteLocalDataInfo.PreAuthPrice);
                        costThridTv.setVisibility(View.GONE);
                        payPriceInfoView.setVisibility(View.GONE);
                    }
                } else {
                    // 需要支付
                    if (!orderInfo.IsCanPayALL && !orderInfo.IsCanPayFirstNight && orderInfo.CommonPayData == null) {
                        if (bookingCompleteLocalDataInfo.isOversea()) {
                            remindTv.setText(R.string.str_173);
                            payMoneyInfoTv.setVisibility(View.GONE);
                        } else {
                            remindTv.setText(R.string.str_171);
                        }
                        payStateIv.setImageResource(R.drawable.icon_pay_warring);
                        payStateTv.setText(R.string.str_170);
                        payMoneyInfoTv.setText(R.string.str_172);
                        remindTv.setVisibility(View.VISIBLE);
                    } else {
                        // Payable orders hide the breakdown and the reminder before choosing
                        // between must-pay and pay-later.
                        payPriceInfoView.setVisibility(View.GONE);

                        remindTv.setVisibility(View.GONE);
                        if (bookingCompleteLocalDataInfo.isMustPay()) {
                            // 必付的话，显示立即付款，设置最晚支付时间
                            payStateIv.setImageResource(R.drawable.icon_pay_warring);
                            payStateTv.setText(R.string.str_146);
                            payOnlineTv.setVisibility(View.VISIBLE);

                            // The countdown starts only for a positive hold. With 1 hour,
                            // limitTime becomes 60, the view shows "01:00", and the first tick is
                            // posted 1000 ms later.
                            if (orderInfo.PrepaidOrderHoldHours > 0) {
                                limitTime = orderInfo.PrepaidOrderHoldHours * 60;
                                setLimitTimeStr();
                                if (limitTime > 0) {
                                    refreshPayTimeHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_REFRESH_LIMIT_PAY_TIME, 1000);
                                }
                            }
                            // Returning here skips the AR block, so the countdown text is never
                            // replaced by an AR status message.
                            return;
                        } else {
                            payStateIv.setImageResource(R.drawable.create_order_success_sign);
                            payStateTv.setText(R.string.str_147);
                            payMoneyInfoTv.setText(R.string.str_149);

                            setIsShowSelfSelectRoomBtn();
                        }
                    }
                }

                // 处理AR订单的展示
                if (bookingCompleteLocalDataInfo != null && bookingCompleteLocalDataInfo.getSubmitArPayRespone() != null) {

                    if (bookingCompleteLocalDataInfo.getSubmitArPayRespone().isArOrder()) {
                        // Any exception thrown while restyling is ignored, so the status message
                        // below is still set.
                        try {
                            payMoneyInfoTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            payMoneyInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            payMoneyInfoTv.setMinLines(1);
                            payMoneyInfoTv.setMaxLines(2);
                            payMoneyInfoTv.setEllipsize(TextUtils.TruncateAt.END);
                            // 60 dp of horizontal padding on each side, converted to pixels with
                            // the view's resources, narrows the text so the two-line ellipsized
                            // message stays centered.
                            payMoneyInfoTv.setPadding(DisplayUtils.dpToPx(context.getResources(),60), 0,DisplayUtils.dpToPx(context.getResources(),60), 0);
                        } catch (Exception e) {
                        }
                        payMoneyInfoTv.setText(bookingCompleteLocalDataInfo.getSubmitArPayRespone().getArStatusMsg());
                        payStateTv.setText(R.string.str_147);

                        costThridTv.setVisibility(GONE);
                        payPriceInfoView.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /** 处理付款明细部分 */
    private void setPayPriceDetialInfo(BookingCompleteLocalDataInfo bookingCompleteData) {
        // Hides the whole breakdown when all four amounts are zero or less. Otherwise it shows the
        // container and each row whose amount is positive. Rows with no positive amount are left
        // as they were, so their visibility comes from the layout. For example, points 0, red bag
        // 0, card 10 and third-party 0 show the container with only the card row made visible.
        if (bookingCompleteData.getCostPoint() <= 0
                && !(bookingCompleteData.getCostRedBagPrice() > 0)
                && !(bookingCompleteData.getCostStoreValueCardPrice() > 0)
                && !(bookingCompleteData.getNeedThirdPayPrice() > 0)) {
            payPriceInfoView.setVisibility(View.GONE);
        } else {
            payPriceInfoView.setVisibility(View.VISIBLE);

            if (bookingCompleteData.getCostPoint() > 0) {
                costPointTv.setVisibility(View.VISIBLE);

                costPointTv.setText(Html.fromHtml(getResources().getString(R.string.str_151).replace("${common_purple_a}", "<font color=\"#5f274e\">")
                        .replace("${point}", bookingCompleteData.getCostPoint() + "").replace("${common_purple_b}", "</font>")));
            }

            if (bookingCompleteData.getCostRedBagPrice() > 0) {
                costRedBagTv.setVisibility(View.VISIBLE);

                costRedBagTv.setText(Html.fromHtml(getResources().getString(R.string.str_154).replace("${common_purple_a}", "<font color=\"#5f274e\">")
                        .replace("${price}", bookingCompleteData.getCostRedBagPrice() + "").replace("${currency_code}", currencyCode).replace("${common_purple_b}", "</font>")));
            }

            if (bookingCompleteData.getCostStoreValueCardPrice() > 0) {
                costValueCardTv.setVisibility(View.VISIBLE);

                costValueCardTv.setText(Html.fromHtml(getResources().getString(R.string.str_152).replace("${common_purple_a}", "<font color=\"#5f274e\">")
                        .replace("${price}", bookingCompleteData.getCostStoreValueCardPrice() + "").replace("${currency_code}", currencyCode).replace("${common_purple_b}", "</font>")));
            }

            if (bookingCompleteData.getNeedThirdPayPrice() > 0) {
                costThridTv.setVisibility(View.VISIBLE);

                String payTypeString = "";
                // Maps pay type codes 0, 2, 3 and 4 to prefix strings. Any other code, such as 1,
                // leaves the prefix empty, so the row shows only the template text.
                switch (bookingCompleteData.getThridPayType()) {
                    case 0:
                        payTypeString = context.getString(R.string.str_176);
                        break;
                    case 2:
                        payTypeString = context.getString(R.string.str_177);
                        break;
                    case 3:
                        payTypeString = context.getString(R.string.str_179);
                        break;
                    case 4:
                        payTypeString = context.getString(R.string.str_178);
                        break;
                }

                // The prefix is concatenated before the template, and the placeholders are then
                // replaced across the whole string.
                costThridTv.setText(Html.fromHtml(payTypeString + getResources().getString(R.string.str_153)
                        .replace("${common_purple_a}", "<font color=\"#5f274e\">").replace("${price}", bookingCompleteData.getNeedThirdPayPrice() + "").replace("${currency_code}", currencyCode)
                        .replace("${common_purple_b}", "</font>")));
            }
        }
    }

    /**
     * Formats limitTime as two zero-padded fields separated by a colon and inserts them into
     * str_150 with the orange font tags. For example, 125 becomes "02:05" and 600 becomes "10:00".
     * The first field is not capped, so 6000 gives "100:00".
     */
    private void setLimitTimeStr() {
        int tempHours = (int) (limitTime / 60);
        int tempMinutes = (int) (limitTime % 60);
        if (payMoneyInfoTv != null) {
            String timeStr = "";
            if (tempHours < 10) {
                timeStr = "0" + tempHours + ":";
            } else {
                timeStr = tempHours + ":";
            }
            if (tempMinutes < 10) {
                timeStr += "0" + tempMinutes;
            } else {
                timeStr += tempMinutes;
            }
            payMoneyInfoTv.setText(Html.fromHtml(getResources().getString(R.string.str_150).replace("${yellow_a}", "<font color=\"#f07c00\">").replace("${time}", timeStr)
                    .replace("${yellow_b}", "</font>")));
        }
    }

    /** 按信用授权结果显示订单状态 */
    private void setAliCreditOrderView(BookingCompleteLocalDataInfo bookingCompleteLocalDataInfo) {
        // Hides the reminder first, then sets views by result code 1 to 5. Codes 1 and 5 show
        // str_208 with the pay button, code 2 shows only str_208, code 3 shows str_206, and code 4
        // adds the re-auth button. Any other code leaves the layout defaults apart from the hidden
        // reminder.
        AliCreditAuthInfo aliCreditAuthInfo = bookingCompleteLocalDataInfo.getAliCreditAuthInfo();
        if (aliCreditAuthInfo != null) {
            remindTv.setVisibility(View.GONE);
            switch (aliCreditAuthInfo.getAliCreditAuthResult()) {
                case 1:
                    payOnlineTv.setVisibility(View.VISIBLE);
                    payMoneyInfoTv.setText(R.string.str_208);
                    break;
                case 2:
                    payMoneyInfoTv.setText(R.string.str_208);
                    break;
                case 3:
                    payMoneyInfoTv.setText(R.string.str_206);
                    // In code 3 the reminder is filled with the decrease amount when one exists,
                    // and hidden again when it does not.
                    if (!CommonUtils.isEmpty(bookingCompleteLocalDataInfo.getAliCreditAuthInfo().getAliCreditDecrease())) {
                        remindTv.setText(Html.fromHtml(getResources().getString(R.string.str_207).replace("${common_purple_a}", "<font color=\"#5f274e\">")
                                .replace("${price}", bookingCompleteLocalDataInfo.getAliCreditAuthInfo().getAliCreditDecrease() + "").replace("${currency_code}", currencyCode).replace("${common_purple_b}", "</font>")));
                    } else {
                        remindTv.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    // 显示重新授权按钮
                    payMoneyInfoTv.setText(R.string.str_211);
                    payOnlineTv.setVisibility(View.VISIBLE);
                    aliCreditReAuthTv.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    payMoneyInfoTv.setText(R.string.str_208);
                    payOnlineTv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /** 显示推荐房间信息 */
    private void setIsShowSelfSelectRoomBtn() {
        // The condition reduces to: the hotel does not need the check-in flow, or it does and the
        // order has IsOpenCheckIn. When the hotel needs check-in but the order is not open,
        // recommendRoomTv is left unchanged. Otherwise the text is shown if non-empty and hidden
        // if empty. This method only affects recommendRoomTv.
        if ((showCheckInBtn() && bookingCompleteLocalDataInfo.getOrderInfo().IsOpenCheckIn) || !showCheckInBtn()) {
            if (!com.gallalia.Common.CommonUtils.isEmpty(bookingCompleteLocalDataInfo.getOrderInfo().RecommendRoomText)) {
                recommendRoomTv.setVisibility(VISIBLE);
                recommendRoomTv.setText(bookingCompleteLocalDataInfo.getOrderInfo().RecommendRoomText);
            } else {
                recommendRoomTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Actions this view cannot complete itself and passes to the host: order details, credit
     * re-authorization and paying online.
     */
    public interface OnCreateOrderSuccessHeaderListener {
        void onCheckOrderDetail();

        void onAliCreditReAuth();

        void onPayOnline();
    }

    /**
     * One listener shared by the five wired views, dispatching on view id.
     */
    OnClickListener onClickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // Finishes the host first, then sets the exit animation for that close.
                case R.id.create_order_success_header_close_img:
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(0, R.anim.dialog_exit_anim);
                    break;
                case R.id.create_order_success_check_order_detial_tv_id:
                    if (onCreateOrderSuccessHeaderListener != null) {
                        onCreateOrderSuccessHeaderListener.onCheckOrderDetail();
                    }
                    break;
                case R.id.create_order_success_pay_online_tv_id:
                    if (onCreateOrderSuccessHeaderListener != null) {
                        onCreateOrderSuccessHeaderListener.onPayOnline();
                    }
                    break;
                case R.id.create_order_success_self_select_room_tv_id:
                    // Hotels that need the check-in flow go straight to selfSelectRoom(true),
                    // which requests recommendations. Otherwise an unpaid order gets a two-button
                    // dialog whose listener calls gotoPay, and a paid order goes to
                    // selfSelectRoom(false), the web picker.
                    boolean isCheckIn = showCheckInBtn();
                    if (!isCheckIn) {
                        boolean isPayOk = bookingCompleteLocalDataInfo.isPayOk();
                        if (!isPayOk) {
                            DialogHelper.getInstance().showTwoTextButtons(context, null, null, context.getString(R.string.msg_125)
                                    , context.getString(R.string.msg_126), null, context.getString(R.string.msg_127), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            gotoPay();
                                        }
                                    }).show();
                            // Leaves the switch once the dialog is shown; room selection does not
                            // start until payment.
                            break;
                        } else {
                            selfSelectRoom(isCheckIn);
                        }
                    } else {
                        selfSelectRoom(isCheckIn);
                    }
                    break;
                case R.id.create_order_success_ali_credit_reauth_tv_id:
                    if (onCreateOrderSuccessHeaderListener != null) {
                        onCreateOrderSuccessHeaderListener.onAliCreditReAuth();
                    }
                    break;
            }
        }
    };

    /**
     * Each tick subtracts one from limitTime, re-renders it and posts the next tick 1000 ms later
     * while the value is still positive. The chain stops after showing "00:00". The no-argument
     * Handler is bound to the looper of the thread that builds this view.
     */
    Handler refreshPayTimeHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_REFRESH_LIMIT_PAY_TIME:
                    limitTime--;
                    setLimitTimeStr();
                    if (limitTime > 0) {
                        refreshPayTimeHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_REFRESH_LIMIT_PAY_TIME, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Removes only pending countdown ticks and leaves limitTime at its current value. A later
     * must-pay setData resets limitTime and posts a new chain.
     */
    public void removeHandlerMessage() {
        if (refreshPayTimeHandler != null) {
            refreshPayTimeHandler.removeMessages(MESSAGE_WHAT_REFRESH_LIMIT_PAY_TIME);
        }
    }

    /**
     * Does nothing for a null URL. When the map flag is set it appends isMapCheckin=1 with "&" if
     * the URL already has a query and "?" otherwise; for example "page" becomes
     * "page?isMapCheckin=1" and "page?a=1" becomes "page?a=1&isMapCheckin=1". The callback URL is
     * added only when non-null.
     */
    private void gotoH5SelectRoom(boolean isMapCheckin, String url, String resNo, String callBackUrl, String title) {
        if (url != null) {
            if (isMapCheckin) {
                if (url.contains("?")) {
                    url = url + "&" + "isMapCheckin=1";
                } else {
                    url = url + "?" + "isMapCheckin=1";
                }
            }
            Intent intent = new Intent(context, SelectCheckInRoomActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("TITLE", "自助选房");
            intent.putExtra("orderId", resNo);
            if (callBackUrl != null) {
                intent.putExtra("callBackUrl", callBackUrl);
            }
            // This second TITLE extra replaces the earlier one, so the page receives the title
            // argument.
            intent.putExtra("TITLE", title);
            context.startActivity(intent);
        }
    }

    /** 该酒店是否需要跳转入住流程 */
    private boolean showCheckInBtn() {
        // Delegates to AppEntity.needGotoCheckIn with the order's hotelID; requires setData to
        // have stored data with a non-null OrderInfo.
        return AppEntity.needGotoCheckIn(bookingCompleteLocalDataInfo.getOrderInfo().hotelID);
    }

    /**
     * This passes orderId, where onLinePay passes resno. The cast below requires the host to be
     * BookOrderSuccessActivity.
     */
    private void gotoPay() {
        // Unlike onLinePay, this sends fromtype 1 and the whole OrderInfo, without a total price
        // or reserveSuccess, and finishes the host without a custom transition.
        Intent payIntent = new Intent(context, HotelPayActivity.class);
        payIntent.putExtra("OrderId", bookingCompleteLocalDataInfo.getOrderInfo().orderId);
        payIntent.putExtra("businessId", "99");
        payIntent.putExtra("fromtype", 1);
        payIntent.putExtra("OrderInfo", bookingCompleteLocalDataInfo.getOrderInfo());

        context.startActivity(payIntent);
        ((BookOrderSuccessActivity) context).finish();
    }

}
