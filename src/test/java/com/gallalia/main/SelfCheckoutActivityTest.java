/*
 * Drives SelfCheckoutActivity for a signed-in guest and order R20002, built through open() with an
 * OrderSummary extra and a flag for booking-time invoice printing. The tests cover the room
 * summary and the points shown after tapping next, and the error dialog after the backend order's
 * status is changed to L. They also cover adding a new invoice title through
 * SelectInvoiceTitleFragment and keeping a switched-off option when the invoice screen is
 * reopened. The last test starts with the backend stopped and recovers by signing in and tapping
 * the load-failure view.
 */
package com.gallalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.UI.Order.SelectInvoiceTitleFragment;
import com.gallalia.backend.Backend;
import com.gallalia.entity.OrderSummary;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Self check-out of a stay in progress ends with the points it earned; an invoice title is added on the way. */
public class SelfCheckoutActivityTest extends AppTest {

    @Test
    public void checksOutAndShowsThePoints() {
        SelfCheckoutActivity screen = open();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.roomName)).getText().toString());

        screen.findViewById(R.id.btnNext).performClick();
        settle();
        // Both point figures come from the backend's reply to the check-out request started by
        // next.
        assertEquals("458", ((TextView) screen.findViewById(R.id.roomintegral)).getText().toString());
        assertEquals("20", ((TextView) screen.findViewById(R.id.selfcheckoutintegral)).getText().toString());
    }

    @Test
    public void showsWhyACheckOutTheHotelRefusesFailed() {
        SelfCheckoutActivity screen = open();
        // The status is changed on the backend after the screen has loaded, so only the check-out
        // request sees it.
        Backend.store().find("orders", "orderId", "R20002").addProperty("status", "L");

        screen.findViewById(R.id.btnNext).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The refusal reaches the guest as a dialog whose text includes the message for an order
        // that cannot be checked out by self service.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该订单当前不能办理自助退房"));
    }

    @Test
    public void addsAnInvoiceTitle() {
        SelfCheckoutActivity screen = open();
        screen.findViewById(R.id.btnbill).performClick();
        settle();
        // The title list then fills the content container, as the next assertion confirms by
        // fragment class.
        screen.findViewById(R.id.btnchange).performClick();
        settle();
        View titles = screen.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals(SelectInvoiceTitleFragment.class, screen.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());
        ((EditText) titles.findViewById(R.id.txtinput_invoice)).setText("杭州云栖科技有限公司");
        TextView add = titles.findViewById(R.id.txt_add);
        assertEquals("添加", add.getText().toString());
        // The added title is shown back on the invoice screen and saved in the backend's
        // invoiceTitles table.
        add.performClick();
        settle();
        assertEquals("杭州云栖科技有限公司", ((TextView) screen.findViewById(R.id.txtinvoice_title)).getText().toString());
        assertEquals("杭州云栖科技有限公司", Backend.store().find("invoiceTitles", "Title", "杭州云栖科技有限公司").get("Title").getAsString());
    }

    @Test
    public void keepsTheChosenInvoiceWhenTheInvoiceIsOpenedAgain() {
        // open(true) sets SupportBookingPrintInvoice on the order before the screen starts.
        SelfCheckoutActivity screen = open(true);
        screen.findViewById(R.id.btnbill).performClick();
        settle();
        View invoice = screen.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        ((CompoundButton) invoice.findViewById(R.id.switchWater)).setChecked(false);
        // The save button is pressed with a down and up touch pair at (1, 1) inside it, like the
        // ActionBar action elsewhere, rather than with performClick.
        View save = invoice.findViewById(R.id.btnAction_lay);
        long now = SystemClock.uptimeMillis();
        save.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        save.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();

        screen.findViewById(R.id.btnbill).performClick();
        settle();
        invoice = screen.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // Reopening the invoice screen shows the switch still off, so the saved choice is kept.
        assertFalse(((CompoundButton) invoice.findViewById(R.id.switchWater)).isChecked());
    }

    @Test
    public void checksOutAfterARetryWhenOpenedSignedOut() {
        OrderSummary order = new OrderSummary();
        order.OrderID = "R20002";
        order.ReceiveOrderID = "R20002";
        order.HotelName = "悦途酒店";
        // The greedy pattern strips everything up to the last colon. A base URL ending in ":8080"
        // gives 8080, which is used to restart the backend on the same address.
        int port = Integer.parseInt(Backend.baseUrl().replaceAll(".*:", ""));
        // With the backend stopped, the screen's first load fails. The finally block restarts the
        // backend even if building the activity throws.
        Backend.stop();
        SelfCheckoutActivity screen;
        try {
            screen = Robolectric.buildActivity(SelfCheckoutActivity.class,
                    new Intent().putExtra(SelfCheckoutActivity.KEY_ORDER_SUMMARY, order)).setup().get();
            settle();
        } finally {
            Backend.start(port);
        }
        // The guest signs in only after the backend is back; tapping view_load_fail then retries
        // the load.
        signIn("13800000001");
        screen.findViewById(R.id.view_load_fail).performClick();
        settle();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.roomName)).getText().toString());

        screen.findViewById(R.id.btnNext).performClick();
        settle();
        assertEquals("20", ((TextView) screen.findViewById(R.id.selfcheckoutintegral)).getText().toString());
    }

    private SelfCheckoutActivity open() {
        return open(false);
    }

    /**
     * Signs in, builds an OrderSummary for R20002 and starts the screen with it. settle() follows
     * so that the startup requests are done before the caller checks anything.
     */
    private SelfCheckoutActivity open(boolean printsInvoice) {
        signIn("13800000001");
        OrderSummary order = new OrderSummary();
        order.OrderID = "R20002";
        order.ReceiveOrderID = "R20002";
        order.HotelName = "悦途酒店";
        order.SupportBookingPrintInvoice = printsInvoice;
        SelfCheckoutActivity screen = Robolectric.buildActivity(SelfCheckoutActivity.class,
                new Intent().putExtra(SelfCheckoutActivity.KEY_ORDER_SUMMARY, order)).setup().get();
        settle();
        return screen;
    }
}
