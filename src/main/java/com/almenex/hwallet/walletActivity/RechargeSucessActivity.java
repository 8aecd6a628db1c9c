/*
 * Success screen after a recharge. It shows the amount from the inputValue extra. When an
 * invoiceTitle extra is present, it shows that title and submits it through InvoiceTitleSubmitter,
 * whose callback swaps the title for a success or failure message.
 */
package com.almenex.hwallet.walletActivity;

import android.os.Bundle;
import android.widget.TextView;

import com.almenex.hwallet.walletFragment.InvoiceTitleSubmitter;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.entity.InvoiceTitle;

/**
 * 充值成功（extras inputValue, invoiceTitle）：shows the amount and submits the chosen invoice title.
 */
public class RechargeSucessActivity extends AbstractBaseActivity implements InvoiceTitleSubmitter.InvoiceSuccessListener {
    private TextView invoiceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once the layout is set, the amount text is the RMB sign string followed by the int
        // extra, so a missing inputValue shows 0.
        setContentView(R.layout.activity_recharge_success);
        ((TextView) findViewById(R.id.recharge_success_amount_tv)).setText(getString(R.string.recharge_success,
                getString(R.string.str_rmb) + getIntent().getIntExtra("inputValue", 0)));
        invoiceTv = (TextView) findViewById(R.id.recharge_success_invoice_tv);
        findViewById(R.id.recharge_success_done_btn).setOnClickListener(v -> finish());
        InvoiceTitle invoiceTitle = (InvoiceTitle) getIntent().getSerializableExtra("invoiceTitle");
        if (invoiceTitle != null) {
            invoiceTv.setText(invoiceTitle.Title);
            new InvoiceTitleSubmitter(this, null, this).submitInvoiceTitle(invoiceTitle);
        }
    }

    @Override
    public void addValueCardInvoiceV2Success(String referid, boolean success) {
        // Reached through InvoiceTitleSubmitter only when an invoice title was submitted in
        // onCreate.
        invoiceTv.setText(getString(success ? R.string.recharge_invoice_ok : R.string.recharge_invoice_failed));
    }
}
