/*
 * Hosts FMHtripDetail as the whole screen and hands it this activity's intent extras as its
 * arguments.
 */
package com.almenex.htrip;

import android.os.Bundle;

import com.almenex.htrip.htripv2.FMHtripDetail;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.Order.SelectInvoiceFragmentV2;
import com.gallalia.entity.InvoiceTitle;

/**
 * 住中详情页：承载 FMHtripDetail（参数 isSecondPage、orderId、receiveOrderId、actionBarColor）
 */
public class HtripFragmentPageAct extends AbstractBaseActivity {

    /**
     * The callback has an empty body, so an invoice selected through this listener changes nothing
     * here.
     */
    final SelectInvoiceFragmentV2.InvoiceSelectListener invoiceSelectListener = new SelectInvoiceFragmentV2.InvoiceSelectListener() {
        @Override
        public void onInvoiceSelected(InvoiceTitle invoice) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the fragment already there, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            FMHtripDetail fragment = new FMHtripDetail();
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
