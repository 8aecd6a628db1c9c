/*
 * Exercises the general pay screen with mall order M20001. One test picks the red bag and stored
 * value card deductions through their confirm dialogs and submits. Another checks that a card
 * bound in the bankCards table shows up in the pay-way list. The last checks that a yisuapp
 * CommonPay link starts the screen with an order built from the link's query. Taps that follow one
 * another are spaced by humanPause so the double-tap guard does not drop them.
 */
package com.gallalia.pay.commonpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.almenex.loading.SchemeRouter;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CommonPayActivityV2Test extends AppTest {

    @Test
    public void redBagAndStoredValueCardPayAMallOrder() {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPayActivityV2.class)
                .putExtra("OrderId", "M20001").putExtra("businessId", "Mall");
        CommonPayActivityV2 activity = Robolectric.buildActivity(CommonPayActivityV2.class, intent).setup().get();
        settle();
        // A pause comes before each of the first four taps; the submit tap follows a dialog button
        // rather than another screen tap and is not paused.
        humanPause();
        activity.findViewById(R.id.common_pay_redbag_layout_id).performClick();
        humanPause();
        // getLatestDialog is the dialog opened by the tap just before, and btnBankYes confirms it
        // without typing an amount.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBankYes).performClick();
        humanPause();
        activity.findViewById(R.id.common_pay_stored_card_layout_id).performClick();
        humanPause();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBankYes).performClick();
        activity.findViewById(R.id.pay_submit_btn).performClick();
        settle();
        assertEquals("1", Backend.store().find("commonOrders", "OrderId", "M20001").get("PayStatus").getAsString());
        // With the seeded guest, balance ends at 0 and exCardCreditValue ends at 730 once the
        // order is paid.
        assertEquals(0, Backend.store().find("guests", "Mobile", "13800000001").get("balance").getAsDouble(), 0.001);
        assertEquals(730, Backend.store().find("guests", "Mobile", "13800000001").get("exCardCreditValue").getAsDouble(), 0.001);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBoundCardIsListedAsABankWay() {
        signIn("13800000001");
        // The card is inserted after sign-in but before the screen opens, so the pay-way load sees
        // it; its MemberID matches the signed-in guest.
        Backend.store().insert("bankCards", new Gson().fromJson("{\"MemberID\": \"80000001\", \"BindId\": \"7\", "
                + "\"BankShortName\": \"招商银行\", \"AccountCardNumber\": \"****6789\", \"CardType\": \"2\"}", JsonObject.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPayActivityV2.class)
                .putExtra("OrderId", "M20001").putExtra("businessId", "Mall");
        CommonPayActivityV2 activity = Robolectric.buildActivity(CommonPayActivityV2.class, intent).setup().get();
        settle();
        RecyclerView ways = (RecyclerView) activity.findViewById(R.id.hotelPaySelectRv);
        // The list is measured and laid out by hand so the RecyclerView creates its rows; texts
        // reads only attached children. A measure spec of 0 is UNSPECIFIED with size 0.
        ways.measure(0, 0);
        ways.layout(0, 0, 1000, 2000);
        // texts ends every TextView with '|', so this expects a row whose name view is followed
        // directly by a view holding " (6789)", the last four of ****6789.
        assertTrue(texts(ways).contains("招商银行| (6789)|"));
    }

    @Test
    public void aCommonPayLinkOpensTheCommonPayScreenForItsOrder() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No settle is needed here: the order is built from the query alone, and totalAmount=120
        // comes back as 120f.
        new SchemeRouter(host, "").launchUrl("yisuapp://Pay/CommonPay?resno=M20001&businessid=Mall&totalAmount=120&orderTitle=gift");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonPayActivityV2.class.getName(), next.getComponent().getClassName());
        CommonOrderInfo order = (CommonOrderInfo) next.getSerializableExtra("commonOrderInfo");
        assertEquals("M20001", order.getOrderId());
        assertEquals(120f, order.getTotalAmount(), 0.001);
    }

    /** Taps closer than 0.5 s count as a double tap (DisplayUtils.isFastDoubleClick): wait as a user would. */
    private static void humanPause() {
        try {
            // 550 ms is just over the 0.5 s window; an interrupt turns into a test failure rather
            // than a silent return.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
