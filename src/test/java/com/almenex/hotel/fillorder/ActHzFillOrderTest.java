package com.almenex.hotel.fillorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almenex.common.dialog.YisuDialog;
import com.almenex.hotel.coupons.model.EcouponData77;
import com.almenex.hotel.fillorder.model.BookingFormLightResp;
import com.almenex.hotel.fillorder.model.CompanyArApproverData;
import com.almenex.hotel.fillorder.model.HzAddOrderNeedParams;
import com.almenex.hotel.fillorder.model.HzFillOrderNeedHotelInfo;
import com.almenex.hotel.fillorder.model.SubmitArPayRespone;
import com.almenex.hotel.order.bookingsuccess.BookOrderSuccessActivity;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.new_hotel.Entity.HotelAdvanceOrderInfomationData;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.biz.response.PermanentPersonListResponse;
import com.gallalia.entity.ArrivalTime;
import com.gallalia.entity.OrderInfo;
import com.gallalia.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ActHzFillOrderTest extends AppTest {

    private ActHzFillOrder open(String checkIn, String checkOut) {
        return open(checkIn, checkOut, null);
    }

    private ActHzFillOrder open(String checkIn, String checkOut, String pointActivity) {
        return open(checkIn, checkOut, pointActivity, false);
    }

    private ActHzFillOrder open(String checkIn, String checkOut, String pointActivity, boolean companyAccount) {
        HzFillOrderNeedHotelInfo hotel = new HzFillOrderNeedHotelInfo(0, 5, false, "", false, "SK", "高级大床房",
                "悦途酒店(上海人民广场店)", "1000101", null, null, "", "0", "1", 1, null, null, true, companyAccount, null);
        HotelAdvanceOrderInfomationData form = new HotelAdvanceOrderInfomationData();
        form.hotelID = "1000101";
        form.roomType = "SK";
        form.checkInDate = checkIn;
        form.checkOutDate = checkOut;
        form.hBookingPointActivityID = pointActivity;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActHzFillOrder.class)
                .putExtra("HzFillOrderNeedHotelInfo", hotel).putExtra("hotelAdvanceOrderInfomationData", form);
        ActHzFillOrder activity = Robolectric.buildActivity(ActHzFillOrder.class, intent).setup().get();
        settle();
        return activity;
    }

    private Intent submit(ActHzFillOrder activity, String name, String mobile) {
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPersonNameEt)).setText(name);
        ((EditText) activity.findViewById(R.id.cvHZFillOrderPersonEditPhoneEt)).setText(mobile);
        humanPause();
        activity.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void submittedOrderIsStoredAndResultShown() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-13");
        Intent result = submit(activity, "李四", "13900000002");
        assertEquals(BookOrderSuccessActivity.class.getName(), result.getComponent().getClassName());
        BookingCompleteLocalDataInfo info = (BookingCompleteLocalDataInfo) result.getSerializableExtra("completeBookingDataInfo");
        JsonObject stored = Backend.store().find("orders", "resno", info.getOrderInfo().resno);
        assertEquals("李四", stored.get("name").getAsString());
        assertEquals(798f, info.getOrderInfo().totalPrice, 0.01f);
    }

    @Test
    public void addedBreakfastsArePaidWithTheOrder() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        activity.findViewById(R.id.cvBuyBreakfastPlusIv).performClick();
        activity.findViewById(R.id.cvBuyBreakfastPlusIv).performClick();
        assertEquals("¥60", ((TextView) activity.findViewById(R.id.cvBuyBreakfastDesTv)).getText().toString());
        BookingCompleteLocalDataInfo info = (BookingCompleteLocalDataInfo) submit(activity, "李四", "13900000002").getSerializableExtra("completeBookingDataInfo");
        assertEquals(459f, info.getOrderInfo().totalPrice, 0.01f);
    }

    @Test
    public void memberIdIsCompletedWithTheSmsCode() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        activity.findViewById(R.id.cvHzFillOrderRightsEditPersonInfoTv).performClick();
        YisuDialog dialog = (YisuDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fillMemberGetValidCodeTV).performClick();
        settle();
        ((EditText) dialog.findViewById(R.id.fillMemberIdET)).setText("110101199001011234");
        ((EditText) dialog.findViewById(R.id.fillMemberValidCodeET)).setText(Backend.store().codes.get("sms:13800000001"));
        dialog.okButton.performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("110101199001011234", Backend.store().find("guests", "Mobile", "13800000001").get("idCode").getAsString());
    }

    @Test
    public void weekendNightsArePricedAtTheWeekendRate() {
        signIn("13800000001");
        Intent result = submit(open("2027-01-15", "2027-01-17"), "李四", "13900000002");
        BookingCompleteLocalDataInfo info = (BookingCompleteLocalDataInfo) result.getSerializableExtra("completeBookingDataInfo");
        assertEquals(998f, info.getOrderInfo().totalPrice, 0.01f);
    }

    @Test
    public void orderWithoutGuestNameIsNotSent() {
        signIn("13800000001");
        int before = Backend.store().table("orders").size();
        assertNull(submit(open("2027-01-11", "2027-01-12"), "", "13900000002"));
        assertEquals(before, Backend.store().table("orders").size());
    }

    @Test
    public void badMobileIsRefusedByTheServer() {
        signIn("13800000001");
        int before = Backend.store().table("orders").size();
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        assertNull(submit(activity, "李四", "12345"));
        assertEquals(before, Backend.store().table("orders").size());
        assertFalse(activity.isFinishing());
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
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.custom_dialog_point_order_sms_verify_num_tv_id)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void pointsOrderNeedsTheSmsCode() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12", "P1");
        assertNull(submit(activity, "张三", "13800000001"));
        confirmCode("000000".equals(Backend.store().codes.get("sms:13800000001")) ? "111111" : "000000");
        assertNull(shadowOf(activity).getNextStartedActivity());
        humanPause();
        activity.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv).performClick();
        settle();
        confirmCode(Backend.store().codes.get("sms:13800000001"));
        assertEquals(BookOrderSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companyAccountOrderGoesToApproval() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12", null, true);
        ((RadioButton) activity.findViewById(R.id.cvFillOrderArAccountCompanyPayRb)).setChecked(true);
        Intent result = submit(activity, "张三", "13800000001");
        BookingCompleteLocalDataInfo info = (BookingCompleteLocalDataInfo) result.getSerializableExtra("completeBookingDataInfo");
        assertTrue(info.getSubmitArPayRespone().isArOrder());
        assertEquals("AR", Backend.store().find("orders", "resno", info.getOrderInfo().resno).get("payType").getAsString());
    }

    /** The screen's side of FillOrderPresenter: keeps the order the server answers. */
    private static class Submitted implements FillOrderPresenter.FillOrderCallback {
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

    private static float orderWithCoupon(ActHzFillOrder activity, HzFillOrderNeedHotelInfo hotel) {
        BookingFormLightResp form = new Gson().fromJson("{\"startDate\":\"2027-01-11\",\"endDate\":\"2027-01-12\"}", BookingFormLightResp.class);
        HzAddOrderNeedParams params = new HzAddOrderNeedParams(hotel, form, "李四", "13900000002", 1, null, null, 399);
        params.seteCoupons("C9001|2027-01-11");
        Submitted screen = new Submitted();
        new FillOrderPresenter(activity, screen, null).submitOrder(params);
        settle();
        return screen.order.totalPrice;
    }

    @Test
    public void couponIsTakenOffOnlyOnce() {
        signIn("13800000001");
        ActHzFillOrder activity = open("2027-01-11", "2027-01-12");
        HzFillOrderNeedHotelInfo hotel = (HzFillOrderNeedHotelInfo) activity.getIntent().getSerializableExtra("HzFillOrderNeedHotelInfo");
        assertEquals(379f, orderWithCoupon(activity, hotel), 0.01f);
        assertEquals(399f, orderWithCoupon(activity, hotel), 0.01f);
    }
}
