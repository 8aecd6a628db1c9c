/*
 * Extend-stay screen. It reads the original order summary and a stay log from intent extras, shows
 * the log's dates, and queries bookable rooms for those dates using the order's room type, hotel
 * and order id. The room prices are listed for single selection. Submit orders the selected room
 * detail through the requester. onOrderCreated then updates the log and opens the completion
 * screen before finishing.
 */
package com.almenex.htrip.continuelive;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.coupons.model.EcouponData77;
import com.almenex.htrip.continuelive.adapter.ContinueToLivePriceAdapter;
import com.almenex.htrip.continuelive.complete.ContinueToLiveCompleteActivity;
import com.almenex.htrip.continuelive.model.ContinueRoomLog;
import com.almenex.htrip.continuelive.model.ContinueToLiveRoomInfo;
import com.almenex.htrip.continuelive.model.RoomPrices;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelRoomDetail;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.OrderSummary;

import java.util.List;

/**
 * 续住：查询续住日期可订房价，选一种后以原订单为父单下单
 */
public class ContinueToLiveActivity extends AbstractBaseActivity implements ContinueToLiveRequester.ContinueToLiveListener {

    /**
     * Both extras are needed: onCreate dereferences the summary and the log without null checks.
     */
    public static final String EXTRA_ORDER_SUMMARY = "orderSummary";
    public static final String EXTRA_CONTINUE_ROOM_LOG = "continueRoomLog";

    private OrderSummary orderSummary;
    private ContinueRoomLog roomLog;
    private ContinueToLiveRequester requester;
    /**
     * Last query result. It is null until onRoomsLoaded runs, and submit refuses while it is null.
     */
    private ContinueToLiveRoomInfo roomInfo;
    private ContinueToLivePriceAdapter adapter;
    /**
     * -1 means no room is picked. It is set from the adapter's room click and indexes the same
     * Details list the adapter shows.
     */
    private int selectIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_continue_to_live);
        orderSummary = (OrderSummary) getIntent().getSerializableExtra(EXTRA_ORDER_SUMMARY);
        roomLog = (ContinueRoomLog) getIntent().getSerializableExtra(EXTRA_CONTINUE_ROOM_LOG);
        findViewById(R.id.continue_live_back_id).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.continue_live_date_tv_id)).setText(roomLog.getCheckInDate() + " - " + roomLog.getCheckOutDate());

        adapter = new ContinueToLivePriceAdapter(this, new ContinueToLivePriceAdapter.PriceAdapterListener() {
            @Override
            public void onHelpClick() {
            }

            @Override
            public void onQuestionMarkClick(int position, List<String> details, String title, int style) {
            }

            @Override
            public void onRoomClick(int position) {
                selectIndex = position;
                adapter.setSelectItem(position);
            }
        });
        ((ListView) findViewById(R.id.continue_live_list_id)).setAdapter(adapter);
        findViewById(R.id.continue_live_submit_id).setOnClickListener(v -> submit());

        // The requester answers through this activity's ContinueToLiveListener methods.
        requester = new ContinueToLiveRequester(this, this, null);
        requester.queryContinualRoom(roomLog.getCheckInDate(), roomLog.getCheckOutDate(), orderSummary.RoomType,
                orderSummary.HotelID, orderSummary.OrderID, null);
    }

    private void submit() {
        // One toast covers every case here: a missing result, a missing room info, empty details,
        // or a selection outside the details list.
        if (roomInfo == null || roomInfo.getRoomInfo() == null || CommonUtils.isEmpty(roomInfo.getRoomInfo().Details)
                || selectIndex < 0 || selectIndex >= roomInfo.getRoomInfo().Details.size()) {
            ToastUtils.show(this, getString(R.string.str_pt_select_room));
            return;
        }
        HotelRoomDetail selected = roomInfo.getRoomInfo().Details.get(selectIndex);
        requester.submitOrder(selected, orderSummary, roomInfo.getResvInfo(), roomLog.getCheckInDate(), roomLog.getCheckOutDate(),
                roomInfo.getResvInfo(), 0, null, null, 0f);
    }

    @Override
    public void onRoomsLoaded(ContinueToLiveRoomInfo info) {
        // Stored even when null, so a null result also blocks submit.
        roomInfo = info;
        TextView tipTv = (TextView) findViewById(R.id.continue_live_tip_tv_id);
        if (info == null) {
            return;
        }
        // When everything is overbooked, the tip text is shown and submit is disabled; the price
        // list is not filled.
        if (info.isAllOverBooked()) {
            tipTv.setText(info.getOverBookedText());
            findViewById(R.id.continue_live_submit_id).setEnabled(false);
        } else if (info.getRoomInfo() != null) {
            adapter.setData(info.getRoomInfo().Details, orderSummary.CurrencyCode);
        }
    }

    @Override
    public void onOrderCreated(OrderInfo orderInfo) {
        // The completion screen shows its success text only for state 1.
        roomLog.setState(1);
        if (orderInfo != null) {
            roomLog.setResvNo(orderInfo.resno);
        }
        // Example: SelectedRoomNum {"1208", "1209"} records "1208". A null or empty array records
        // null.
        roomLog.setRoomNum(orderSummary.SelectedRoomNum != null && orderSummary.SelectedRoomNum.length > 0 ? orderSummary.SelectedRoomNum[0] : null);
        Intent intent = new Intent(this, ContinueToLiveCompleteActivity.class);
        // This key has the same value as EXTRA_CONTINUE_ROOM_LOG and is the one the completion
        // screen reads.
        intent.putExtra("continueRoomLog", roomLog);
        intent.putExtra("currencyCode", orderSummary.CurrencyCode);
        // The integer hotel style is sent as a string.
        intent.putExtra("hotelstyle", orderSummary.hotelStyleInt + "");
        startActivity(intent);
        // Finishing removes this screen, so going back from the completion screen skips it.
        finish();
    }

    @Override
    public void onEcouponLoaded(EcouponData77 ecouponData, String ecouponMessage) {
    }

    @Override
    public void onRoomPricesLoaded(RoomPrices roomPrices) {
    }
}
