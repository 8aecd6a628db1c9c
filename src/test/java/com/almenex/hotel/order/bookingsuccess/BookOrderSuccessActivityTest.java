/*
 * Drives the booking result screen from a serialized BookingCompleteLocalDataInfo. The tests cover
 * three paths: the link to the order detail, the online payment screen, and the path to self
 * check-in. The check-in test books an order through the fill-order screen and confirms it with
 * the SMS code held by the backend store. It then opens the result's room-choice web page and has
 * the page's JavaScript bridge return the picked rooms. h5CheckIn is public so other tests can
 * make the same bridge call.
 */
package com.almenex.hotel.order.bookingsuccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.hotel.fillorder.ActHzFillOrder;
import com.almenex.hotel.fillorder.ActHzFillOrderTest;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.profile.order.HotelOrderDetailActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.R;
import com.gallalia.UI.SelectCheckInRoomActivity;
import com.gallalia.UI.WebViewFragment;
import com.gallalia.backend.Backend;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.OrderInfo;
import com.gallalia.pay.hotelpay.HotelPayActivity;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

public class BookOrderSuccessActivityTest extends AppTest {

    @Test
    public void orderDetailOpensFromTheResult() {
        signIn("13800000001");
        OrderInfo order = new OrderInfo();
        order.resno = "R20001";
        order.orderId = "R20001";
        order.hotelID = "1000101";
        order.totalPrice = 598;
        // The three-argument constructor wraps the order. The detail link must forward orderId as
        // HOTELORDERDETAIL_orderId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookOrderSuccessActivity.class)
                .putExtra("completeBookingDataInfo", new BookingCompleteLocalDataInfo(false, order, false));
        BookOrderSuccessActivity activity = Robolectric.buildActivity(BookOrderSuccessActivity.class, intent).setup().get();
        settle();
        activity.findViewById(R.id.create_order_success_check_order_detial_tv_id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R20001", next.getStringExtra("HOTELORDERDETAIL_orderId"));
    }

    @Test
    public void payOnlineOpensThePaymentOfTheOrder() {
        signIn("13800000001");
        OrderInfo order = new OrderInfo();
        order.resno = "R20001";
        order.totalPrice = 598;
        order.IsCanPayALL = true;
        // The long constructor carries the amount 598 next to the order, and IsCanPayALL is set so
        // the pay-online button leads to payment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookOrderSuccessActivity.class).putExtra("completeBookingDataInfo",
                new BookingCompleteLocalDataInfo(false, true, false, "", 0, 0, 0, 598, 0, false, order));
        BookOrderSuccessActivity activity = Robolectric.buildActivity(BookOrderSuccessActivity.class, intent).setup().get();
        activity.findViewById(R.id.create_order_success_pay_online_tv_id).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // The intent captured from the result screen is replayed to build the payment screen, as
        // the system would start it.
        HotelPayActivity payScreen = Robolectric.buildActivity(HotelPayActivity.class, pay).setup().get();
        settle();
        // The title joins the hotel name, two spaces and the price. totalPrice 598 shows as
        // ¥598.0.
        assertEquals("悦途酒店(上海人民广场店)  ¥598.0", ((TextView) payScreen.findViewById(R.id.pay_order_title_tv)).getText().toString());
    }

    /** The page's call of the app's bridge: almenex.H5CheckIn(2, rooms), as the room-choice page hands back its pick. */
    public static void h5CheckIn(WebView web, String rooms) throws Exception {
        // The bridge object is the one the page registered under the name almenex.
        Object bridge = shadowOf(web).getJavascriptInterface("almenex");
        // Looked up with getDeclaredMethod and made accessible, so the call works whatever the
        // method's visibility.
        Method h5CheckIn = bridge.getClass().getDeclaredMethod("H5CheckIn", int.class, String.class);
        h5CheckIn.setAccessible(true);
        h5CheckIn.invoke(bridge, 2, rooms);
        // The bridge's effects are posted to the main looper, so idling it lets the page finish
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidBookingOpensItsCheckInPageAndTheSelectedRoomComesBack() throws Exception {
        signIn("13800000001");
        // Opens the fill-order screen for one night with room type PSK and submits the guest's
        // name and mobile, which shows the SMS code dialog.
        ActHzFillOrder fill = ActHzFillOrderTest.open("2027-01-11", "2027-01-12", "PSK");
        ActHzFillOrderTest.submit(fill, "张三", "13800000001");
        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) code.findViewById(R.id.custom_dialog_point_order_sms_verify_num_tv_id)).setText(Backend.store().codes.get("sms:13800000001"));
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The fill screen's next started activity is the booking result, and its extra carries the
        // new order's resno.
        Intent result = shadowOf(fill).getNextStartedActivity();
        String resno = ((BookingCompleteLocalDataInfo) result.getSerializableExtra("completeBookingDataInfo")).getOrderInfo().resno;
        // the hotel has no room to pick in the app (no check-in flow): the result opens its check-in page
        AppPreferences.putString2("APPCONFIG", "{\"NewAutoCheckInHotelId\":\"1000101\"}");
        // Cleared after APPCONFIG is written, so the result screen is built without the earlier
        // AppEntity instance.
        AppEntity.setInstance(null);
        BookOrderSuccessActivity activity = Robolectric.buildActivity(BookOrderSuccessActivity.class, result).setup().get();
        activity.findViewById(R.id.create_order_success_self_select_room_tv_id).performClick();
        SelectCheckInRoomActivity page = Robolectric.buildActivity(SelectCheckInRoomActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = ((WebViewFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content)).getWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix and the tail are fixed. Any other query parameters may sit between
        // /h5/checkin? and resno=.
        assertTrue(url, url.startsWith(Backend.baseUrl() + "/h5/checkin?") && url.endsWith("resno=" + resno + "&isMapCheckin=1"));
        h5CheckIn(web, "{\"roominfo\":[{\"roomNo\":\"1203\"},{\"roomNo\":\"1205\"}]}");
        // Cleared again once the page has handed back its pick.
        AppEntity.setInstance(null);
        assertTrue(page.isFinishing());
        // The two roominfo entries come back joined with a bar in their order: 1203 and 1205 give
        // "1203|1205".
        assertEquals("1203|1205", shadowOf(page).getResultIntent().getStringExtra("selectRoomNum"));
    }
}
