/*
 * Screen for an invoice awaiting pre-print. It queries the invoice by resno and hotelId, shows its
 * title, amount and tip, and on tap asks the requester to pre-print that invoice by id. On success
 * it shows a toast and then lets the base class close the screen.
 */
package com.almenex.htrip.invoice;

import com.almenex.htrip.invoice.model.InvoiceConfirmingInfo;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

/**
 * 预打印发票：确认待开发票信息后提交预打印（extras hotelId、resno）
 */
public class PrePrintInvoiceActivity extends BaseInvoiceActivity<InvoiceConfirmingInfo> implements InvoiceConfirmingRequester.InvoiceConfirmingListener {

    private final InvoiceConfirmingRequester requester = new InvoiceConfirmingRequester(this, null, this);

    @Override
    int actionText() {
        return R.string.str_pt_preprint_invoice;
    }

    @Override
    void query(String resno) {
        requester.queryConfirmingInfo(resno, hotelId);
    }

    @Override
    void submit(InvoiceConfirmingInfo info) {
        requester.prePrintInvoice(hotelId, info.getInvoiceId(), "");
    }

    /**
     * No action is taken for this callback on this screen.
     */
    @Override
    public void onUpdateSuccess() {
    }

    @Override
    public void onConfirmingInfo(InvoiceConfirmingInfo info) {
        showInfo(info, info.getInvoiceTitle(), info.getAmount(), info.getTip());
    }

    @Override
    public void onPrePrintResult(boolean isSuccess) {
        if (isSuccess) {
            // The toast is shown before onSubmitted, because onSubmitted finishes the activity on
            // success.
            ToastUtils.show(this, getString(R.string.str_pt_preprint_done));
        }
        onSubmitted(isSuccess);
    }
}
