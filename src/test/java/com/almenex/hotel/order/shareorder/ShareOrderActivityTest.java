/*
 * Drives the order sharing screen, which sends an order to co-guests by name and mobile. The open
 * helpers start it with a fixed share model and order dates. The caller picks the share limit and
 * whether the screen opens in edit mode. shareWith fills the form and taps notify, and the tests
 * then check the backend store's orderShares table or the screen's shared count. Tests that tap
 * twice in a row call humanPause first, so the second tap is not dropped as a double tap. The last
 * test reaches the screen the real way: it books an order and opens sharing from the order detail.
 */
package com.almenex.hotel.order.shareorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.hotel.fillorder.ActHzFillOrderTest;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.almenex.profile.order.HotelOrderDetailActivity;
import com.almenex.profile.order.HotelOrderListActivityTest;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareOrderActivityTest extends AppTest {

    /**
     * Edit mode is the default, which shows the fill-in form.
     */
    private ShareOrderActivity open(int maxShareCount) {
        return open(maxShareCount, true);
    }

    private ShareOrderActivity open(int maxShareCount, boolean isEdit) {
        // The model always says maxShareCount 3. The limit open(1) lowers is the intent's
        // maxShareCount extra.
        OrderShareModel model = new Gson().fromJson("{\"IsSupportOrderShare\":true,\"maxShareCount\":3,\"orderShareTitle\":\"共享给同住人\"}",
                OrderShareModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareOrderActivity.class).putExtra("isEdit", isEdit)
                .putExtra("orderID", "R20001").putExtra("checkInDate", "2027-01-10").putExtra("checkOutDate", "2027-01-12")
                .putExtra("orderShareModel", model).putExtra("maxShareCount", maxShareCount);
        ShareOrderActivity activity = Robolectric.buildActivity(ShareOrderActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private ShareOrderActivity shareWith(String name, String mobile) {
        return shareWith(open(3), name, mobile);
    }

    /** Fills the co-guest's name and mobile on the share form and taps its notify button. */
    public static ShareOrderActivity shareWith(ShareOrderActivity activity, String name, String mobile) {
        ((EditText) activity.findViewById(R.id.shareOrderEditItemNameET)).setText(name);
        ((EditText) activity.findViewById(R.id.shareOrderEditItemMobileET)).setText(mobile);
        // Waits before the notify tap because a type-then-tap sequence may follow another tap by
        // the same caller.
        humanPause();
        activity.findViewById(R.id.shareOrderEditNotifyTV).performClick();
        settle();
        return activity;
    }

    /** Taps closer than 0.5 s count as a double tap (DisplayUtils.isFastClick): wait as a user would. */
    private static void humanPause() {
        try {
            // 550 ms is just over the 0.5 s double-tap window.
            Thread.sleep(550);
        } catch (InterruptedException ex) {
            // An interrupt becomes an assertion failure, so a cut-short pause fails the test
            // instead of letting a tap be dropped unnoticed.
            throw new AssertionError(ex);
        }
    }

    @Test
    public void coGuestIsAddedToTheOrder() {
        signIn("13800000001");
        shareWith("王芳", "13900000002");
        // The share row is found by the order id and must carry the co-guest's mobile.
        assertEquals("13900000002", Backend.store().find("orderShares", "orderId", "R20001").get("memberMobile").getAsString());
    }

    @Test
    public void coGuestAddedThroughAddMoreIsCounted() {
        signIn("13800000001");
        // isEdit false opens the list mode, where the first co-guest is shared before adding more.
        ShareOrderActivity list = shareWith(open(3, false), "王芳", "13900000002");
        humanPause();
        list.findViewById(R.id.shareOrderEditAddMoreTV).performClick();
        // Add more starts a second share screen for a result, and the captured intent is used to
        // build that form.
        Intent addMore = shadowOf(list).getNextStartedActivityForResult().intent;
        ShareOrderActivity form = Robolectric.buildActivity(ShareOrderActivity.class, addMore).setup().get();
        settle();
        shareWith(form, "李四", "13900000003");
        // Hands the form's result code and intent back to the list, as the system does when a
        // result-returning activity finishes.
        shadowOf(list).receiveResult(addMore, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
        // One co-guest from the list plus one from the form gives the count 2.
        assertEquals("已共享2人", ((TextView) list.findViewById(R.id.shareOrderTitleStatusTV)).getText().toString());
    }

    @Test
    public void addingPastTheLimitSaysTheLimitIsReached() {
        signIn("13800000001");
        // With a limit of 1, add more shows the limit toast instead of adding a row.
        open(1).findViewById(R.id.shareOrderEditAddMoreTV).performClick();
        assertEquals("同住人已达上限", toastText());
    }

    @Test
    public void ownMobileIsNotShared() {
        signIn("13800000001");
        shareWith("张三", "13800000001");
        // Sharing with the signed-in member's own mobile writes no row at all.
        assertEquals(0, Backend.store().table("orderShares").size());
    }

    @Test
    public void newOrderIsSharedWithTwoCoGuestsFromItsDetail() {
        signIn("13800000001");
        // submit returns the booking result intent, whose order gives the resno used to open the
        // detail.
        Intent booked = ActHzFillOrderTest.submit(ActHzFillOrderTest.open("2027-01-11", "2027-01-12"), "张三", "13800000001");
        String resno = ((BookingCompleteLocalDataInfo) booked.getSerializableExtra("completeBookingDataInfo")).getOrderInfo().resno;
        HotelOrderDetailActivity detail = HotelOrderListActivityTest.detail(resno);
        detail.findViewById(R.id.btnJourney).performClick();
        settle();
        ShareOrderActivity activity = Robolectric.buildActivity(ShareOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewGroup items = activity.findViewById(R.id.shareOrderEditContentLL);
        humanPause();
        // Add more appends a second row, so items has children 0 and 1 for the two co-guests.
        activity.findViewById(R.id.shareOrderEditAddMoreTV).performClick();
        String[][] coGuests = {{"王芳", "13900000002"}, {"李四", "13900000003"}};
        for (int i = 0; i < 2; i++) {
            ((EditText) items.getChildAt(i).findViewById(R.id.shareOrderEditItemNameET)).setText(coGuests[i][0]);
            ((EditText) items.getChildAt(i).findViewById(R.id.shareOrderEditItemMobileET)).setText(coGuests[i][1]);
        }
        humanPause();
        activity.findViewById(R.id.shareOrderEditNotifyTV).performClick();
        settle();
        // Counts only the share rows for this order, so rows of other orders do not change the
        // result.
        assertEquals(2, Backend.store().select("orderShares", s -> resno.equals(s.get("orderId").getAsString())).size());
        assertEquals("已共享2人", ((TextView) activity.findViewById(R.id.shareOrderTitleStatusTV)).getText().toString());
    }
}
