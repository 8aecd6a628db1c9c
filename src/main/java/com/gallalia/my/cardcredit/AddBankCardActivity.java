/*
 * Asks for a card number. Once the number has at least 12 characters after spaces are removed, it
 * hides the entry row and shows BankNumCheckFragment with that number in the container. As the
 * fragment's BankInfoListener, the activity ends with RESULT_OK on either callback, without
 * passing the BankInfo back.
 */
package com.gallalia.my.cardcredit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;

/**
 * 添加信用卡：the card number first, then BankNumCheckFragment (CVN, expiry, phone, SMS) binds it.
 */
public class AddBankCardActivity extends AbstractBaseActivity implements BankInfoListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        EditText numberEt = (EditText) findViewById(R.id.add_bank_card_number_et);
        findViewById(R.id.add_bank_card_next_btn).setOnClickListener(v -> {
            // Spaces are stripped before the length check, so "6222 0000 1111" counts as 12
            // characters and passes. Any other characters are kept and counted.
            String number = numberEt.getText().toString().replace(" ", "");
            if (number.length() < 12) {
                ToastUtils.show(this, getString(R.string.bank_card_number_hint));
                return;
            }
            findViewById(R.id.add_bank_card_number_ll).setVisibility(View.GONE);
            // Only the number is filled in; every other argument is null, 0 or false.
            fm.beginTransaction().replace(R.id.add_bank_card_container, BankNumCheckFragment.newInstance(null, null, null,
                    number, 0, 0, 0, 0, 0, null, null, null, null, 0, false, null, 0, null)).commit();
        });
    }

    @Override
    public void onBankSelected(BankInfo bankInfo) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBankSelectedWithType(BankInfo bankInfo, int type) {
        // type is ignored, so both callbacks end the page the same way.
        onBankSelected(bankInfo);
    }
}
