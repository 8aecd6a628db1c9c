/*
 * Drives the hotel order list and the order detail screen for a signed-in guest whose orders live
 * in the backend store. rows() and assertButtonsHaveWords() are shared checks. detail() opens one
 * order's detail screen by its number and is public for use by other tests. Several tests edit an
 * order record in the store before the screen is built, so the screen must load after that edit.
 * Countdowns are checked by advancing the main looper's clock.
 */
package com.almenex.profile.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.fillorder.ActHzFillOrderTest;
import com.almenex.htrip.HtripFragmentPageActTest;
import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.UI.SelectCheckInRoomActivity;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** My hotel orders: all of them, the to-pay tab, deleting a cancelled order, one order's detail and the room chosen from it. */
public class HotelOrderListActivityTest extends AppTest {

    /**
     * Counts data rows only. When the list wraps its adapter to add headers or footers, the
     * wrapped count is used, otherwise the adapter's own count.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** Every button the user can see, and every text the code makes clickable, says what it does. */
    static void assertButtonsHaveWords(View v) {
        // A hidden view skips its whole subtree. A Button, or any TextView with a click listener,
        // must have non-blank text. The failure message is the view's resource entry name.
        if (!v.isShown()) return;
        if (v instanceof TextView && (v instanceof Button || v.hasOnClickListeners())) {
            assertFalse(v.getResources().getResourceEntryName(v.getId()), ((TextView) v).getText().toString().trim().isEmpty());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                assertButtonsHaveWords(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @Test
    public void aRowShowsWordsOnItsButtonsAndItsTextsOpenTheDetail() {
        signIn("13800000001");
        HotelOrderListActivity activity = Robolectric.buildActivity(HotelOrderListActivity.class).setup().get();
        settle();
        // getChildAt() sees only laid-out rows, so layOut() runs first. The first data row sits
        // right after the header views.
        FMHtripBaseV2Test.layOut(activity);
        ListView list = activity.findViewById(R.id.list_view);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertButtonsHaveWords(row);
        assertEquals("去支付", ((TextView) row.findViewById(R.id.btnToPay)).getText().toString());

        View content = row.findViewById(R.id.content_lay);
        // A positive height shows that the content block was laid out, so the tap on the hotel
        // name reaches a real view.
        assertTrue(content.getHeight() > 0);
        FMHtripBaseV2Test.tap(row, "悦途酒店(上海人民广场店)");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the row's order number under this extra key.
        assertEquals("R20001", next.getStringExtra("HOTELORDERDETAIL_orderNumber"));
    }

    @Test
    public void listsOrdersWithOneJustBookedAndFiltersThoseToPay() {
        signIn("13800000001");
        // A new two-night order is submitted before the list opens. The list must then hold 4
        // orders, with the first row containing 778.
        ActHzFillOrderTest.submit(ActHzFillOrderTest.open("2027-01-11", "2027-01-13"), "李四", "13900000002");
        HotelOrderListActivity activity = Robolectric.buildActivity(HotelOrderListActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(4, rows(list));
        FMHtripBaseV2Test.layOut(activity);
        String newest = texts(list.getChildAt(list.getHeaderViewsCount()));
        assertTrue(newest, newest.contains("778"));

        DisplayUtils.resetState();
        activity.findViewById(R.id.orderPayRL).performClick();
        settle();
        // The to-pay tab must leave 2 of those 4 orders.
        assertEquals(2, rows(list));
    }

    @Test
    public void aRowGivenToAnotherOrderNoLongerCountsDownTheOrderBefore() {
        signIn("13800000001");
        JsonObject unpaid = Backend.store().find("orders", "resno", "R20001");
        // These three fields on R20001 make its row show a countdown, which starts at six minutes.
        unpaid.addProperty("status", "RN");
        unpaid.addProperty("isMustOnlinePay", 1);
        unpaid.addProperty("PrepaidOrderHoldHours", 5);
        HotelOrderListActivity activity = Robolectric.buildActivity(HotelOrderListActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.list_view);
        ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = orders.getView(0, null, list);
        TextView countdown = row.findViewById(R.id.text_order_statusmsg);
        assertEquals("剩余6分钟", countdown.getText().toString());

        // scrolled on, the row now shows the cancelled order R20003
        orders.getView(2, row, list);
        // Row view 0 has just been rebound to position 2, as a ListView does when it reuses a row
        // on scroll. Advancing the looper seven minutes runs every timer message due in that span,
        // past the six minutes shown. The text must end empty rather than show the old order's
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        assertEquals("", countdown.getText().toString());
    }

    @Test
    public void deletesACancelledOrder() {
        signIn("13800000001");
        HotelOrderListActivity activity = Robolectric.buildActivity(HotelOrderListActivity.class).setup().get();
        settle();
        FMHtripBaseV2Test.layOut(activity);
        ListView list = activity.findViewById(R.id.list_view);
        // Only laid-out rows are scanned. Each row with the "预订取消" status gets its delete button
        // clicked, and the confirm dialog of the last click is then accepted.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (FMHtripBaseV2Test.find(list.getChildAt(i), "预订取消") != null) {
                list.getChildAt(i).findViewById(R.id.btnDelOrder).performClick();
            }
        }
        Dialog confirm = ShadowDialog.getLatestDialog();
        FMHtripBaseV2Test.find(confirm.getWindow().getDecorView(), "确定").performClick();
        settle();
        assertEquals(2, rows(list));
        // The list drops from 3 to 2 rows, and R20003 is gone from the store.
        assertNull(Backend.store().find("orders", "resno", "R20003"));
    }

    public static HotelOrderDetailActivity detail(String resno) {
        // Opens the detail with the order number given as both the number and the id, and with
        // region "0".
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), HotelOrderDetailActivity.class)
                .putExtra("HOTELORDERDETAIL_orderNumber", resno).putExtra("HOTELORDERDETAIL_orderId", resno)
                .putExtra("HOTELORDERDETAIL_HotelRegion", "0");
        HotelOrderDetailActivity activity = Robolectric.buildActivity(HotelOrderDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void roomRowPicksARoomOnTheCheckInPageWhichLocksIt() throws Exception {
        signIn("13800000001");
        HotelOrderDetailActivity activity = detail("R20001");
        // the screen keeps its room row disabled (it never enables it): where the row is enabled, it opens the room-choice page
        View row = activity.findViewById(R.id.order_detial_layout_room_num_layout_id);
        row.setEnabled(true);
        row.performClick();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        SelectCheckInRoomActivity page = Robolectric.buildActivity(SelectCheckInRoomActivity.class, next).setup().get();
        // Room 0512 is picked on the check-in page. That page's result code and Intent are then
        // delivered to the detail screen through receiveResult().
        HtripFragmentPageActTest.pickOnCheckInPage(page, "0512");
        shadowOf(activity).receiveResult(next, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("已选房间为（0512", ((TextView) activity.findViewById(R.id.roomOptionTv)).getText().toString());
        // The lock is checked in the store: the lockedRooms record for 0512 must name R20001.
        assertEquals("R20001", Backend.store().find("lockedRooms", "room", "0512").get("resno").getAsString());
    }

    @Test
    public void detailRefreshedByPullingCountsDownOneMinuteAMinute() {
        signIn("13800000001");
        JsonObject unpaid = Backend.store().find("orders", "resno", "R20001");
        unpaid.addProperty("status", "RN");
        unpaid.addProperty("isMustOnlinePay", 1);
        unpaid.addProperty("PrepaidOrderHoldHours", 5);
        HotelOrderDetailActivity activity = detail("R20001");
        TextView countdown = activity.findViewById(R.id.tvTime);
        // Before the refresh, the remaining-time text reads 5.
        assertEquals("5", countdown.getText().toString());

        ((SmartRefreshLayout) activity.findViewById(R.id.hotelOrderDetailRefreshView)).autoRefresh();
        // After the pull-to-refresh reload, the countdown must still drop by one per minute, so
        // one minute of looper time takes it from 5 to 4.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("4", countdown.getText().toString());
    }

    @Test
    public void detailShowsTheSlumpSaleBannerOfASlumpOrder() {
        signIn("13800000001");
        JsonObject order = Backend.store().find("orders", "resno", "R20001");
        // These two fields on the stored order are what the banner's visibility and title are
        // checked against.
        order.addProperty("IsSlumpOrder", true);
        order.addProperty("SlumpTitle", "降价补差");
        HotelOrderDetailActivity activity = detail("R20001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotelorder_detail_sale_layout_id).getVisibility());
        assertEquals("降价补差", ((TextView) activity.findViewById(R.id.hotelorder_detail_sale_title_tv_id)).getText().toString());
    }

    @Test
    public void detailShowsTheOrderAndTheButtonsOfItsState() {
        signIn("13800000001");
        HotelOrderDetailActivity activity = detail("R20001");
        TextView name = activity.findViewById(R.id.txtHotelName);
        assertNotNull(name);
        assertEquals("悦途酒店(上海人民广场店)", name.getText().toString());
        assertEquals("订单号", ((TextView) activity.findViewById(R.id.oNumberTv)).getText().toString());
        // layOut() returns the laid-out root whose buttons are checked for blank text.
        assertButtonsHaveWords(FMHtripBaseV2Test.layOut(activity));
        assertEquals("去支付", ((TextView) activity.findViewById(R.id.btnToPay)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCancelOrder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btndelorder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnreplayorder).getVisibility());
        assertEquals("分享订单", ((TextView) activity.findViewById(R.id.btnJourney)).getText().toString());
        // The SMS body joins the hotel, address, stay, room type and order number in a fixed
        // order.
        FMHtripBaseV2Test.tap(activity.getWindow().getDecorView(), "发送短信");
        assertEquals("悦途酒店(上海人民广场店)，地址：黄浦区西藏中路 100 号，入住2027-01-10，离店2027-01-12，高级大床房1间，订单号R20001。",
                shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));

        // R20003 is the cancelled order. Cancel is hidden, delete and rebook are shown, and the
        // share button shares the hotel instead of the order.
        HotelOrderDetailActivity cancelled = detail("R20003");
        assertEquals(View.GONE, cancelled.findViewById(R.id.btnCancelOrder).getVisibility());
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.btndelorder).getVisibility());
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.btnreplayorder).getVisibility());
        assertEquals("分享酒店", ((TextView) cancelled.findViewById(R.id.btnJourney)).getText().toString());
        cancelled.findViewById(R.id.btnJourney).performClick();
        // The telephony feature is switched on before the popup's SMS button is tapped.
        shadowOf(cancelled.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(cancelled.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sns_btn).performClick();
        // idle() runs the work the click posted to the main looper before the started Intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The hotel share body is the hotel name, a newline and the hotel page under
        // Backend.baseUrl().
        assertEquals("悦途酒店(上海人民广场店)\n" + Backend.baseUrl() + "/h5/hotel?hotelId=1000101",
                shadowOf(cancelled).getNextStartedActivity().getStringExtra("sms_body"));
    }
}
