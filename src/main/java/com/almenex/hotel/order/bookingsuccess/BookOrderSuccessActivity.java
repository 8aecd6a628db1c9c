/*
 * Booking result screen: reads the serialized booking-complete info from the intent and renders it
 * in a header view, which reports clicks back through its listener interface. Checking order
 * detail opens the order detail screen and closes this one. Re-authorizing credit opens
 * PlaceOrderChinaFragmentActivity in aliCredit mode, and paying online is handed back to the
 * header. onDestroy asks the header to drop its pending handler messages before the activity goes
 * away.
 */
package com.almenex.hotel.order.bookingsuccess;

import android.content.Intent;
import android.os.Bundle;

import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.hotel.order.bookingsuccess.view.CVCreateOrderSuccessHeader;
import com.almenex.hotel.order.createorder.china.PlaceOrderChinaFragmentActivity;
import com.almenex.profile.order.HotelOrderDetailActivity;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.entity.OrderInfo;

/**
 * 预订结果页（extra completeBookingDataInfo）
 */
public class BookOrderSuccessActivity extends AbstractBaseActivity implements CVCreateOrderSuccessHeader.OnCreateOrderSuccessHeaderListener {

    private CVCreateOrderSuccessHeader header;
    private BookingCompleteLocalDataInfo completeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_book_order_success);
        completeInfo = (BookingCompleteLocalDataInfo) getIntent().getSerializableExtra("completeBookingDataInfo");
        header = (CVCreateOrderSuccessHeader) findViewById(R.id.act_book_order_success_header);
        header.setOnCreateOrderSuccessHeaderListener(this);
        // With no extra, the header gets no data but still delivers clicks, which is why
        // onCheckOrderDetail guards against a null completeInfo.
        if (completeInfo != null) {
            header.setData(completeInfo, null, "");
        }
    }

    @Override
    public void onCheckOrderDetail() {
        OrderInfo orderInfo = completeInfo == null ? null : completeInfo.getOrderInfo();
        if (orderInfo != null) {
            Intent intent = new Intent(this, HotelOrderDetailActivity.class);
            intent.putExtra("HOTELORDERDETAIL_orderNumber", orderInfo.resno);
            intent.putExtra("HOTELORDERDETAIL_orderId", orderInfo.orderId);
            startActivity(intent);
        }
        // Finishes even when there is no order info, so this screen always closes on that click.
        finish();
    }

    @Override
    public void onAliCreditReAuth() {
        Intent intent = new Intent(this, PlaceOrderChinaFragmentActivity.class);
        intent.putExtra("fragmentType", "aliCredit");
        // Started without a request code, so this screen never receives the authorization result.
        startActivity(intent);
    }

    @Override
    public void onPayOnline() {
        header.onLinePay();
    }

    @Override
    protected void onDestroy() {
        header.removeHandlerMessage();
        super.onDestroy();
    }
}
