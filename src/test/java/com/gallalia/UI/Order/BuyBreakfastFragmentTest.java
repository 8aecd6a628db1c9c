package com.gallalia.UI.Order;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.almenex.htrip.HtripFragmentPageAct;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BaseModule;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BuyBreakfastFragmentTest extends AppTest {

    @Test
    public void breakfastsAreBoughtForTheStay() {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtripFragmentPageAct.class)
                .putExtra("orderId", "R20002").putExtra("receiveOrderId", "RC30002");
        HtripFragmentPageAct activity = Robolectric.buildActivity(HtripFragmentPageAct.class, intent).setup().get();
        settle();
        GridView grid = activity.findViewById(R.id.htripDetaiSelfServiceGv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("Breakfast".equals(((BaseModule) grid.getAdapter().getItem(i)).getServiceId())) {
                grid.performItemClick(null, i, 0);
            }
        }
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.addBreakfastIV).performClick();
        dialog.findViewById(R.id.addBreakfastIV).performClick();
        dialog.findViewById(R.id.addBreakfastIV).performClick();
        assertEquals("¥58.0", ((TextView) dialog.findViewById(R.id.totalPriceTV)).getText().toString());
        assertEquals("-¥2.0", ((TextView) dialog.findViewById(R.id.bfDiscountTV)).getText().toString());
        dialog.findViewById(R.id.btnBuy).performClick();
        settle();
        assertEquals(2, Backend.store().find("orders", "resno", "R20002").get("breakfastCount").getAsInt());
        assertEquals(58, Backend.store().find("commonOrders", "BusinessId", "Breakfast").get("TotalAmount").getAsDouble(), 0.01);
    }
}
