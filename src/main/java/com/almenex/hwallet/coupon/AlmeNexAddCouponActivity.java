/*
 * Screen where a coupon code is typed and bound to the member through BindTicketCallback, with the
 * category extra as its type. onBindResult closes with RESULT_OK on success and otherwise keeps
 * the screen open, showing the server message.
 */
package com.almenex.hwallet.coupon;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

/**
 * 兑换优惠券：binds a coupon code to the member (extra category: business type of the code).
 */
public class AlmeNexAddCouponActivity extends AbstractBaseActivity implements BindTicketCallback.BindTicketListener {
    private EditText codeEt;
    private TextView msgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almenex_add_coupon);
        codeEt = (EditText) findViewById(R.id.add_coupon_code_et);
        msgTv = (TextView) findViewById(R.id.add_coupon_msg_tv);
        BindTicketCallback callback = new BindTicketCallback(this, this, null);
        findViewById(R.id.add_coupon_submit_btn).setOnClickListener(v -> {
            String code = codeEt.getText().toString().trim();
            // A blank or spaces-only code shows the hint text and sends no request.
            if (code.isEmpty()) {
                msgTv.setText(R.string.coupon_code_hint);
            } else {
                // The category extra is read on each tap; when it is absent, null is passed to
                // bindTicket.
                callback.bindTicket(getIntent().getStringExtra("category"), code);
            }
        });
    }

    @Override
    public void onBindResult(boolean success, String msg) {
        if (success) {
            ToastUtils.show(this, msg);
            setResult(RESULT_OK);
            finish();
        } else {
            msgTv.setText(msg);
        }
    }
}
