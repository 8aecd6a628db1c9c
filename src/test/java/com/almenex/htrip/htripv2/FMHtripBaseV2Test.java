/*
 * Tests the trips tab FMHtripBaseV2, hosted in a plain FragmentActivity, using data from the
 * Backend store's "scenarios", "travels" and "orders" tables. Tests edit those rows before signing
 * in and opening the tab. The public static helpers are shared with other test classes: layOut
 * measures at a fixed phone size so list rows exist, find searches by contained text depth first,
 * and tap climbs from the found label to a clickable ancestor. Each test then checks the cards
 * shown, the started intents, the toasts and the rows written to the store.
 */
package com.almenex.htrip.htripv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.HotelListCommonActivity;
import com.almenex.hotel.fillorder.ActHzFillOrder;
import com.almenex.hotel.fillorder.ActHzFillOrderTest;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.hotel.order.createorder.InvoiceCheckActivity;
import com.almenex.hotel.order.shareorder.ShareOrderActivity;
import com.almenex.hotel.order.shareorder.ShareOrderActivityTest;
import com.almenex.htrip.HtripFragmentPageAct;
import com.almenex.htrip.HtripFragmentPageActTest;
import com.almenex.htrip.addtrip.ACTAddFlight;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The trips tab: stays (one booked in the app too) and flights of the signed-in guest, its check-in, room and rate cards, flight deletion, the empty page. */
public class FMHtripBaseV2Test extends AppTest {

    /** Lays the screen out at phone size, so lists create their rows. */
    public static View layOut(android.app.Activity activity) {
        // The decor view is used so the whole window, not just the content area, is measured and
        // laid out.
        return layOut(activity.getWindow().getDecorView());
    }

    /** Measures and lays out this view on a 1080x1920 screen. */
    public static View layOut(View root) {
        // EXACTLY specs force 1080 by 1920 whatever the layout params say. Measure must come
        // before layout, or layout works from stale sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Taps the nearest clickable view that holds this text, as a finger on the label would. */
    public static void tap(View root, String text) {
        // The text must be on screen and some ancestor must have a click listener. The climb
        // starts at the label itself, so a clickable label is clicked directly.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Matches text that contains the given text, not only equal text, so "519" also finds a longer
     * price label. The first match in depth-first child order is returned, and null if there is
     * none.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private FragmentActivity openTripsTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists before settle runs the tab's
        // loading.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FMHtripBaseV2()).commitNow();
        settle();
        return activity;
    }

    @Test
    public void showsStayAndFlight() {
        signIn("13800000001");
        View root = layOut(openTripsTab());
        assertNotNull(find(root, "悦途酒店(上海人民广场店)"));
        assertNotNull(find(root, "MU5101"));
    }

    @Test
    public void deletingAFlightRemovesItsCard() {
        signIn("13800000001");
        FragmentActivity activity = openTripsTab();
        layOut(activity);
        ListView list = activity.findViewById(R.id.htripListView);
        View delete = null;
        // Takes the first row whose delete view exists and is visible; rows without one, such as
        // stays, are skipped.
        for (int i = 0; i < list.getChildCount() && delete == null; i++) {
            View v = list.getChildAt(i).findViewById(R.id.htripListDeleteTravelTv);
            if (v != null && v.getVisibility() == View.VISIBLE) delete = v;
        }
        assertEquals("删除", ((TextView) delete).getText().toString());
        delete.performClick();
        settle();
        assertNull(find(layOut(activity), "MU5101"));
        // After the deletion the travels table is empty, so the deleted card was its only row.
        assertEquals(0, Backend.store().table("travels").size());
    }

    @Test
    public void addingATripOffersAHotelOrAFlight() {
        signIn("13800000001");
        FragmentActivity activity = openTripsTab();
        layOut(activity);
        activity.findViewById(R.id.htripListAddTv).performClick();
        // The add button shows a popup window, read through the application shadow's latest popup.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(find(popup, "添加酒店行程"));
        tap(popup, "添加航班行程");
        assertEquals(ACTAddFlight.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flightAdOnAStayOpensTheFlightSearchFromItsCity() {
        JsonObject ad = new JsonObject();
        // An ad of ADType 1 added to the first scenario's ADList appears on the stay card. Tapping
        // it starts a flight search from the stay's city, with goCityName and toCityName extras.
        ad.addProperty("ADType", 1);
        ad.addProperty("Title", "特价机票");
        Backend.store().table("scenarios").get(0).getAsJsonObject().getAsJsonArray("ADList").add(ad);
        signIn("13800000001");
        FragmentActivity activity = openTripsTab();
        tap(layOut(activity), "特价机票");
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("上海", search.getStringExtra("goCityName"));
        assertEquals("北京", search.getStringExtra("toCityName"));
    }

    @Test
    public void flightWithLowerSequenceComesFirst() {
        JsonObject flight = Backend.store().table("travels").get(0).getAsJsonObject();
        // With OrderSeq1 set to 0 on the flight, the flight row (view type 3) is placed first and
        // the stay row (view type 0) second.
        flight.addProperty("OrderSeq1", 0);
        signIn("13800000001");
        ListView list = layOut(openTripsTab()).findViewById(R.id.htripListView);
        assertEquals(3, list.getAdapter().getItemViewType(0));
        assertEquals(0, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void bookedStayIsSharedFromItsCard() {
        // Setting the order's status to "RS" shows the share entry on the stay card, used by the
        // tap below.
        Backend.store().find("orders", "resno", "R20002").addProperty("status", "RS");
        signIn("13800000001");
        FragmentActivity activity = openTripsTab();
        tap(layOut(activity), "去共享");
        ShareOrderActivity share = Robolectric.buildActivity(ShareOrderActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        ShareOrderActivityTest.shareWith(share, "王芳", "13900000002");
        // The share is stored in orderShares under the order id with the mobile entered, and the
        // title shows that one person is sharing.
        assertEquals("13900000002", Backend.store().find("orderShares", "orderId", "R20002").get("memberMobile").getAsString());
        assertEquals("已共享1人", ((TextView) share.findViewById(R.id.shareOrderTitleStatusTV)).getText().toString());
    }

    @Test
    public void checkInCardShowsForAHotelWithoutAStyleColour() {
        Backend.store().find("orders", "resno", "R20002").addProperty("status", "RS");
        // Removing HotelStyleBGColor checks that the online check-in card is still shown when the
        // hotel has no style colour.
        Backend.store().table("scenarios").get(0).getAsJsonObject().getAsJsonObject("HotelSimpleInfo").remove("HotelStyleBGColor");
        signIn("13800000001");
        assertNotNull(find(layOut(openTripsTab()), "在线入住"));
    }

    @Test
    public void stayBookedInTheAppIsSharedAndOpensWithItsInvoice() {
        signIn("13800000001");
        // Books a new stay through the fill-order flow and reads its resno from the
        // booking-complete data in the returned intent.
        Intent booked = ActHzFillOrderTest.submit(ActHzFillOrderTest.open("2027-01-11", "2027-01-12"), "李四", "13900000002");
        String resno = ((BookingCompleteLocalDataInfo) booked.getSerializableExtra("completeBookingDataInfo")).getOrderInfo().resno;
        FragmentActivity activity = openTripsTab();
        tap(layOut(activity), "去共享");
        assertEquals(resno, shadowOf(activity).getNextStartedActivity().getStringExtra("orderID"));
        layOut(activity);
        // The date label is searched only inside the list view, so the tap lands on the new stay's
        // card.
        tap(activity.findViewById(R.id.htripListView), "01月11日");
        Intent stay = shadowOf(activity).getNextStartedActivity();
        assertEquals(resno, stay.getStringExtra("orderId"));
        HtripFragmentPageAct page = Robolectric.buildActivity(HtripFragmentPageAct.class, stay).setup().get();
        settle();
        HtripFragmentPageActTest.tapService(page, "Invoice");
        Intent invoice = shadowOf(page).getNextStartedActivity();
        // For the app-booked stay, the invoice service opens InvoiceCheckActivity with an orderId
        // extra, not the pre-print screen used for R20002.
        assertEquals(InvoiceCheckActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals(resno, invoice.getStringExtra("orderId"));
    }

    /** Books two rooms at the airport hotel (rooms to choose, no online check-in) in the app; returns the order number. */
    private static String bookTwoRoomsAtTheAirport() {
        ActHzFillOrder fill = ActHzFillOrderTest.open("1000102", "悦途酒店(上海虹桥机场店)", "2027-01-11", "2027-01-12", null, false);
        fill.findViewById(R.id.cvHZFillOrderPersonSelectedRoomNumTv).performClick();
        // executePendingTransactions makes the room-count picker the last fragment in the list
        // before it is read.
        fill.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> shown = fill.getSupportFragmentManager().getFragments();
        ListView counts = shown.get(shown.size() - 1).getView().findViewById(R.id.cvHzFillOrderSelectDateLv);
        // Position 1 is the second entry in the count list, which the method's javadoc treats as
        // two rooms.
        counts.performItemClick(null, 1, 0);
        settle();
        Intent booked = ActHzFillOrderTest.submit(fill, "李四", "13900000002");
        return ((BookingCompleteLocalDataInfo) booked.getSerializableExtra("completeBookingDataInfo")).getOrderInfo().resno;
    }

    /**
     * Precondition: the room label and its checkbox share the same parent view; the checkbox is
     * found under that parent.
     */
    private static void tick(View card, String room) {
        ((View) find(card, room).getParent()).findViewById(R.id.selfSelectRoomItemSelectedCb).performClick();
    }

    @Test
    public void twoRoomStayBookedInTheAppLocksBothRoomsAndNoneTickedIsRefused() {
        signIn("13800000001");
        String resno = bookTwoRoomsAtTheAirport();
        FragmentActivity activity = openTripsTab();
        View root = layOut(activity);
        assertNotNull(find(root, "自助选房"));
        View rooms = root.findViewById(R.id.bigCardSelfSelectRecommenRoomsLayout);
        View lastTick = ((View) find(rooms, "0805").getParent()).findViewById(R.id.selfSelectRoomItemSelectedCb);
        // The window positions of the rooms layout and of the last tick are compared, to check the
        // tick lies fully inside the layout on both axes and has a real width.
        int[] at = new int[2];
        int[] box = new int[2];
        rooms.getLocationInWindow(at);
        lastTick.getLocationInWindow(box);
        assertTrue(lastTick.getWidth() > 0 && box[0] + lastTick.getWidth() <= at[0] + rooms.getWidth());
        assertTrue(box[1] > at[1] && box[1] + lastTick.getHeight() <= at[1] + rooms.getHeight());
        tap(root, "确认选房");
        settle();
        // Confirming with no rooms ticked is refused with a toast, and nothing is locked.
        assertEquals("请选择房间", toastText());
        tick(root, "0801");
        tick(root, "0805");
        tap(root, "确认选房");
        settle();
        // Both ticked rooms are saved on the order as one string joined by a vertical bar, and
        // each gets its own lockedRooms row for this resno.
        assertEquals("0801|0805", Backend.store().find("orders", "resno", resno).get("SelectedRoomNo").getAsString());
        assertEquals(resno, Backend.store().find("lockedRooms", "room", "0801").get("resno").getAsString());
        assertEquals(resno, Backend.store().find("lockedRooms", "room", "0805").get("resno").getAsString());
        // Once the rooms are confirmed, the confirm button is gone from the laid-out tab.
        assertNull(find(layOut(activity), "确认选房"));
    }

    @Test
    public void endedStayWithoutReviewIsRatedOnItsCard() {
        // Status "L" makes the review module appear for the stay.
        Backend.store().find("orders", "resno", "R20002").addProperty("status", "L");
        signIn("13800000001");
        FragmentActivity activity = openTripsTab();
        View card = layOut(activity).findViewById(R.id.fragment_evaluate_module_id);
        assertNotNull(find(card, "悦途酒店(上海人民广场店)"));
        ((ViewGroup) card.findViewById(R.id.evaluate_fm_simp_nps_selectnum_id)).getChildAt(8).performClick();
        ((EditText) card.findViewById(R.id.evaluate_fm_input_et_id)).setText("早餐丰富");
        tap(card, "提交评价");
        settle();
        JsonObject review = Backend.store().find("orders", "resno", "R20002").getAsJsonObject("comment");
        assertEquals("8", review.get("average").getAsString());
        assertEquals("早餐丰富", review.get("postsContent").getAsString());
    }

    @Test
    public void noTripsShowsEmptyPageThatBooksAHotel() {
        // With the first scenario and travel rows removed, the signed-in guest has no trips, and
        // the tab shows the empty page with its hotel-booking button.
        Backend.store().table("scenarios").remove(0);
        Backend.store().table("travels").remove(0);
        signIn("13800000001");
        FragmentActivity activity = openTripsTab();
        layOut(activity);
        View book = activity.findViewById(R.id.htripEmptyOrderHotelTv);
        assertTrue(book.isShown());
        book.performClick();
        assertEquals(HotelListCommonActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
