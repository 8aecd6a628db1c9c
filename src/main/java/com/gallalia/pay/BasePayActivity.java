/*
 * Shared cashier base. setPayContentView binds the title, state and submit views and reads the
 * success and cancel URLs. Subclasses feed loaded data through setInnerPayments and setPayWays,
 * each of which calls showPayView. Pay-view callbacks store the amount split and the chosen bank,
 * and both the submit button and onPayStart call the subclass's pay(). Back, success and cancel
 * all leave through finishWithResult, which sets RESULT_OK and reports the outcome in extras.
 */
package com.gallalia.pay;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;
import com.gallalia.entity.InnerPayments;
import com.gallalia.pay.listener.BankPayListener;
import com.gallalia.pay.listener.PayCallback;

import java.util.List;

/**
 * 收银台公共部分：pay-view amounts, bank choice, pay start and the result (isPaySuccess, payResultAction,
 * isNeedFinishPage, paySuccessUrl, payCancleUrl, plus what {@link #putResult} adds).
 */
public abstract class BasePayActivity extends AbstractBaseActivity implements PayCallback, BankPayListener {

    protected TextView titleTv, stateTv;
    protected Button submitBtn;
    protected String paySuccessUrl, payCancelUrl;
    protected InnerPayments innerPayments;
    protected List<BankInfo> payWays;
    /**
     * Set to the first pay way when ways arrive and nothing is chosen yet; later bank choices
     * overwrite it.
     */
    protected BankInfo selectedBank;
    /**
     * These hold the last split reported by onPayAmounts and stay 0 until the pay view reports
     * one. Before that, pay() in a subclass sees thirdPrice as 0.
     */
    protected int costPoint;
    protected float costRedBag, costValueCard, thirdPrice;

    protected abstract void pay();

    protected abstract void showPayView();

    protected abstract void showSelectedBank(BankInfo bankInfo);

    protected abstract void putResult(Intent data);

    /**
     * Must be called in onCreate before anything touches titleTv, stateTv or submitBtn, because
     * those fields are null until it runs.
     */
    protected void setPayContentView(int layoutId) {
        setContentView(layoutId);
        paySuccessUrl = getIntent().getStringExtra("paySuccessUrl");
        payCancelUrl = getIntent().getStringExtra("payCancelUrl");
        titleTv = (TextView) findViewById(R.id.pay_order_title_tv);
        stateTv = (TextView) findViewById(R.id.pay_state_tv);
        submitBtn = (Button) findViewById(R.id.pay_submit_btn);
        submitBtn.setOnClickListener(v -> pay());
    }

    protected void setInnerPayments(InnerPayments payments) {
        // A null argument is replaced with an empty InnerPayments, so showPayView's null check can
        // pass once the other data arrives.
        innerPayments = payments == null ? new InnerPayments() : payments;
        showPayView();
    }

    protected void setPayWays(List<BankInfo> ways) {
        payWays = ways;
        // An existing choice is kept when the list reloads, even if that bank is not in the new
        // list.
        if (selectedBank == null && ways != null && !ways.isEmpty()) {
            selectedBank = ways.get(0);
        }
        showPayView();
    }

    /**
     * The result code is always RESULT_OK; callers read the outcome from isPaySuccess. putResult
     * runs before the later extras, so a subclass key named isNeedFinishPage, paySuccessUrl or
     * payCancleUrl would be overwritten.
     */
    protected void finishWithResult(boolean success) {
        Intent data = new Intent();
        data.putExtra("isPaySuccess", success);
        // For example, success false gives payResultAction "cancle" and isNeedFinishPage false.
        data.putExtra("payResultAction", success ? "success" : "cancle");
        putResult(data);
        data.putExtra("isNeedFinishPage", success);
        data.putExtra("paySuccessUrl", paySuccessUrl);
        data.putExtra("payCancleUrl", payCancelUrl);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a cancellation, so the caller still receives a result instead of a
        // bare finish.
        finishWithResult(false);
    }

    public void onPaySuccess() {
        finishWithResult(true);
    }

    public void onPayFailed() {
        stateTv.setText(R.string.pay_unfinished);
    }

    @Override
    public void onPayAmounts(int costPoint, float costPointPrice, float costRedBagPrice, float costStoreValueCardPrice, float needThirdPayPrice) {
        this.costPoint = costPoint;
        costRedBag = costRedBagPrice;
        costValueCard = costStoreValueCardPrice;
        thirdPrice = needThirdPayPrice;
        // The button shows only the third-party part. A needThirdPayPrice of 12.5 puts the
        // currency string followed by 12.5 into the pay_submit format.
        submitBtn.setText(getString(R.string.pay_submit, getString(R.string.str_rmb) + needThirdPayPrice));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onBankChosen(BankInfo bankInfo) {
        // Choosing a bank just records and displays it through onBankPay.
        onBankPay(bankInfo);
    }

    @Override
    public void onBankPay(BankInfo bankInfo) {
        selectedBank = bankInfo;
        showSelectedBank(bankInfo);
    }

    @Override
    public void onPayStart() {
        // Starting payment from the pay view behaves exactly like pressing the submit button.
        pay();
    }

    @Override
    public void onBankPayFailed(BankInfo bankInfo) {
        // A failed bank payment re-selects that bank instead of reporting an error.
        onBankPay(bankInfo);
    }
}
