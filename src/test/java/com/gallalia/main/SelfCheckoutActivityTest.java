package com.gallalia.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.entity.OrderSummary;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Self check-out of a stay in progress ends with the points it earned. */
public class SelfCheckoutActivityTest extends AppTest {

    @Test
    public void checksOutAndShowsThePoints() {
        signIn("13800000001");
        OrderSummary order = new OrderSummary();
        order.OrderID = "R20002";
        order.ReceiveOrderID = "R20002";
        order.HotelName = "悦途酒店";
        SelfCheckoutActivity screen = Robolectric.buildActivity(SelfCheckoutActivity.class,
                new Intent().putExtra(SelfCheckoutActivity.KEY_ORDER_SUMMARY, order)).setup().get();
        settle();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.roomName)).getText().toString());

        screen.findViewById(R.id.btnNext).performClick();
        settle();
        assertEquals("458", ((TextView) screen.findViewById(R.id.roomintegral)).getText().toString());
        assertEquals("20", ((TextView) screen.findViewById(R.id.selfcheckoutintegral)).getText().toString());
    }
}
