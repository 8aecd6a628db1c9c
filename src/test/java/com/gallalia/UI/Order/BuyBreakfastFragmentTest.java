/*
 * Drives the breakfast purchase from the stay page of order R20002. The test passes the info
 * dialog, adds breakfasts, checks the price texts and buys. It then reads the saved order and
 * common order from the fake backend. A second test opens the voucher picker popup and chooses how
 * many vouchers to deduct.
 */
package com.gallalia.UI.Order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.common.dialog.YisuDialog;
import com.almenex.htrip.HtripFragmentPageActTest;
import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BuyBreakfastFragmentTest extends AppTest {

    /** Opens 早餐 from the stay page of R20002, signed in as its guest, and buys from its info. */
    private static Dialog openBreakfast() {
        // The stay page is opened signed in as the guest of R20002, and the "Breakfast" service is
        // tapped on it.
        HtripFragmentPageActTest.tapService(HtripFragmentPageActTest.openStay(), "Breakfast");
        settle();
        YisuDialog info = (YisuDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", info.titleView.getText().toString());
        // Confirming the info dialog opens the purchase dialog, which is the latest dialog after
        // settling.
        info.okButton.performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void breakfastsAreBoughtForTheStay() {
        Dialog dialog = openBreakfast();
        dialog.findViewById(R.id.addBreakfastIV).performClick();
        dialog.findViewById(R.id.addBreakfastIV).performClick();
        dialog.findViewById(R.id.addBreakfastIV).performClick();
        // After three taps on add, the total shows ¥58.0 with a ¥2.0 voucher discount.
        assertEquals("¥58.0", ((TextView) dialog.findViewById(R.id.totalPriceTV)).getText().toString());
        assertEquals("-¥2.0", ((TextView) dialog.findViewById(R.id.bfDiscountTV)).getText().toString());
        dialog.findViewById(R.id.btnBuy).performClick();
        settle();
        assertEquals(2, Backend.store().find("orders", "resno", "R20002").get("breakfastCount").getAsInt());
        // The common order's amount is compared as a double with a tolerance of 0.01.
        assertEquals(58, Backend.store().find("commonOrders", "BusinessId", "Breakfast").get("TotalAmount").getAsDouble(), 0.01);
    }

    @Test
    public void voucherPickerSetsTheCountToDeduct() {
        Dialog dialog = openBreakfast();
        dialog.findViewById(R.id.addBreakfastIV).performClick();
        dialog.findViewById(R.id.relBreakfastDiscount).performClick();
        settle();
        // The popup's content view is laid out so that its list rows exist before their texts are
        // read.
        View picker = FMHtripBaseV2Test.layOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("请选择抵扣份数|1份|2份|不使用早餐劵|取消|", texts(picker));
        ListView counts = picker.findViewById(R.id.listviewCount);
        // Tapping the first row picks the 1-voucher option, which the dialog then shows in
        // txtIndex.
        counts.performItemClick(counts.getChildAt(0), 0, 0);
        assertEquals("1份", ((TextView) dialog.findViewById(R.id.txtIndex)).getText().toString());
    }
}
