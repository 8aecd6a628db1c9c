/*
 * Drives the overseas hotel order form: it reads the booking form and hotel info from the
 * launching Intent, fills the header and guest editor, shows the price and asks the presenter for
 * arrival times. The booking form and the guest editor's room count are the shared state behind
 * both the price bar and the price detail panel. Submission runs from the price bar's submit
 * button through submit() to presenter.saveOrder, and the presenter reports back through
 * onSaveOrderResult. That callback either shows the server message or opens the booking success
 * page.
 */
package com.almenex.hotel.fillorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.almenex.hotel.coupons.model.EcouponData77;
import com.almenex.hotel.fillorder.model.OverseaNeedHotelInfo;
import com.almenex.hotel.fillorder.model.OverseaSaveOrderNeedParams;
import com.almenex.hotel.fillorder.view.CVHzFillOrderHeader;
import com.almenex.hotel.fillorder.view.CVOverseaFillOrderPersonInfoEditView;
import com.almenex.hotel.fillorder.view.CVOverseaFillOrderPriceBar;
import com.almenex.hotel.order.bookingsuccess.BookOrderSuccessActivity;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.hotel.order.createorder.model.BookingFormDto;
import com.almenex.new_hotel.Entity.BaseDailyPrice;
import com.almenex.profile.order.view.OrderPriceDetailHelper;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.response.OrderInfoResponse;
import com.gallalia.entity.ArrivalTime;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外填写订单页（extras BookingFormDto、OverseaNeedHotelInfo）
 */
public class ActOverseaFillOrder extends AbstractBaseActivity implements FillOrderPresenter2.FillOrderCallback {

    private FillOrderPresenter2 presenter;
    private BookingFormDto bookingForm;
    private OverseaNeedHotelInfo hotelInfo;
    private CVOverseaFillOrderPersonInfoEditView personView;
    private CVOverseaFillOrderPriceBar priceBar;
    private OrderPriceDetailHelper priceDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_oversea_fill_order);
        // Both extras must be present in the launching Intent, because the header and guest editor
        // read fields from them straight away.
        bookingForm = (BookingFormDto) getIntent().getSerializableExtra("BookingFormDto");
        hotelInfo = (OverseaNeedHotelInfo) getIntent().getSerializableExtra("OverseaNeedHotelInfo");
        // This activity is passed both as the context and as the callback that receives arrival
        // times and save results.
        presenter = new FillOrderPresenter2(this, this, null);
        findViewById(R.id.act_oversea_fill_order_back).setOnClickListener(v -> finish());
        ((CVHzFillOrderHeader) findViewById(R.id.act_oversea_fill_order_header)).initData("", ActHzFillOrder.parseDate(bookingForm.startDate),
                ActHzFillOrder.parseDate(bookingForm.endDate), bookingForm.hotelName, 0, hotelInfo.getBookingFormTextModel());
        priceBar = (CVOverseaFillOrderPriceBar) findViewById(R.id.act_oversea_fill_order_price_bar);
        priceBar.setOrderPriceBarListener(new PriceBarListener());
        personView = (CVOverseaFillOrderPersonInfoEditView) findViewById(R.id.act_oversea_fill_order_person);
        personView.setFillOrderPersonInfoEditViewListenre(new PersonListener());
        // The guest editor must be set up before refreshPrice, because the price is computed from
        // its room count.
        personView.initData(getSupportFragmentManager(), findViewById(android.R.id.content), false, bookingForm, bookingForm.roomTypeName,
                bookingForm.arrivalTimeInfo, bookingForm.giftPack, "");
        refreshPrice();
        // The request is sent last, and its result arrives in onArrivalTimesLoaded.
        presenter.loadArrivalTimes(hotelInfo.getPromotionType(), bookingForm.startDate, bookingForm.endDate);
    }

    private void refreshPrice() {
        // The price is recomputed from the daily prices and the current room count, once at start
        // and again after every room count change.
        priceBar.setPayPrice(bookingForm.dailyPriceList, personView.getRoomNum(), 0, false);
    }

    private void submit() {
        // The name is stored last name first with a single space, so "Smith" and "Anna" become
        // "Smith Anna".
        String name = personView.getPersonLastName() + " " + personView.getPersonFirstName();
        // If either name part is empty, a toast is shown and nothing is sent.
        if (CommonUtils.isEmpty(personView.getPersonLastName()) || CommonUtils.isEmpty(personView.getPersonFirstName())) {
            ToastUtils.showRes(this, R.string.MSG_MYHTINNS_004);
            return;
        }
        // Fields entered on the page are combined with values copied from the booking form, and
        // the whole form is passed along too.
        OverseaSaveOrderNeedParams params = new OverseaSaveOrderNeedParams(personView.getEmail(), personView.getPhoneNum(), name,
                bookingForm.hotelID, bookingForm.roomType, personView.getRoomNum(), null, bookingForm.MealPlanCode, false, false, null,
                hotelInfo.getGuestPerRoom(), bookingForm, bookingForm.holdTime, null);
        presenter.saveOrder(params);
    }

    @Override
    public void onEcouponLoaded(EcouponData77 ecouponData77) {
    }

    @Override
    public void onSaveOrderResult(OrderInfoResponse response) {
        // A response with no order info counts as a failure, so the server message is shown and
        // the user stays on the form.
        if (response.getOrderInfo() == null) {
            ToastUtils.show(this, response.getMessage());
            return;
        }
        BookingCompleteLocalDataInfo completeInfo = ActHzFillOrder.completeInfo(response.getOrderInfo(), true);
        Intent intent = new Intent(this, BookOrderSuccessActivity.class);
        intent.putExtra("completeBookingDataInfo", completeInfo);
        startActivity(intent);
        // Finishing here means pressing back on the success page does not reopen the submitted
        // form.
        finish();
    }

    @Override
    public void onArrivalTimesLoaded(List<ArrivalTime> arrivalTimes) {
        // A null or empty list leaves the arrival time as it was; otherwise the first entry is
        // preselected.
        if (!CommonUtils.isEmpty(arrivalTimes)) {
            personView.setArriveTime(arrivalTimes.get(0));
        }
    }

    /**
     * Only room count changes have an effect, and each one refreshes the price bar.
     */
    private class PersonListener implements CVOverseaFillOrderPersonInfoEditView.FillOrderPersonInfoEditListener {
        @Override
        public void onRoomNumChanged(int roomNum) {
            refreshPrice();
        }

        @Override
        public void onEditPerson(PermanentPerson p) {
        }

        @Override
        public void onSelectPhoneContact() {
        }

        @Override
        public void onArriveTimeSelect() {
        }

        @Override
        public void onPersonNameChanged(String oldName, String newName) {
        }
    }

    private class PriceBarListener implements CVOverseaFillOrderPriceBar.OrderPriceBarListener {
        @Override
        public void onSubmitClick() {
            submit();
        }

        @Override
        public void onDetailClick() {
            // The detail helper is created on the first tap, with a callback that turns the arrow
            // icon back to up.
            if (priceDetail == null) {
                priceDetail = new OrderPriceDetailHelper((ViewGroup) findViewById(R.id.act_oversea_fill_order_content), ActOverseaFillOrder.this);
                priceDetail.setCallback(() -> priceBar.setDetailIvRes(R.drawable.icon_fill_order_arrow_up));
            } else if (priceDetail.isShowing()) {
                priceDetail.hideDetail();
                return;
            }
            // Prices are bound again on every opening, using a new list built from the daily
            // prices, or an empty list when there are none.
            priceDetail.bindDailyPrices(false, priceBar.getRoomPrice(), false, priceBar.getCurrencyCode(), personView.getRoomNum(),
                    bookingForm.dailyPriceList == null ? new ArrayList<BaseDailyPrice>() : new ArrayList<BaseDailyPrice>(bookingForm.dailyPriceList),
                    1, true, null, 0, null, null, priceBar.getPayTotalPrice(), null, 0, null, false);
            priceDetail.showDetail();
            // The down arrow shows that the panel is open.
            priceBar.setDetailIvRes(R.drawable.icon_fill_order_arrow_down);
        }
    }
}
