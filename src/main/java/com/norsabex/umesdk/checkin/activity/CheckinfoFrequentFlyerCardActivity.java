/*
 * Lets the user choose a frequent-flyer card type and enter a card number, then returns both to
 * the caller. The type comes from CheckinfoFrequentFlyerCardListActivity, opened with request code
 * 199. Its result is written into cardTypeView. Next requires both values before setting RESULT_OK
 * with extras cardType and cardNo and finishing. Pressing Enter in the number field acts as Next.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.flightstatus.R;

/**
 * 保存我的常客卡信息
 * 
 */
public class CheckinfoFrequentFlyerCardActivity extends AbstractActivity implements View.OnClickListener,
        View.OnKeyListener {

    /**
     * 保存所选常客卡类型
     */
    private TextView cardTypeView;

    /**
     * 取常客卡编码EditText
     */
    private EditText cardNoInput;

    /**
     * 下一步Button
     */
    private Button nextButton;

    /**
     * Assigned at the end of onCreate; it hides the inherited field of the same name that
     * CheckLoginActivity uses.
     */
    private InputMethodManager inputMethodManager;

    /**
     * 查看所选的常客卡类型
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 199 matches the request code used in onClick; other results, including cancel, leave the
        // shown type unchanged.
        if (resultCode == RESULT_OK && requestCode == 199) {
            String card = data.getStringExtra("frequentFlyerCard");
            cardTypeView.setText(card);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_airline) {

            // Reuses this screen's own intent, so its cardType and cardNum extras travel to the
            // list screen; setClass only changes the target.
            Intent intent = getIntent();
            intent.setClass(CheckinfoFrequentFlyerCardActivity.this,
                    CheckinfoFrequentFlyerCardListActivity.class);

            startActivityForResult(intent, 199);

            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        } else if (v.getId() == R.id.btn_next) {

            // The type is checked before the number and each failure returns at once, so at most
            // one toast appears per tap.
            String cardType = cardTypeView.getText().toString();

            if (TextUtils.isEmpty(cardType)) {
                Toast.makeText(this, "请选择您的常客卡类型", Toast.LENGTH_LONG).show();
                return;
            }

            String cardNo = cardNoInput.getText().toString();

            if (TextUtils.isEmpty(cardNo)) {
                Toast.makeText(this, "请填写您的常客卡号", Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent();
            // Results go out as cardType and cardNo, while the prefill in onCreate reads cardType
            // and cardNum.
            intent.putExtra("cardType", cardType);
            intent.putExtra("cardNo", cardNo);
            setResult(RESULT_OK, intent);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            finish();

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.frequentflyercard_layout);

        SystemTitle sysTitle = (SystemTitle) findViewById(R.id.title_bar);
        sysTitle.showBackButton();
        sysTitle.setBackListener(systemBack);
        sysTitle.hideRightButton();
        sysTitle.requestFocus();
        ((TextView) findViewById(R.id.system_title)).setText("常客卡");

        ((LinearLayout) findViewById(R.id.ll_airline)).setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        cardTypeView = (TextView) findViewById(R.id.tv_card_type);
        cardNoInput = (EditText) findViewById(R.id.et_cardno);
        cardNoInput.setOnKeyListener(this);

        // Extras prefill the fields when present; a missing or empty extra leaves the field as
        // laid out.
        Intent intent = getIntent();
        String cardType = intent.getStringExtra("cardType");
        String cardNum = intent.getStringExtra("cardNum");

        if (!TextUtils.isEmpty(cardType)) {
            cardTypeView.setText(cardType);
        }
        if (!TextUtils.isEmpty(cardNum)) {
            cardNoInput.setText(cardNum);
        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP fires Next once per Enter press. Returning true consumes that
        // key; every other key returns false so normal typing continues.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            nextButton.performClick();
            return true;
        }
        return false;
    }
}
