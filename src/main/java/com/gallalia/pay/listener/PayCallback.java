/*
 * Pay-view callbacks for the amount split, cancel and bank choice. BasePayActivity stores the
 * split for later use by pay().
 */
package com.gallalia.pay.listener;

import com.gallalia.entity.BankInfo;

public interface PayCallback {

    void onPayAmounts(int costPoint, float costPointPrice, float costRedBagPrice, float costStoreValueCardPrice, float needThirdPayPrice);

    void onCancel();

    void onBankChosen(BankInfo bankInfo);
}
