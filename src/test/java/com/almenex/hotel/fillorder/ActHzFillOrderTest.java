/*
 * Exercises the hotel booking form end to end against the Backend store. open builds the form's
 * two intent extras for room type SK and starts the activity. submit fills in the guest name and
 * mobile and taps the submit bar. The tests then read either the started success screen's intent
 * or the orders, guests and benefit rows the store keeps. Prices are checked on the bar, in the
 * detail panel and in the stored order, and one test drives FillOrderPresenter directly through a
 * callback that keeps only the answered order.
 */
package com.almenex.hotel.fillorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.almenex.common.dialog.YisuDialog;
import com.almenex.hotel.coupons.ActRightVoucher;
import com.almenex.hotel.coupons.model.EcouponData77;
import com.almenex.hotel.fillorder.model.BookingFormLightResp;
import com.almenex.hotel.fillorder.model.CompanyArApproverData;
import com.almenex.hotel.fillorder.model.HzAddOrderNeedParams;
import com.almenex.hotel.fillorder.model.HzFillOrderNeedHotelInfo;
import com.almenex.hotel.fillorder.model.SubmitArPayRespone;
import com.almenex.hotel.order.bookingsuccess.BookOrderSuccessActivity;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.new_hotel.BaseNewHotelDetailActivityTest;
import com.almenex.new_hotel.Entity.HotelAdvanceOrderInfomationData;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.biz.response.PermanentPersonListResponse;
import com.gallalia.contacts.ContactListActivity;
import com.gallalia.contacts.logic.ContactItem;
import com.gallalia.entity.ArrivalTime;
import com.gallalia.entity.OrderInfo;
import com.gallalia.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

public class ActHzFillOrderTest extends AppTest {

    public static ActHzFillOrder open(String checkIn, String checkOut) {
        // The shortest overload: no points activity, no company account and the default hotel.
        return open(checkIn, checkOut, null);
    }

    public static ActHzFillOrder open(String checkIn, String checkOut, String pointActivity) {
        return open(checkIn, checkOut, pointActivity, false);
    }

    public static ActHzFillOrder open(String checkIn, String checkOut, String pointActivity, boolean companyAccount) {
        // Supplies the default hotel id and name used throughout these tests.
        return open("1000101", "悦途酒店(上海人民广场店)", checkIn, checkOut, pointActivity, companyAccount);
    }

    /** The form for a big-bed room (SK) of this hotel. */
    public static ActHzFillOrder open(String hotelId, String hotelName, String checkIn, String checkOut, String pointActivity, boolean companyAccount) {
        // The hotel info and the form carry the same hotel id, room type and dates. A null
        // pointActivity becomes an empty string in the hotel info but stays null in the form, and
        // companyAccount reaches only the hotel info.
        HzFillOrderNeedHotelInfo hotel = new HzFillOrderNeedHotelInfo(0, 5, false, "", false, "SK", "高级大床房",
                hotelName, hotelId, null, null, pointActivity == null ? "" : pointActivity, "0", "1", 1, null, null, true, companyAccount, null);
        HotelAdvanceOrderInfomationData form = new HotelAdvanceOrderInfomationData();
        form.hotelID = hotelId;
        form.roomType = "SK";
        form.checkInDate = checkIn;
        form.checkOutDate = checkOut;
        form.hBookingPointActivityID = pointActivity;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActHzFillOrder.class)
                .putExtra("HzFillOrderNeedHotelInfo", hotel).putExtra("hotelAdvanceOrderInfomationData", form);
        ActHzFillOrder activity = Robolectric.buildActivity(ActHzFillOrder.class, intent).setup().get();
        // settle lets the form's start-up requests answer before the caller reads any view.
        settle();
        return activity;
    }

    /**
     * Returns the intent the submit tap started, or null when the form refused or the server
     * rejected the order. The negative tests rely on that null.
     */
    public static Intent submit(ActHzFillOrder activity, String name, String mobile) {
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPersonNameEt)).setText(name);
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPhoneEt)).setText(mobile);
        // Without this pause, a tap made soon after an earlier one would be dropped and no order
        // would be sent.
        humanPause();
        activity.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void submittedOrderIsStoredAndResultShown() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-13");
        // Both person fields show their hints before anything is typed.
        assertEquals("姓名|手机号", ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPersonNameEt)).getHint() + "|"
                + ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPhoneEt)).getHint());
        Intent result = submit(activity, "李四", "13900000002");
        assertEquals(BookOrderSuccessActivity.class.getName(), result.getComponent().getClassName());
        BookingCompleteLocalDataInfo info = (BookingCompleteLocalDataInfo) result.getSerializableExtra("completeBookingDataInfo");
        JsonObject stored = Backend.store().find("orders", "resno", info.getOrderInfo().resno);
        assertEquals("李四", stored.get("name").getAsString());
        // Two nights at 459 give 918. Less the member discount of 120 and a coupon of 20, that
        // leaves 778.
        assertEquals(778f, info.getOrderInfo().totalPrice, 0.01f);
        BookOrderSuccessActivity screen = Robolectric.buildActivity(BookOrderSuccessActivity.class, result).setup().get();
        // A fresh order waits for payment, so the success screen shows the online-pay line and not
        // the credit re-authorisation line.
        assertEquals("待支付", ((TextView) screen.findViewById(R.id.create_order_success_pay_state_tv_id)).getText().toString());
        assertTrue(screen.findViewById(R.id.create_order_success_pay_online_tv_id).isShown());
        assertFalse(screen.findViewById(R.id.create_order_success_ali_credit_reauth_tv_id).isShown());
    }

    @Test
    public void giftWithTheRoomIsNoted() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        // A night in this room shows the gift that comes with it.
        assertEquals("赠送：欢迎水果一份", ((TextView) activity.findViewById(R.id.cvHZFillOrderPersonEditGiftsTv)).getText().toString());
    }

    @Test
    public void addedBreakfastsArePaidWithTheOrder() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        activity.findViewById(R.id.cvBuyBreakfastPlusIv).performClick();
        activity.findViewById(R.id.cvBuyBreakfastPlusIv).performClick();
        // Two taps on plus add two breakfasts, shown as 60 in all.
        assertEquals("¥60", ((TextView) activity.findViewById(R.id.cvBuyBreakfastDesTv)).getText().toString());
        BookingCompleteLocalDataInfo info = (BookingCompleteLocalDataInfo) submit(activity, "李四", "13900000002").getSerializableExtra("completeBookingDataInfo");
        // One night is 459 less 60 and the 20 coupon, giving 379. Adding 60 for breakfast makes
        // 439.
        assertEquals(439f, info.getOrderInfo().totalPrice, 0.01f);
    }

    @Test
    public void memberIdIsCompletedWithTheSmsCode() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        activity.findViewById(R.id.cvHzFillOrderRightsEditPersonInfoTv).performClick();
        // The edit link opens a YisuDialog, taken as the newest shown dialog.
        YisuDialog dialog = (YisuDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fillMemberGetValidCodeTV).performClick();
        // Asking for the code makes the store keep one under sms: plus the signed-in mobile, which
        // is read back below.
        settle();
        dialog.okButton.performClick();
        // The dialog checks the ID field before anything else. An empty field gives one toast and
        // a 14-digit number gives another.
        assertEquals("请输入证件号码", toastText());
        ((EditText) dialog.findViewById(R.id.fillMemberIdET)).setText("11010119900101");
        dialog.okButton.performClick();
        assertEquals("请输入正确的证件号码", toastText());
        ((EditText) dialog.findViewById(R.id.fillMemberIdET)).setText("110101199001011234");
        ((EditText) dialog.findViewById(R.id.fillMemberValidCodeET)).setText(Backend.store().codes.get("sms:13800000001"));
        // An 18-digit number and the right code close the dialog, write the id to the guest row,
        // mark the section done and hide the edit link.
        dialog.okButton.performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("110101199001011234", Backend.store().find("guests", "Mobile", "13800000001").get("idCode").getAsString());
        assertEquals(activity.getString(R.string.bk_member_info_done),
                ((TextView) activity.findViewById(R.id.cvHzFillOrderRightsCompleteStateDesTv)).getText().toString());
        assertFalse(activity.findViewById(R.id.cvHzFillOrderRightsEditPersonInfoTv).isShown());
    }

    @Test
    public void weekendNightsArePricedAtTheWeekendRate() {
        signIn("13800000001");
        // Two weekend nights total 928, against 778 for two weekday nights.
        Intent result = submit(open("2027-01-15", "2027-01-17"), "李四", "13900000002");
        BookingCompleteLocalDataInfo info = (BookingCompleteLocalDataInfo) result.getSerializableExtra("completeBookingDataInfo");
        assertEquals(928f, info.getOrderInfo().totalPrice, 0.01f);
    }

    /**
     * A fixed 360 by 760 dp screen gives the detail panel a known size to be laid out and shown
     * in.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void priceDetailListsWhatTheBarSums() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-13");
        ImageView arrow = activity.findViewById(R.id.cvHzFillOrderPriceBarDetailIv);
        activity.findViewById(R.id.cvHzFillOrderPriceBarDetail).performClick();
        settle();
        // Once opened, the detail panel is the third child of the content layout.
        View detail = ((ViewGroup) activity.findViewById(R.id.act_hz_fill_order_content)).getChildAt(2);
        // The two nights of 459 make 918. Less the member discount of 120, the room fee is 798,
        // and less the 20 coupon the bar shows 778.
        assertEquals("房费|¥|798|门市价01月11日 (1间)||¥459|门市价01月12日 (1间)||¥459|会员折扣||-¥120|优惠券01月11日 (1张)||-¥20|", texts(detail));
        assertEquals("778", ((TextView) activity.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv)).getText().toString());
        assertEquals(R.drawable.icon_fill_order_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // Tapping the panel closes it. 300 ms of looper time lets the closing run before isShown
        // is read and the arrow turns up.
        detail.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(detail.isShown());
        assertEquals(R.drawable.icon_fill_order_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void orderWithoutGuestNameIsNotSent() {
        signIn("13800000001");
        // The order count is taken first so that a refused submit can be seen to add no row.
        int before = Backend.store().table("orders").size();
        // An empty name stops the submit: no screen starts and no order is stored.
        assertNull(submit(open("2027-01-11", "2027-01-12"), "", "13900000002"));
        assertEquals(before, Backend.store().table("orders").size());
    }

    @Test
    public void badMobileIsRefusedByTheServer() {
        signIn("13800000001");
        int before = Backend.store().table("orders").size();
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        // A five-digit mobile is refused by the server, so no order is added and the form stays
        // open.
        assertNull(submit(activity, "李四", "12345"));
        assertEquals(before, Backend.store().table("orders").size());
        assertFalse(activity.isFinishing());
    }

    /** The shown text view under root whose text is this one. */
    private static View find(View root, String text) {
        // Matches only shown text views with exactly this text, searching depth-first in child
        // order, so a hidden label with the same text is passed over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        // A fixed layout creates the view holders that the position lookup needs.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static JsonObject stored(Intent result) {
        BookingCompleteLocalDataInfo info = (BookingCompleteLocalDataInfo) result.getSerializableExtra("completeBookingDataInfo");
        // Looks the order up by the reservation number the success screen was handed.
        return Backend.store().find("orders", "resno", info.getOrderInfo().resno);
    }

    /**
     * Submits without touching the person fields, for tests that filled them another way, and
     * returns the stored order row. If nothing started, the null intent ends in a
     * NullPointerException.
     */
    private static JsonObject submitted(ActHzFillOrder activity) {
        humanPause();
        activity.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv).performClick();
        settle();
        return stored(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactAndArrivalTimeArePicked() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        TextView arrival = (TextView) activity.findViewById(R.id.cvHZFillOrderPersonSelectedArriveTimeTv);
        // The arrival time defaults to 18:00.
        assertEquals("18:00前到店", arrival.getText().toString());
        arrival.performClick();
        settle();
        // the sheet is the last fragment added (the recommendation pop's image loader adds one before it)
        List<android.support.v4.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        View sheet = ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog().getWindow().getDecorView();
        ListView times = (ListView) sheet.findViewById(R.id.cvHzFillOrderSelectDateLv);
        // Row 6 of the times list is the one the test expects to read 20:00 once the sheet's
        // confirm button, found by its shown text, is tapped.
        times.performItemClick(null, 6, 0);
        find(sheet, activity.getString(R.string.str_081)).performClick();
        settle();
        assertEquals("20:00前到店", arrival.getText().toString());
        activity.findViewById(R.id.cvHZFillOrderPersonSelectedPhoneIv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), pick.getComponent().getClassName());
        // The contact picker's result is fed back as if a contact had been chosen, which fills the
        // name and mobile used at submit.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("entity", new ContactItem("王芳", "13900000003")));
        JsonObject stored = submitted(activity);
        assertEquals("王芳", stored.get("name").getAsString());
        assertEquals("13900000003", stored.get("mobile").getAsString());
        // The stored arrival joins the check-in date and the picked time.
        assertEquals("2027-01-11 20:00", stored.get("ArrivalTime").getAsString());
    }

    @Test
    public void chosenCouponAndTicketsReduceAndReachTheOrder() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-15", "2027-01-16");
        TextView pay = activity.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv);
        // This weekend night starts at 449 with 50 already taken off. The saving label must sit to
        // the left of its amount without overlapping it.
        assertEquals("449", pay.getText().toString());
        assertEquals("已优惠¥50", ((TextView) activity.findViewById(R.id.cvHzFillOrderPriceBarOtherPriceInfoDesTv)).getText().toString()
                + ((TextView) activity.findViewById(R.id.cvHzFillOrderPriceBarOtherPriceInfoTv)).getText());
        assertTrue(activity.findViewById(R.id.cvHzFillOrderPriceBarOtherPriceInfoDesTv).getRight()
                <= activity.findViewById(R.id.cvHzFillOrderPriceBarOtherPriceInfoTv).getLeft());
        activity.findViewById(R.id.cvHzFillOrderExtraEcouponView).performClick();
        // The coupon picker is a PopupWindow, read from the application shadow. Row 0 followed by
        // OK sets the bar to 479.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) picker.getContentView().findViewById(R.id.cvHzFillOrderVoucherLv)).performItemClick(null, 0, 0);
        picker.getContentView().findViewById(R.id.cvHzFillOrderVoucherOkTv).performClick();
        assertEquals("479", pay.getText().toString());
        activity.findViewById(R.id.cvHzFillOrderExtraInfosRightView).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The ticket picker is built from the very intent the form tried to start. Its result is
        // handed back with receiveResult, since no real activity stack runs.
        ActRightVoucher tickets = Robolectric.buildActivity(ActRightVoucher.class, pick).setup().get();
        // One ticket is taken from the first type and one from the second, which gives the two
        // ticket numbers stored below.
        tap((RecyclerView) tickets.findViewById(R.id.act_right_voucher_types), 0);
        tap((RecyclerView) tickets.findViewById(R.id.act_right_voucher_coupons), 0);
        tap((RecyclerView) tickets.findViewById(R.id.act_right_voucher_types), 1);
        tap((RecyclerView) tickets.findViewById(R.id.act_right_voucher_coupons), 0);
        tickets.findViewById(R.id.act_right_voucher_save).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(tickets).getResultCode(), shadowOf(tickets).getResultIntent());
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPersonNameEt)).setText("李四");
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPhoneEt)).setText("13900000002");
        JsonObject stored = submitted(activity);
        // The stored order keeps the total, the coupon as number and date joined by a bar, and
        // both ticket numbers joined by a comma.
        assertEquals(479, stored.get("totalPrice").getAsDouble(), 0.01);
        assertEquals("C9001|2027-01-15", stored.get("eCoupons").getAsString());
        assertEquals("B9001,L9001", stored.get("benefitsTickets").getAsString());
        // After the order, the first ticket of the second benefit group is marked as no longer
        // usable in the store.
        assertFalse(Backend.store().select("benefitGroups", g -> true).get(1).getAsJsonArray("BenefitList").get(0)
                .getAsJsonObject().get("IsCanUse").getAsBoolean());
    }

    /** Taps closer than 0.5 s count as a double tap (DisplayUtils.isFastDoubleClick): wait as a user would. */
    private static void humanPause() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
    }

    private static void confirmCode(String code) {
        // The SMS check is an AlertDialog. The code goes into its field, and the positive button
        // sends it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.custom_dialog_point_order_sms_verify_num_tv_id)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void memberCardIsBoughtWithTheOrder() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        TextView pay = activity.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv);
        TextView title = activity.findViewById(R.id.cvHzFillOrderBuyMemberCardTitleTv);
        assertTrue(activity.findViewById(R.id.act_hz_fill_order_buy_member_card).isShown());
        // Without the card the night is 379, and the title names a saving of 21.
        assertEquals("开通金会员卡，同样的入住可省21元|379", title.getText() + "|" + pay.getText());
        activity.findViewById(R.id.cvHzFillOrderBuyMemberCardOpenSb).performClick();
        // Switching the card on adds its 199 fee, so 379 + 199 = 578. Switching it off returns the
        // bar to 379.
        assertEquals("卡费199元已计入订单总价|578", ((TextView) activity.findViewById(R.id.cvHzFillOrderBuyMemberCardDesTv)).getText() + "|" + pay.getText());
        activity.findViewById(R.id.cvHzFillOrderBuyMemberCardOpenSb).performClick();
        assertEquals("379", pay.getText().toString());
        // Without the card, the order stores no target member level.
        assertTrue(stored(submit(activity, "李四", "13900000002")).get("tgtMemLvl").isJsonNull());
        activity = open("2027-01-11", "2027-01-12");
        activity.findViewById(R.id.cvHzFillOrderBuyMemberCardOpenSb).performClick();
        pay = activity.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv);
        JsonObject stored = stored(submit(activity, "李四", "13900000002"));
        // the first order spent the coupon: 399 and the card's 199
        assertEquals("598|B|598", pay.getText() + "|" + stored.get("tgtMemLvl").getAsString() + "|" + (int) stored.get("totalPrice").getAsDouble());
        // Buying the card raises the guest's stored level to B.
        assertEquals("B", Backend.store().find("guests", "Mobile", "13800000001").get("MemberLevelID").getAsString());
    }

    @Test
    public void silverMemberIsRecommendedTheGoldCardAndBuysIt() {
        signIn("13800000001");
        // book opens the form through the hotel detail screen instead of through open.
        ActHzFillOrder activity = BaseNewHotelDetailActivityTest.book("1000101");
        TextView pay = activity.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv);
        assertTrue(activity.findViewById(R.id.act_hz_fill_order_recommend_buy_member_card).isShown());
        assertEquals("会员卡|升级会员卡|我要升级|379", ((TextView) activity.findViewById(R.id.recommendBuyMemberCardTagTV)).getText() + "|"
                + ((TextView) activity.findViewById(R.id.recommendBuyMemberCardTipTV)).getText() + "|"
                + ((TextView) activity.findViewById(R.id.recommendBuyMemberCardSelectTV)).getText() + "|" + pay.getText());
        activity.findViewById(R.id.recommendBuyMemberCardSelectIV).performClick();
        // Choosing the recommendation turns the card switch on, so the bar gains the 199 fee.
        assertTrue(((Switch) activity.findViewById(R.id.cvHzFillOrderBuyMemberCardOpenSb)).isChecked());
        assertEquals("578", pay.getText().toString());
        assertEquals("B", stored(submit(activity, "李四", "13900000002")).get("tgtMemLvl").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void priceDetailListsTheChosenCard() {
        signIn("13800000001");
        ActHzFillOrder activity = BaseNewHotelDetailActivityTest.book("1000101");
        activity.findViewById(R.id.cvHzFillOrderBuyMemberCardOpenSb).performClick();
        activity.findViewById(R.id.cvHzFillOrderPriceBarDetail).performClick();
        settle();
        // the rows: 459 - 60 - 20 + 199 = 578, the bar's total
        assertEquals("房费|¥|399|门市价01月11日 (1间)||¥459|活动折扣||-¥60|优惠券01月11日 (1张)||-¥20|其他|¥|179|购买 (1张)||¥199|578",
                texts(((ViewGroup) activity.findViewById(R.id.act_hz_fill_order_content)).getChildAt(2))
                        + ((TextView) activity.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv)).getText());
    }

    @Test
    public void topLevelGuestIsOfferedNoMemberCard() {
        signIn("13800000001");
        // Raising the guest to level B before opening leaves no card to offer. The card section is
        // hidden and the price stays 379.
        Backend.store().find("guests", "Mobile", "13800000001").addProperty("MemberLevelID", "B");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        assertFalse(activity.findViewById(R.id.act_hz_fill_order_buy_member_card).isShown());
        assertEquals("379", ((TextView) activity.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv)).getText().toString());
    }

    @Test
    public void pointsOrderNeedsTheSmsCode() {
        signIn("13800000001");
        // PSK as the points activity makes this a points order, priced at 800 on the bar.
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12", "PSK");
        assertEquals("800", ((TextView) activity.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv)).getText().toString());
        // The first submit only brings up the SMS dialog, so no screen starts yet.
        assertNull(submit(activity, "张三", "13800000001"));
        // Picks a code sure to differ from the stored one, so it is refused and nothing starts.
        confirmCode("000000".equals(Backend.store().codes.get("sms:13800000001")) ? "111111" : "000000");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The second submit needs the pause too, or it would count as a double tap.
        humanPause();
        activity.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv).performClick();
        settle();
        confirmCode(Backend.store().codes.get("sms:13800000001"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        BookingCompleteLocalDataInfo info = (BookingCompleteLocalDataInfo) result.getSerializableExtra("completeBookingDataInfo");
        assertEquals("800", info.getOrderInfo().PointExchangeAmount);
        // After the points order, the guest's exPoint must read 400.
        assertEquals(400, Backend.store().find("guests", "Mobile", "13800000001").get("exPoint").getAsInt());
        BookOrderSuccessActivity screen = Robolectric.buildActivity(BookOrderSuccessActivity.class, result).setup().get();
        assertEquals("全额已付", ((TextView) screen.findViewById(R.id.create_order_success_pay_price_tv_id)).getText().toString());
        assertEquals("消耗积分800", ((TextView) screen.findViewById(R.id.create_order_success_point_tv_id)).getText().toString());
    }

    @Test
    public void companyAccountOrderGoesToApproval() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12", null, true);
        ((RadioButton) activity.findViewById(R.id.cvFillOrderArAccountCompanyPayRb)).setChecked(true);
        TextView approver = (TextView) activity.findViewById(R.id.cvFillOrderArAccountApproverNameTv);
        assertTrue(approver.isShown());
        assertEquals("王经理", approver.getText().toString());
        activity.findViewById(R.id.cvFillOrderArAccountApproverNameSelectView).performClick();
        settle();
        ((ListView) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CreditCardSelectHalfPopWin")).getDialog()
                .findViewById(R.id.cvHzFillOrderSelectDateLv)).performItemClick(null, 1, 0);
        settle();
        assertEquals("赵总监", approver.getText().toString());
        Intent result = submit(activity, "张三", "13800000001");
        BookingCompleteLocalDataInfo info = (BookingCompleteLocalDataInfo) result.getSerializableExtra("completeBookingDataInfo");
        // The success data marks an AR order, and the stored row keeps payType AR and an
        // arMemberId.
        assertTrue(info.getSubmitArPayRespone().isArOrder());
        JsonObject stored = Backend.store().find("orders", "resno", info.getOrderInfo().resno);
        assertEquals("AR", stored.get("payType").getAsString());
        assertEquals("80000012", stored.get("arMemberId").getAsString());
    }

    /** The screen's side of FillOrderPresenter: keeps the order the server answers. */
    private static class Submitted implements FillOrderPresenter.FillOrderCallback {
        /**
         * Set by onOrderSubmitted and null until the presenter answers. The other callbacks ignore
         * their data.
         */
        OrderInfo order;

        public void onOrderSubmitted(OrderInfo orderInfo, int result, String msg) {
            order = orderInfo;
        }

        public void onArrivalTimes(List<ArrivalTime> arrivalTimes) {
        }

        public void onMessage(String msg) {
        }

        public void onResultData(PermanentPersonListResponse response) {
        }

        public void onEcouponData(EcouponData77 eCouponData) {
        }

        public void onBookingForm(BookingFormLightResp formLight) {
        }

        public void onArApprover(CompanyArApproverData respArApprover) {
        }

        public void onSubmitArPay(SubmitArPayRespone arPay) {
        }
    }

    /**
     * Sends one order straight through FillOrderPresenter with coupon C9001 at a base price of
     * 399, bypassing the form's own price bar. Returns the total the server answered.
     */
    private static float orderWithCoupon(ActHzFillOrder activity, HzFillOrderNeedHotelInfo hotel) {
        BookingFormLightResp form = new Gson().fromJson("{\"startDate\":\"2027-01-11\",\"endDate\":\"2027-01-12\"}", BookingFormLightResp.class);
        HzAddOrderNeedParams params = new HzAddOrderNeedParams(hotel, form, "李四", "13900000002", 1, null, null, 399);
        params.seteCoupons("C9001|2027-01-11");
        Submitted screen = new Submitted();
        new FillOrderPresenter(activity, screen, null).submitOrder(params);
        // settle lets the presenter's request answer. Without it, screen.order would stay null and
        // the return would throw.
        settle();
        return screen.order.totalPrice;
    }

    @Test
    public void couponIsTakenOffOnlyOnce() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        HzFillOrderNeedHotelInfo hotel = (HzFillOrderNeedHotelInfo) activity.getIntent().getSerializableExtra("HzFillOrderNeedHotelInfo");
        // The first order takes the 20 coupon off 399, giving 379. The second, with the coupon
        // spent, pays the full 399.
        assertEquals(379f, orderWithCoupon(activity, hotel), 0.01f);
        assertEquals(399f, orderWithCoupon(activity, hotel), 0.01f);
    }
}
