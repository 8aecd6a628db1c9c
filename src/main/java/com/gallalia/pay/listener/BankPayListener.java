/*
 * Bank-payment events from the pay view, all implemented by BasePayActivity.
 */
package com.gallalia.pay.listener;

import com.gallalia.entity.BankInfo;

public interface BankPayListener {

    void onBankPay(BankInfo bankInfo);

    void onPayStart();

    void onBankPayFailed(BankInfo bankInfo);
}
