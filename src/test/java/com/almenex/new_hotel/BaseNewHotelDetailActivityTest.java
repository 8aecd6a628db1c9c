/*
 * Opens the hotel detail screen for a hotel id and a one-night stay, then drives it by clicks. It
 * checks the header, the room list, the hour-room toggle and the screens, popups and dialogs that
 * each control starts. Most tests run open(), then a click, then settle(), then a check. The check
 * is on the view tree, the next started Intent or the backend store. Views are located by their
 * visible text through find(). A match there is often a label inside a clickable container, which
 * is why many clicks go to getParent(). book() and find() are shared with other tests that need to
 * reach the fill-order screen the same way.
 */
package com.almenex.new_hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.home.activity.HotelFacilitiesActivity;
import com.almenex.hotel.fillorder.ActHzFillOrder;
import com.almenex.hotel.fillorder.model.BookingFormLightResp;
import com.almenex.hotel.fillorder.model.HzFillOrderNeedHotelInfo;
import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.almenex.new_hotel.Entity.HotelAdvanceOrderInfomationData;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.hotel.HotelRouteActivity;
import com.gallalia.testing.AppTest;

import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BaseNewHotelDetailActivityTest extends AppTest {

    /**
     * Searches depth-first in child order and returns the first shown TextView whose text contains
     * the fragment, else null. It matches on contains, not equals, so "399" would also match a
     * longer text such as "3999". A hidden match is skipped and the search goes on to later
     * siblings.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Builds the detail screen with the three extras it reads: the hotel id and check-in and
     * check-out one day apart. It runs setup() and then settles before returning, so callers see
     * the loaded content.
     */
    private static Activity open(String hotelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseNewHotelDetailActivity.class)
                .putExtra("hotelID", hotelId).putExtra("checkInDate", "2027-01-11").putExtra("checkOutDate", "2027-01-12");
        Activity activity = Robolectric.buildActivity(BaseNewHotelDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void showsHeaderFacilitiesAndRooms() {
        // Id 1000101 is the hotel whose name, address, facility, room and prices the assertions
        // below expect.
        Activity activity = open("1000101");
        View root = activity.getWindow().getDecorView();
        assertEquals("悦途酒店(上海人民广场店)", ((TextView) activity.findViewById(R.id.layout_hotelmsg_title)).getText().toString());
        assertEquals("黄浦区西藏中路 100 号", ((TextView) activity.findViewById(R.id.layout_hotelmsg_address)).getText().toString());
        assertNotNull(find(root, "免费 WIFI"));
        assertNotNull(find(root, "高级大床房"));
        assertNotNull(find(root, "399"));
        assertNotNull(find(root, "门市价"));
    }

    @Test
    public void hourToggleListsTheHourRooms() {
        Activity activity = open("1000101");
        ((View) find(activity.getWindow().getDecorView(), "钟点房").getParent()).performClick();
        // The toggle label sits inside its clickable container, so the click above went to the
        // parent. After settle(), the 168 price must show and the 399 price must be gone.
        settle();
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, "168"));
        // assertNull also passes when the old row still exists but is hidden, because find() skips
        // views that are not shown.
        assertNull(find(root, "399"));
    }

    @Test
    public void addressOpensRoute() {
        Activity activity = open("1000101");
        ((View) activity.findViewById(R.id.layout_hotelmsg_address).getParent()).performClick();
        // The route screen is built from the very Intent the address click started, so the check
        // covers what that Intent carries to it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        HotelRouteActivity route = Robolectric.buildActivity(HotelRouteActivity.class, next).setup().get();
        assertEquals("黄浦区西藏中路 100 号", ((TextView) route.findViewById(R.id.act_hotel_route_address)).getText().toString());
    }

    @Test
    public void phoneOfAHotelWithoutInfoDoesNothing() {
        // With this id the phone click must start nothing; a null next Intent shows that no
        // activity was launched.
        Activity activity = open("1099999");
        activity.findViewById(R.id.layout_hotelmsg_phone).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreRowOpensTheFacilities() {
        Activity activity = open("1000101");
        // Only the target class is checked, not any extras sent to the facilities screen.
        FMHtripBaseV2Test.tap(activity.getWindow().getDecorView(), "查看更多");
        assertEquals(HotelFacilitiesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photosOpenGallery() {
        Activity activity = open("1000101");
        activity.findViewById(R.id.layout_hotelhead_five).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The gallery is built from the started Intent. It must open on index "1/3", the first of
        // three photos, with that photo's name.
        HotelDetailGalleryActivity gallery = Robolectric.buildActivity(HotelDetailGalleryActivity.class, next).setup().get();
        assertEquals("1/3", ((TextView) gallery.findViewById(R.id.act_hotel_photos_index)).getText().toString());
        assertEquals("外观", ((TextView) gallery.findViewById(R.id.act_hotel_photos_name)).getText().toString());
    }

    @Test
    public void reviewsListAndPage() {
        Activity activity = open("1000101");
        ((View) find(activity.getWindow().getDecorView(), "1280条点评").getParent()).performClick();
        // The review-count label's parent is clicked. The comment screen is then built and settled
        // before its review text and reply text are looked up.
        Intent next = shadowOf(activity).getNextStartedActivity();
        HotelCommentActivity comments = Robolectric.buildActivity(HotelCommentActivity.class, next).setup().get();
        settle();
        assertNotNull(find(comments.getWindow().getDecorView(), "位置方便，房间干净"));
        assertNotNull(find(comments.getWindow().getDecorView(), "感谢您的好评"));
    }

    @Test
    public void favouriteAfterLogin() {
        // Signing in before open() makes the favourite click run for a logged-in guest. The store
        // query expects exactly one usualHotels row for the hotel, so a duplicate insert fails the
        // test too.
        signIn("13800000001");
        Activity activity = open("1000101");
        activity.findViewById(R.id.hotelDetailRightBtnIV2).performClick();
        settle();
        assertEquals(1, Backend.store().select("usualHotels", r -> "1000101".equals(r.get("hotelID").getAsString())).size());
    }

    @Test
    public void shareShowsThePlatformPopup() {
        Activity activity = open("1000101");
        // The share icon must have a drawable before the click. Afterwards only the existence of
        // some popup window is asserted, not its contents.
        assertNotNull(((ImageView) activity.findViewById(R.id.hotelDetailRightBtnIV1)).getDrawable());
        activity.findViewById(R.id.hotelDetailRightBtnIV1).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void backClosesTheDetail() {
        Activity activity = open("1000101");
        assertNotNull(((ImageView) activity.findViewById(R.id.hotelDetailBackBtnIV)).getDrawable());
        ((View) activity.findViewById(R.id.hotelDetailBackBtnIV).getParent()).performClick();
        // isFinishing() turns true as soon as finish() is called, without the activity being
        // destroyed here.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeRowShowsTheNotice() {
        // The detail screen is cast to FragmentActivity to reach its support FragmentManager.
        FragmentActivity activity = (FragmentActivity) open("1000101");
        FMHtripBaseV2Test.tap(activity.getWindow().getDecorView(), "入住时间 14:00 以后");
        // The tap commits the notice fragment asynchronously. executePendingTransactions() runs
        // that commit so the tag lookup can see it.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("notice"));
    }

    @Test
    public void roomInfoSheetClosesOnCancel() {
        Activity activity = open("1000101");
        activity.findViewById(R.id.roomTypePictureIV).performClick();
        settle();
        // getLatestDialog() is the sheet from the picture tap only if no other dialog appeared
        // after it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        FMHtripBaseV2Test.find(sheet.getWindow().getDecorView(), "取消").performClick();
        settle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void tagDialogOutlivesTheScreenBeingRebuilt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseNewHotelDetailActivity.class)
                .putExtra("hotelID", "1000101").putExtra("checkInDate", "2027-01-11").putExtra("checkOutDate", "2027-01-12");
        // The controller is kept, unlike in open(), because recreate() needs it.
        ActivityController<BaseNewHotelDetailActivity> controller = Robolectric.buildActivity(BaseNewHotelDetailActivity.class, intent).setup();
        settle();
        controller.get().findViewById(R.id.layout_hotelmsg_flow).performClick();
        settle();
        // recreate() destroys the activity and builds a new one from saved state. The lookup on
        // the new instance passes only if the fragment manager restored the "tagdialog" fragment.
        controller.recreate();
        settle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("tagdialog"));
    }

    /** The fill order that the hotel's detail opens from its first room's 预订, for the night of 2027-01-11. */
    public static ActHzFillOrder book(String hotelId) {
        // Clicks the first "预订" that find() reaches in tree order, that is, the first room's. The
        // started Intent must target the fill-order screen before it is built, so a wrong target
        // fails here and not in the caller.
        Activity activity = open(hotelId);
        ((View) find(activity.getWindow().getDecorView(), "预订").getParent()).performClick();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActHzFillOrder.class.getName(), next.getComponent().getClassName());
        ActHzFillOrder fillOrder = Robolectric.buildActivity(ActHzFillOrder.class, next).setup().get();
        settle();
        return fillOrder;
    }

    @Test
    public void bookingOpensFillOrder() {
        signIn("13800000001");
        // The room type handed to the fill order is "高级大床房", the same first room the header test
        // finds.
        assertEquals("高级大床房", ((HzFillOrderNeedHotelInfo) book("1000101").getIntent().getSerializableExtra("HzFillOrderNeedHotelInfo")).getRoomTypeName());
    }

    @Test
    public void pointsRateBooksAsAnExchange() {
        signIn("13800000001");
        Activity activity = open("1000101");
        // The width check requires the points label to be laid out with real size, not only
        // attached to the tree.
        View exchange = find(activity.getWindow().getDecorView(), "兑换");
        assertTrue(exchange.getWidth() > 0);
        ((View) exchange.getParent()).performClick();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActHzFillOrder.class.getName(), next.getComponent().getClassName());
        // The exchange path must carry the points activity id "PSK" in the advance-order data and
        // mark the form response as a points exchange.
        assertEquals("PSK", ((HotelAdvanceOrderInfomationData) next.getSerializableExtra("hotelAdvanceOrderInfomationData")).hBookingPointActivityID);
        assertTrue(((BookingFormLightResp) next.getSerializableExtra("BookingFormLightResp")).isActivityPointExchange());
    }

    @Test
    public void bookingDuringARoomReloadLeavesNoLoadingDialog() {
        signIn("13800000001");
        // book is found before the hour toggle is tapped, so the click below hits a row from the
        // list shown before the reload.
        Activity activity = open("1000101");
        View book = (View) find(activity.getWindow().getDecorView(), "预订").getParent();
        ((View) find(activity.getWindow().getDecorView(), "钟点房").getParent()).performClick();
        DisplayUtils.resetState();
        book.performClick();
        settle();
        // Every dialog shown during the test, loading dialogs included, must be closed once the
        // booking has settled.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void fullRoomShowsItsSign() {
        // Stock 0 is set on the stored "高级双床房" record before the screen opens. The sold-out label
        // must then appear somewhere on the screen.
        Backend.store().find("rooms", "roomName", "高级双床房").addProperty("stock", 0);
        View full = find(open("1000101").getWindow().getDecorView(), "已订完");
        assertNotNull(full);
    }
}
