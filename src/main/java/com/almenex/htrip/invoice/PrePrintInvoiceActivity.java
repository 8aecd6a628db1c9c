package com.almenex.htrip.invoice;

import android.os.Bundle;
import android.widget.TextView;

import com.almenex.htrip.TripAddedFlag;
import com.almenex.htrip.invoice.model.InvoiceConfirmingInfo;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

/**
 * 预打印发票：确认待开发票信息后提交预打印（extras hotelId、resno）
 */
public class PrePrintInvoiceActivity extends AbstractBaseActivity implements InvoiceConfirmingRequester.InvoiceConfirmingListener {

    private InvoiceConfirmingRequester requester;
    private InvoiceConfirmingInfo info;
    private String hotelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_htrip_invoice);
        findViewById(R.id.htrip_invoice_back_id).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.htrip_invoice_action_id)).setText(R.string.str_pt_preprint_invoice);
        hotelId = getIntent().getStringExtra("hotelId");
        requester = new InvoiceConfirmingRequester(this, null, this);
        findViewById(R.id.htrip_invoice_action_id).setOnClickListener(v -> {
            if (info != null) {
                requester.prePrintInvoice(hotelId, info.getInvoiceId(), "");
            }
        });
        requester.queryConfirmingInfo(getIntent().getStringExtra("resno"), hotelId);
    }

    @Override
    public void onUpdateSuccess() {
    }

    @Override
    public void onConfirmingInfo(InvoiceConfirmingInfo info) {
        this.info = info;
        ((TextView) findViewById(R.id.htrip_invoice_title_tv_id)).setText(info.getInvoiceTitle());
        ((TextView) findViewById(R.id.htrip_invoice_amount_tv_id)).setText(String.valueOf(info.getAmount()));
        ((TextView) findViewById(R.id.htrip_invoice_tip_tv_id)).setText(info.getTip());
    }

    @Override
    public void onPrePrintResult(boolean isSuccess) {
        if (isSuccess) {
            TripAddedFlag.setTripAdded(true);
            ToastUtils.show(this, getString(R.string.str_pt_preprint_done));
            finish();
        }
    }
}
