package com.almenex.htrip.invoice;

import android.os.Bundle;
import android.widget.TextView;

import com.almenex.htrip.TripAddedFlag;
import com.almenex.htrip.invoice.model.InvoiceConfirmedInfo;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * 已确认的发票：查看并可撤销预打印（extras hotelId、resno）
 */
public class InvoiceConfirmedActivity extends AbstractBaseActivity implements InvoiceConfirmedRequester.InvoiceConfirmedListener {

    private InvoiceConfirmedRequester requester;
    private InvoiceConfirmedInfo info;
    private String hotelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_htrip_invoice);
        findViewById(R.id.htrip_invoice_back_id).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.htrip_invoice_action_id)).setText(R.string.str_pt_cancel_invoice);
        hotelId = getIntent().getStringExtra("hotelId");
        requester = new InvoiceConfirmedRequester(this, null, this);
        findViewById(R.id.htrip_invoice_action_id).setOnClickListener(v -> {
            if (info != null) {
                requester.cancelInvoice(hotelId, info.getInvoiceId(), "");
            }
        });
        requester.queryConfirmedInfo(getIntent().getStringExtra("resno"), hotelId);
    }

    @Override
    public void onConfirmedInfo(InvoiceConfirmedInfo info) {
        this.info = info;
        ((TextView) findViewById(R.id.htrip_invoice_title_tv_id)).setText(info.getInvoiceTitle());
        ((TextView) findViewById(R.id.htrip_invoice_amount_tv_id)).setText(String.valueOf(info.getAmount()));
        ((TextView) findViewById(R.id.htrip_invoice_tip_tv_id)).setText(info.getStateText());
    }

    @Override
    public void onCancelResult(boolean isSuccess) {
        if (isSuccess) {
            TripAddedFlag.setTripAdded(true);
            finish();
        }
    }
}
