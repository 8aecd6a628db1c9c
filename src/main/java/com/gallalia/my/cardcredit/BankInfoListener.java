package com.gallalia.my.cardcredit;

import com.gallalia.entity.BankInfo;

/**
 * Host of BankNumCheckFragment: told when a card was bound or paid with (type 20: credit
 * pre-authorization needs the card again).
 */
public interface BankInfoListener {

    void onBankSelected(BankInfo bankInfo);

    void onBankSelectedWithType(BankInfo bankInfo, int type);
}
