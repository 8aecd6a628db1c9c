/*
 * Cashier for hotel orders and for stored-value card top-ups, driven by PaymentPresenter. When
 * businessId is CardRecharge it starts with an empty InnerPayments and PayMethodInfo and requests
 * only pay ways. Otherwise it uses or fetches the order, then requests inner payments and mix-pay
 * info. showPayView draws once inner payments, pay-method info and pay ways are all set. pay()
 * settles an order without a third party, tops up the card, or sends a mixed payment for the
 * chosen bank; presenter callbacks then finish the page or show state text.
 */
package com.gallalia.pay.hotelpay;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.FormResponse;
import com.gallalia.biz.response.OrderPayInfoResponse;
import com.gallalia.biz.response.OrderPayWebAlipayResponse;
import com.gallalia.biz.response.OrderPayWeixinResponse;
import com.gallalia.entity.BankInfo;
import com.gallalia.entity.InnerPayments;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.PayMethodInfo;
import com.gallalia.pay.BasePayActivity;
import com.gallalia.pay.commonpay.model.CommonMixPayInfo;
import com.gallalia.pay.commonpay.model.PaymentWayInfo;
import com.gallalia.pay.method.PaymentPresenter;
import com.gallalia.pay.model.HotelPaySortBankInfo;
import com.gallalia.pay.view.HotelMixPayView;
import com.gallalia.pay.view.widget.PayTitleView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 酒店订单 / 储值卡充值支付页（extras OrderId, businessId, payTotalPrice, OrderInfo, fromtype,
 * paySuccessUrl, payCancelUrl）。Returns isPaySuccess, payResultAction, orderId and payId.
 */
public class HotelPayActivity extends BasePayActivity implements PaymentPresenter.PaymentListener {
    /**
     * The businessId value that switches the page into card top-up mode.
     */
    private static final String CARD_RECHARGE = "CardRecharge";

    private PaymentPresenter presenter;
    private HotelMixPayView mixPayView;
    private String orderId, businessId;
    /**
     * Taken from payTotalPrice, or from the order's totalPrice when that extra is 0 or less.
     */
    private float totalPrice;
    private OrderInfo orderInfo;
    /**
     * Null until onPayMethodLoaded runs, except in top-up mode, where onCreate sets an empty one.
     */
    private PayMethodInfo payMethodInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPayContentView(R.layout.activity_hotel_pay);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("OrderId");
        businessId = intent.getStringExtra("businessId");
        totalPrice = intent.getFloatExtra("payTotalPrice", 0);
        orderInfo = (OrderInfo) intent.getSerializableExtra("OrderInfo");
        mixPayView = (HotelMixPayView) findViewById(R.id.pay_mix_pay_view);
        mixPayView.setListener(this);
        presenter = new PaymentPresenter(this, orderId, this, null);
        presenter.setWxApi(WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false));
        // In top-up mode the title is set from payTotalPrice at once. The two empty objects
        // satisfy showPayView's null check, so the view appears as soon as pay ways load.
        if (CARD_RECHARGE.equals(businessId)) {
            titleTv.setText(getString(R.string.str_rmb) + totalPrice);
            innerPayments = new InnerPayments();
            payMethodInfo = new PayMethodInfo();
            presenter.requestPayWays();
        } else {
            // A passed-in OrderInfo skips the detail request but still goes through
            // onOrderInfoLoaded, like a loaded one.
            if (orderInfo != null) {
                onOrderInfoLoaded(orderInfo);
            } else {
                presenter.requestOrderDetail();
            }
            presenter.requestInnerPayments();
            presenter.requestMixPayInfo(null);
        }
    }

    @Override
    protected void showPayView() {
        // Waits until all three inputs exist; orderInfo may still be null at this point.
        if (innerPayments == null || payMethodInfo == null || payWays == null) {
            return;
        }
        // Only SupportPaymentWay is copied into a fresh CommonMixPayInfo, which is then used to
        // build the PaymentWayInfo.
        CommonMixPayInfo supported = new CommonMixPayInfo();
        supported.SupportPaymentWay = payMethodInfo.SupportPaymentWay;
        PaymentWayInfo paymentWayInfo = new PaymentWayInfo();
        paymentWayInfo.setPaymentWayInfo(supported);
        if (payMethodInfo.TitleInfo != null && payMethodInfo.TitleInfo.Infoes != null) {
            ((PayTitleView) findViewById(R.id.pay_title_view)).setData(payMethodInfo.TitleInfo);
        }
        mixPayView.setTotalPrice(totalPrice);
        mixPayView.setData(innerPayments, payMethodInfo, paymentWayInfo, orderInfo, null, payWays, selectedBank,
                getString(R.string.str_rmb), this, null, false);
    }

    @Override
    protected void pay() {
        // When an order has nothing left for a third party, it sends code 7 with no pay way and a
        // third amount of 0. Top-ups never take this path and always need a bank.
        if (thirdPrice <= 0 && !CARD_RECHARGE.equals(businessId)) {
            presenter.requestOrderMixPay(null, null, 7, new BaseResponse(), costValueCard, costPoint, costRedBag, 0, false, orderInfo, false);
            return;
        }
        if (selectedBank == null) {
            stateTv.setText(R.string.pay_choose_way);
            return;
        }
        // PayType 0 maps to code 4 with OrderPayInfoResponse, 2 maps to 5 with
        // OrderPayWeixinResponse, and anything else maps to 17 with FormResponse.
        int code = selectedBank.PayType == 0 ? 4 : selectedBank.PayType == 2 ? 5 : 17;
        BaseResponse response = code == 4 ? new OrderPayInfoResponse() : code == 5 ? new OrderPayWeixinResponse() : new FormResponse();
        if (CARD_RECHARGE.equals(businessId)) {
            // Top-ups send the full totalPrice and ignore the split from the pay view; no pay info
            // is recorded for them.
            presenter.requestCardRecharge(totalPrice, selectedBank.PayType, response, code);
        } else {
            presenter.recordUserPayInfo(String.valueOf(selectedBank.PayType), orderId);
            presenter.requestOrderMixPay(null, selectedBank.PayType, code, response, costValueCard, costPoint, costRedBag, thirdPrice, false, orderInfo, false);
        }
        // After a code 5 request the state line reads pay_unfinished until a later callback
        // changes it.
        if (code == 5) {
            stateTv.setText(R.string.pay_unfinished);
        }
    }

    @Override
    protected void putResult(Intent data) {
        data.putExtra("orderId", orderId);
        // payId is read from the presenter at the moment the page finishes.
        data.putExtra("payId", presenter.getPrepayId());
    }

    @Override
    protected void onDestroy() {
        // Pending presenter messages are cancelled before the activity goes away.
        presenter.cancelPendingMessages();
        super.onDestroy();
    }

    @Override
    public void onPayProcessed() {
        // Both presenter success callbacks close the page as paid.
        finishWithResult(true);
    }

    @Override
    public void onSubmitSucceeded() {
        finishWithResult(true);
    }

    @Override
    public void onHuaweiPayResult(String result) {
        stateTv.setText(result);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onInnerPaymentsLoaded(InnerPayments payments) {
        setInnerPayments(payments);
    }

    @Override
    public void onOrderInfoLoaded(OrderInfo info) {
        orderInfo = info;
        if (info != null) {
            // A positive intent price wins. For example, payTotalPrice 0 and an order totalPrice
            // of 450 gives 450.
            if (totalPrice <= 0) {
                totalPrice = info.totalPrice;
            }
            // The title shows the hotel name and two spaces when present, then the currency symbol
            // and the total.
            titleTv.setText((CommonUtils.isEmpty(info.hotelName) ? "" : info.hotelName + "  ") + getString(R.string.str_rmb) + totalPrice);
        }
        // Runs even when info is null; then only the view refresh happens.
        showPayView();
    }

    @Override
    public void onPayMethodLoaded(PayMethodInfo info) {
        payMethodInfo = info;
        showPayView();
    }

    @Override
    public void onPayWaysLoaded(List<BankInfo> ways, HotelPaySortBankInfo hotelPaySortBankInfo) {
        setPayWays(ways);
    }

    @Override
    public void onPayWaysFinished() {
    }

    @Override
    public void onArrearagePayResult(OrderPayWebAlipayResponse response) {
        // Closes with the response's success flag.
        finishWithResult(response.isSuccess());
    }

    @Override
    public void onLoadFailed() {
        stateTv.setText(R.string.pay_load_failed);
    }

    @Override
    public void openWebForm(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void showSelectedBank(BankInfo bankInfo) {
        mixPayView.setSelectedThridPayWayView(bankInfo);
    }
}
