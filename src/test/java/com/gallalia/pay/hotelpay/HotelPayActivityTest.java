/*
 * Tests the hotel pay screen with seeded orders R20001 and R20002. The stored value card is shown
 * paying the whole order, alone or together with points. A red bag above its limit is refused.
 * Pay-way names are checked to fit their rows. Alipay is covered answering unpaid by default and
 * paid for a recharge, and a HotelPay link is checked to start the screen. The AlipayTask.result
 * static is shared by all tests, so the one test that changes it restores UNPAID in a finally
 * block.
 */
package com.gallalia.pay.hotelpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.almenex.loading.SchemeRouter;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonObject;
import com.payment.alipay.AlipayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HotelPayActivityTest extends AppTest {

    private HotelPayActivity open() {
        return open("R20001");
    }

    /**
     * Signs in before building the intent; the settle lets the order load finish so the pay ways
     * and state text are present when open returns.
     */
    private HotelPayActivity open(String resno) {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelPayActivity.class)
                .putExtra("OrderId", resno).putExtra("businessId", "99");
        HotelPayActivity activity = Robolectric.buildActivity(HotelPayActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * The order is looked up again on each call, so it shows the state after any payment.
     */
    private static JsonObject order() {
        return Backend.store().find("orders", "resno", "R20001");
    }

    @Test
    public void storedValueCardPaysTheWholeOrder() {
        HotelPayActivity activity = open();
        humanPause();
        // The stored value card row is found and tapped by its visible text rather than by id.
        FMHtripBaseV2Test.tap(activity.getWindow().getDecorView(), "储值卡");
        humanPause();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBankYes).performClick();
        activity.findViewById(R.id.pay_submit_btn).performClick();
        settle();
        assertEquals("1", order().get("PayStatus").getAsString());
        // A card that pays the whole 598 is left at 202; together with the 214 left below after a
        // 586 deduction, this puts the seeded card at 800.
        assertEquals(202, Backend.store().find("guests", "Mobile", "13800000001").get("exCardCreditValue").getAsDouble(), 0.001);
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isPaySuccess", false));
    }

    @Test
    public void savedPointAndCardDeductionsPayTheOrderExactly() {
        // The saved choices are written with commit, which is synchronous, before the screen
        // opens, so the screen applies both deductions when it loads and the submit needs no taps
        // on them.
        RuntimeEnvironment.getApplication().getSharedPreferences("almenexSharedPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("isUsePointPay", true).putBoolean("isUsePrePayCardPay", true).commit();
        HotelPayActivity activity = open();
        activity.findViewById(R.id.pay_submit_btn).performClick();
        settle();
        // 598 = 12 from 1200 points + 586 from the stored value card
        assertEquals("1", order().get("PayStatus").getAsString());
        assertEquals(214, Backend.store().find("guests", "Mobile", "13800000001").get("exCardCreditValue").getAsDouble(), 0.001);
    }

    @Test
    public void redBagAboveTheAvailableAmountIsRefused() {
        HotelPayActivity activity = open();
        FMHtripBaseV2Test.tap(activity.getWindow().getDecorView(), "红包");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editinput)).setText("60");
        // 60 is above the available red bag amount, so confirming shows the toast and leaves the
        // dialog open for another entry.
        dialog.findViewById(R.id.btnBankYes).performClick();
        assertEquals("输入数额不可大于可用额度", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void payWayRowsShowTheirWholeName() {
        TextView wechat = (TextView) FMHtripBaseV2Test.find(FMHtripBaseV2Test.layOut(open()), "微信支付");
        assertTrue(wechat.getWidth() >= wechat.getPaint().measureText("微信支付"));
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        HotelPayActivity activity = open();
        // With no deductions chosen and AlipayTask.result at UNPAID, the submit goes to Alipay,
        // which answers unpaid; the state text shows pay_unfinished, PayStatus stays "0" and the
        // screen stays open.
        activity.findViewById(R.id.pay_submit_btn).performClick();
        settle();
        assertEquals(activity.getString(R.string.pay_unfinished), ((TextView) activity.findViewById(R.id.pay_state_tv)).getText().toString());
        assertEquals("0", order().get("PayStatus").getAsString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidOrderOffersNoPayment() {
        // R20002 is seeded as already paid, and the screen then shows pay_load_failed instead of
        // offering payment.
        HotelPayActivity activity = open("R20002");
        assertEquals(activity.getString(R.string.pay_load_failed), ((TextView) activity.findViewById(R.id.pay_state_tv)).getText().toString());
    }

    @Test
    public void aRechargeThatAlipayReportsPaidEndsInSuccess() {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelPayActivity.class)
                .putExtra("businessId", "CardRecharge").putExtra("payTotalPrice", 500f);
        HotelPayActivity activity = Robolectric.buildActivity(HotelPayActivity.class, intent).setup().get();
        settle();
        // The static result is switched to a paid answer for this click only; the finally block
        // restores UNPAID even if the click throws, so later tests still see the default.
        AlipayTask.result = "resultStatus={9000};memo={};result={}";
        try {
            activity.findViewById(R.id.pay_submit_btn).performClick();
            settle();
        } finally {
            AlipayTask.result = AlipayTask.UNPAID;
        }
        assertEquals(500, Backend.store().find("payments", "orderNo", "CardRecharge").get("amount").getAsDouble(), 0.001);
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isPaySuccess", false));
    }

    @Test
    public void aHotelPayLinkOpensThePayScreenOnceTheOrderIsLoaded() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new SchemeRouter(host, "").launchUrl("yisuapp://Pay/HotelPay?resno=R20001");
        // Unlike the CommonPay link, this route must wait for the order request before it starts
        // the pay screen, so settle runs before the started intent is read.
        settle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HotelPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R20001", next.getStringExtra("OrderId"));
    }

    /** Taps closer than 0.5 s count as a double tap (DisplayUtils.isFastDoubleClick): wait as a user would. */
    private static void humanPause() {
        try {
            // 550 ms clears the 0.5 s double-tap window; an interrupt fails the test.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
