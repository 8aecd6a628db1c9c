/*
 * Tests the stay-detail screen HtripFragmentPageAct against the Backend store under Robolectric.
 * openStay signs in and opens order R20002, and tapService clicks a self-service cell by its
 * service id. Each test then checks the next started intent, a follow-up screen or the rows
 * written to the store. Several tests edit the first "scenarios" row before openStay, because the
 * screen reads the stay when it is built, so edits made later would not be seen. pickOnCheckInPage
 * repeats by hand what the check-in web page's script does: it fetches the page, calls the lock
 * URL found in it and passes a locked room to the app bridge. tapService is public and static so
 * the trips-tab tests can reuse it.
 */
package com.almenex.htrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.order.bookingsuccess.BookOrderSuccessActivityTest;
import com.almenex.htrip.continuelive.ContinueToLiveActivity;
import com.almenex.htrip.continuelive.complete.ContinueToLiveCompleteActivity;
import com.almenex.htrip.continuelive.model.ContinueRoomLog;
import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.almenex.htrip.invoice.PrePrintInvoiceActivity;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BaseModule;
import com.almenex.common.dialog.YisuDialog;
import com.gallalia.R;
import com.gallalia.UI.SelectCheckInRoomActivity;
import com.gallalia.UI.WebViewFragment;
import com.gallalia.backend.Backend;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.pay.commonpay.CommonPayActivityV2;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.pay.hotelpay.HotelPayActivity;
import com.gallalia.testing.AppTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The stay detail: its hotel and self-service entries; the invoice entry opens pre-printing. */
public class HtripFragmentPageActTest extends AppTest {

    /**
     * Signs in as the test mobile and runs the screen through setup() with the order and
     * receive-order ids as extras. It then settles, so the stay data is loaded before the activity
     * is returned. Callers only need to lay it out or tap it.
     */
    public static HtripFragmentPageAct openStay() {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtripFragmentPageAct.class)
                .putExtra("orderId", "R20002").putExtra("receiveOrderId", "RC30002");
        HtripFragmentPageAct activity = Robolectric.buildActivity(HtripFragmentPageAct.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Checks every grid cell, reading each adapter item as a BaseModule, and clicks each cell
     * whose service id equals serviceId. An id that no cell carries clicks nothing, and the
     * caller's getNextStartedActivity then has no intent to return. The loop does not break after
     * a match.
     */
    public static void tapService(HtripFragmentPageAct activity, String serviceId) {
        GridView grid = activity.findViewById(R.id.htripDetaiSelfServiceGv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (serviceId.equals(((BaseModule) grid.getAdapter().getItem(i)).getServiceId())) {
                grid.performItemClick(null, i, 0);
            }
        }
    }

    @Test
    public void stayDetailOpensInvoicePrePrint() {
        HtripFragmentPageAct activity = openStay();
        // The screen is laid out before the search, so list rows that may hold the hotel name
        // exist in the view tree.
        assertNotNull(FMHtripBaseV2Test.find(FMHtripBaseV2Test.layOut(activity), "悦途酒店(上海人民广场店)"));
        tapService(activity, "Invoice");
        // getNextStartedActivity takes the oldest queued intent off the shadow's list, so each
        // intent is read only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrePrintInvoiceActivity.class.getName(), next.getComponent().getClassName());
        // The pre-print screen receives the order number under the "resno" key, not "orderId".
        assertEquals("R20002", next.getStringExtra("resno"));
    }

    /**
     * Picks a room on the room-choice page that this screen shows (its URL extra), as the page's script does: it sends the page's lock
     * request for the room and, where the room is locked, hands it to the app's bridge. Returns the lock's answer.
     */
    public static JsonObject pickOnCheckInPage(SelectCheckInRoomActivity screen, String room) throws Exception {
        // The web fragment sits in android.R.id.content of the check-in screen; its WebView is the
        // target that h5CheckIn calls into.
        WebView web = ((WebViewFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content)).getWebView();
        // The page is fetched straight from the URL extra so the test can read its script text and
        // repeat the script's steps below.
        URL pageUrl = new URL(screen.getIntent().getStringExtra("URL"));
        String page = new String(pageUrl.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page must contain a pick('room') call for this room; if not, the assertion fails
        // with the whole page as its message.
        assertTrue(page, page.contains("pick('" + room + "')"));
        // Captures the single-quoted lockUrl literal from the script, the prefix to which the
        // encoded room is appended.
        Matcher lockUrl = Pattern.compile("var lockUrl='([^']*)'").matcher(page);
        assertTrue(page, lockUrl.find());
        // new URL(base, spec) resolves the prefix against the page address, so an absolute prefix
        // and a path-only prefix both work. For example, a prefix "/h5/lock?room=" with room
        // "0720" becomes that path on the page's host, followed by 0720.
        URL lock = new URL(pageUrl, lockUrl.group(1) + URLEncoder.encode(room, "UTF-8"));
        JsonObject answer = JsonParser.parseString(new String(lock.openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // A ResultType of 0 or more counts as locked, and only then is the room sent to the bridge
        // as a one-element roominfo array. A negative result is returned without touching the web
        // view.
        if (answer.get("ResultType").getAsInt() >= 0) {
            BookOrderSuccessActivityTest.h5CheckIn(web, "{\"roominfo\":[{\"roomNo\":\"" + room + "\"}]}");
        }
        return answer;
    }

    @Test
    public void selfSelectRoomOpensTheCheckInPageOfTheStayWhichLocksThePick() throws Exception {
        HtripFragmentPageAct activity = openStay();
        tapService(activity, "SelfCheckIn");
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCheckInRoomActivity.class.getName(), next.getComponent().getClassName());
        // The URL extra is the base URL plus the check-in path, carrying the stay's resno together
        // with frompg=3 and isMapCheckin=1.
        assertEquals(Backend.baseUrl() + "/h5/checkin?resno=R20002&frompg=3&isMapCheckin=1", next.getStringExtra("URL"));
        SelectCheckInRoomActivity page = Robolectric.buildActivity(SelectCheckInRoomActivity.class, next).setup().get();
        // Picking room 0720 locks it for this stay. After the bridge call, the check-in screen is
        // finishing, and the lock row, found by room, holds the stay's resno.
        pickOnCheckInPage(page, "0720");
        assertTrue(page.isFinishing());
        assertEquals("R20002", Backend.store().find("lockedRooms", "room", "0720").get("resno").getAsString());
    }

    @Test
    public void extendingTheStayOffersTheNextNight() {
        HtripFragmentPageAct activity = openStay();
        tapService(activity, "ContinualRoom");
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContinueToLiveActivity.class.getName(), next.getComponent().getClassName());

        ContinueToLiveActivity extend = Robolectric.buildActivity(ContinueToLiveActivity.class, next).setup().get();
        settle();
        ListView rooms = extend.findViewById(R.id.continue_live_list_id);
        // Exactly one rate row is offered for the extra night.
        assertEquals(1, rooms.getAdapter().getCount());
        // ListView creates its child rows only during layout; without this pass getChildAt(0)
        // would return null.
        FMHtripBaseV2Test.layOut(extend);
        View room = rooms.getChildAt(0);
        // The row's root must take up real height after layout, not merely exist with zero size.
        assertTrue(room.findViewById(R.id.continue_to_live_room_price_item_rootview_id).getHeight() > 0);
        String quoted = ((TextView) room.findViewById(R.id.continue_to_live_room_price_item_price_tv_id)).getText().toString();
        // Only the end of the price text is checked, so any prefix before 519 is allowed. The same
        // text is then used to tap the row through its clickable ancestor.
        assertTrue(quoted, quoted.endsWith("519"));
        FMHtripBaseV2Test.tap(room, quoted);
        // The second layout pass picks up the rows rebound after the click, so the tick icon is
        // read from the current first child.
        FMHtripBaseV2Test.layOut(extend);
        assertEquals(View.VISIBLE, rooms.getChildAt(0).findViewById(R.id.continue_to_live_room_price_item_selected_iv_id).getVisibility());
        extend.findViewById(R.id.continue_live_submit_id).performClick();
        settle();
        Intent done = shadowOf(extend).getNextStartedActivity();
        // The completion screen shows the price as a float with a yuan sign, so 519 appears as
        // "¥519.0".
        assertEquals("¥519.0", ((TextView) Robolectric.buildActivity(ContinueToLiveCompleteActivity.class, done).setup().get()
                .findViewById(R.id.continue_complete_price_tv_id)).getText().toString());
        // The new extension order is found by its start date. Its room type and a total price of
        // 519 are checked, with a tolerance of 0.01.
        com.google.gson.JsonObject stored = Backend.store().find("orders", "startDate", "2026-12-18");
        assertEquals("ST", stored.get("roomType").getAsString());
        assertEquals(519, stored.get("totalPrice").getAsDouble(), 0.01);

        // Once the stay has been extended, the same service opens the completion screen directly.
        // That screen's ContinueRoomLog carries the resno of the stored extension order.
        tapService(activity, "ContinualRoom");
        settle();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContinueToLiveCompleteActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(stored.get("resno").getAsString(), ((ContinueRoomLog) again.getSerializableExtra("continueRoomLog")).getResvNo());
    }

    @Test
    public void aStayWithoutARoomNumberYetIsExtended() {
        // Blanks the first scenario's RoomNo before the screen opens. The extension still goes
        // through, and the new order records R20002 as its ParentResvNo.
        Backend.store().table("scenarios").get(0).getAsJsonObject().addProperty("RoomNo", "");
        HtripFragmentPageAct activity = openStay();
        tapService(activity, "ContinualRoom");
        settle();
        ContinueToLiveActivity extend = Robolectric.buildActivity(ContinueToLiveActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        FMHtripBaseV2Test.layOut(extend);
        FMHtripBaseV2Test.tap(((ListView) extend.findViewById(R.id.continue_live_list_id)).getChildAt(0), "519");
        extend.findViewById(R.id.continue_live_submit_id).performClick();
        settle();
        assertEquals("R20002", Backend.store().find("orders", "startDate", "2026-12-18").get("ParentResvNo").getAsString());
    }

    @Test
    public void arrearsArePaidOnThePayScreen() {
        // An Arrearage of 120, set before the screen opens, makes the ArrearagePay service open
        // HotelPayActivity. The business id is PayArrears and the amount is passed as a float
        // extra.
        Backend.store().table("scenarios").get(0).getAsJsonObject().addProperty("Arrearage", 120);
        HtripFragmentPageAct activity = openStay();
        tapService(activity, "ArrearagePay");
        settle();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("PayArrears", pay.getStringExtra("businessId"));
        assertEquals(120f, pay.getFloatExtra("payTotalPrice", 0), 0);
    }

    @Test
    public void arrearsOfAStyle13StayArePaidOnTheCommonPayScreen() {
        JsonObject stay = Backend.store().table("scenarios").get(0).getAsJsonObject();
        stay.addProperty("Arrearage", 120);
        // HotelStyle 13 on the same arrears sends payment to CommonPayActivityV2 instead. There
        // the order id and the 120 total travel inside a serialized CommonOrderInfo.
        stay.getAsJsonObject("HotelSimpleInfo").addProperty("HotelStyle", 13);
        HtripFragmentPageAct activity = openStay();
        tapService(activity, "ArrearagePay");
        settle();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonPayActivityV2.class.getName(), pay.getComponent().getClassName());
        CommonOrderInfo order = (CommonOrderInfo) pay.getSerializableExtra("commonOrderInfo");
        assertEquals("R20002", order.getOrderId());
        assertEquals(120f, order.getTotalAmount(), 0);
    }

    @Test
    public void aRecommendedCouponTappedRightAfterAReloadOpensItsPage() {
        JsonObject stay = Backend.store().table("scenarios").get(0).getAsJsonObject();
        // Adds a manager-recommend block with one coupon whose LinkUrl points at the backend, so
        // tapping it should open a web page.
        stay.add("ManagerRecommend", JsonParser.parseString("{\"Name\":\"店长推荐\",\"ElectronicCouponModule\":{\"ElectronicCoupons\":"
                + "[{\"Name\":\"早餐券\",\"LinkUrl\":\"" + Backend.baseUrl() + "/h5/coupon\"}]}}"));
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtripFragmentPageAct.class)
                .putExtra("orderId", "R20002").putExtra("receiveOrderId", "RC30002");
        // The controller is kept, not just the activity, because the test later replays pause,
        // stop, restart, start and resume on it.
        ActivityController<HtripFragmentPageAct> screen = Robolectric.buildActivity(HtripFragmentPageAct.class, intent).setup();
        settle();
        HtripFragmentPageAct activity = screen.get();
        FMHtripBaseV2Test.layOut(activity);
        // back from a screen that added a trip, the stay reloads, and the coupon is tapped as the list
        // takes the new coupons, before it is laid out again (this observer hears of them after the list does)
        RecyclerView coupons = activity.findViewById(R.id.htripDetailManagerRecommendRv);
        RecyclerView.Adapter<?> adapter = coupons.getAdapter();
        // AdapterDataObservable notifies observers from the last registered to the first.
        // Detaching the adapter and attaching it again after the test's observer is registered
        // makes the list's own observer registered last, so the list is notified first.
        coupons.setAdapter(null);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The click fires inside onChanged, when the adapter holds the reloaded coupons
                // but the list has not yet been laid out again.
                activity.findViewById(R.id.fmDetailManagerRecommendItemIv).performClick();
            }
        });
        coupons.setAdapter(adapter);
        FMHtripBaseV2Test.layOut(activity);
        // The flag is set before the lifecycle replay, because the reload happens when the screen
        // comes back to the front.
        TripAddedFlag.setTripAdded(true);
        screen.pause().stop().restart().start().resume();
        settle();
        FMHtripBaseV2Test.layOut(activity);
        // After the reload and a fresh layout, a plain click on the coupon still opens
        // MemberCenterWebViewActivity, titled with the coupon's name.
        activity.findViewById(R.id.fmDetailManagerRecommendItemIv).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberCenterWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("早餐券", page.getStringExtra("title"));
    }

    @Test
    public void packedBreakfastIsReserved() {
        HtripFragmentPageAct activity = openStay();
        TextView packed = activity.findViewById(R.id.htripDetailBreakfastPackageTv);
        packed.performClick();
        // The newest dialog is the breakfast-package dialog. The plus raises the count to one, and
        // the button held in its cancelButton field submits the reservation.
        YisuDialog dialog = (YisuDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.breakfastPackagePlusIv).performClick();
        dialog.cancelButton.performClick();
        settle();
        // The toast uses a custom view, so its text is read from the showtosttext view inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.showtosttext);
        assertEquals("预约成功!", toast.getText().toString());
        // After the reservation, the label shows the reserved count after its text.
        assertEquals("打包早餐1", packed.getText().toString());
    }
}
