/*
 * Shared flow for invoice screens. onCreate inflates the layout, reads hotelId, wires the buttons
 * and hands resno to the subclass query. The subclass result callback passes the loaded item to
 * showInfo, which stores it and fills the title, amount and tip views. The action button then
 * calls submit, and the subclass reports the outcome through onSubmitted.
 */
package com.almenex.htrip.invoice;

import android.os.Bundle;
import android.widget.TextView;

import com.almenex.htrip.TripAddedFlag;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * 发票页（act_htrip_invoice）共用：显示发票信息，点按钮提交（extras hotelId、resno）
 */
abstract class BaseInvoiceActivity<T> extends AbstractBaseActivity {

    String hotelId;
    /**
     * info stays null until showInfo runs, and it is the item later passed to submit.
     */
    private T info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_htrip_invoice);
        findViewById(R.id.htrip_invoice_back_id).setOnClickListener(v -> finish());
        TextView action = findViewById(R.id.htrip_invoice_action_id);
        action.setText(actionText());
        // hotelId must be set before query runs, because both subclasses pass it to their
        // requester inside query.
        hotelId = getIntent().getStringExtra("hotelId");
        action.setOnClickListener(v -> {
            // Taps before a result is shown do nothing, since info is still null.
            if (info != null) {
                submit(info);
            }
        });
        query(getIntent().getStringExtra("resno"));
    }

    abstract int actionText();

    abstract void query(String resno);

    abstract void submit(T info);

    /**
     * The amount is rendered with String.valueOf(float), so an amount of 100 displays as "100.0".
     */
    void showInfo(T info, String title, float amount, String tip) {
        this.info = info;
        ((TextView) findViewById(R.id.htrip_invoice_title_tv_id)).setText(title);
        ((TextView) findViewById(R.id.htrip_invoice_amount_tv_id)).setText(String.valueOf(amount));
        ((TextView) findViewById(R.id.htrip_invoice_tip_tv_id)).setText(tip);
    }

    void onSubmitted(boolean isSuccess) {
        if (isSuccess) {
            // On success the trip is flagged as added through TripAddedFlag before the screen
            // closes; on failure the screen stays open.
            TripAddedFlag.setTripAdded(true);
            finish();
        }
    }
}
