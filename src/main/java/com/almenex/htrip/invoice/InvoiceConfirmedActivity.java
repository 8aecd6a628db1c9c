/*
 * Screen for a confirmed invoice. It queries the invoice by resno and hotelId, shows its title,
 * amount and state text, and its action button asks the requester to cancel that invoice by id.
 */
package com.almenex.htrip.invoice;

import com.almenex.htrip.invoice.model.InvoiceConfirmedInfo;
import com.gallalia.R;

/**
 * 已确认的发票：查看并可撤销预打印（extras hotelId、resno）
 */
public class InvoiceConfirmedActivity extends BaseInvoiceActivity<InvoiceConfirmedInfo> implements InvoiceConfirmedRequester.InvoiceConfirmedListener {

    /**
     * The activity is passed in as the listener, so results come back through onConfirmedInfo and
     * onCancelResult.
     */
    private final InvoiceConfirmedRequester requester = new InvoiceConfirmedRequester(this, null, this);

    @Override
    int actionText() {
        return R.string.str_pt_cancel_invoice;
    }

    @Override
    void query(String resno) {
        requester.queryConfirmedInfo(resno, hotelId);
    }

    @Override
    void submit(InvoiceConfirmedInfo info) {
        requester.cancelInvoice(hotelId, info.getInvoiceId(), "");
    }

    @Override
    public void onConfirmedInfo(InvoiceConfirmedInfo info) {
        // The state text fills the tip line of the shared layout.
        showInfo(info, info.getInvoiceTitle(), info.getAmount(), info.getStateText());
    }

    @Override
    public void onCancelResult(boolean isSuccess) {
        onSubmitted(isSuccess);
    }
}
