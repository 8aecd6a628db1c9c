package com.almenex.hotel.order.bookingsuccess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.profile.order.HotelOrderDetailActivity;
import com.gallalia.R;
import com.gallalia.entity.OrderInfo;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BookOrderSuccessActivityTest extends AppTest {

    @Test
    public void orderDetailOpensFromTheResult() {
        signIn("13800000001");
        OrderInfo order = new OrderInfo();
        order.resno = "R20001";
        order.orderId = "R20001";
        order.hotelID = "1000101";
        order.totalPrice = 598;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookOrderSuccessActivity.class)
                .putExtra("completeBookingDataInfo", new BookingCompleteLocalDataInfo(false, order, false));
        BookOrderSuccessActivity activity = Robolectric.buildActivity(BookOrderSuccessActivity.class, intent).setup().get();
        settle();
        activity.findViewById(R.id.create_order_success_check_order_detial_tv_id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R20001", next.getStringExtra("HOTELORDERDETAIL_orderId"));
    }
}
