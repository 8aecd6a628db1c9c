/*
 * Tests pre-printing the invoice for stay R20002 and then withdrawing it. Both screens get the
 * same hotelId and resno extras from intent(). The pre-print action finishes its screen and sets
 * the stored invoice State to "confirmed"; the confirmed screen's action, under the same view id,
 * sets it back to "confirming". The withdrawal depends on the state left by the pre-print step.
 */
package com.almenex.htrip.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pre-printing the invoice of a stay, then the confirmed invoice can be withdrawn again. */
public class PrePrintInvoiceActivityTest extends AppTest {

    /**
     * Builds the same hotel and stay extras for either screen class, so both screens address the
     * same invoice row.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("hotelId", "1000101").putExtra("resno", "R20002");
    }

    @Test
    public void prePrintThenWithdraw() {
        signIn("13800000001");
        PrePrintInvoiceActivity prePrint = Robolectric.buildActivity(PrePrintInvoiceActivity.class, intent(PrePrintInvoiceActivity.class)).setup().get();
        settle();
        // The invoice title shown is the fixture's guest name for this stay.
        assertEquals("张三", ((TextView) prePrint.findViewById(R.id.htrip_invoice_title_tv_id)).getText().toString());
        prePrint.findViewById(R.id.htrip_invoice_action_id).performClick();
        settle();
        assertTrue(prePrint.isFinishing());
        // The invoice row is found by resno, and its State records the pre-print.
        assertEquals("confirmed", Backend.store().find("invoices", "resno", "R20002").get("State").getAsString());

        InvoiceConfirmedActivity confirmed = Robolectric.buildActivity(InvoiceConfirmedActivity.class, intent(InvoiceConfirmedActivity.class)).setup().get();
        settle();
        confirmed.findViewById(R.id.htrip_invoice_action_id).performClick();
        settle();
        assertEquals("confirming", Backend.store().find("invoices", "resno", "R20002").get("State").getAsString());
    }
}
