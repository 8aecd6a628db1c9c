/*
 * Lets the guest pick one recommended room, lock it and then confirm the assignment. Callers stage
 * the order and the room list in SelfSelectData through the static setters before starting the
 * activity, and onCreate reads them back. Tapping a row records selectedPosition. Confirm sends
 * that room's submit number to SelfSelectPresenter.lockRooms. The lock result triggers
 * checkAssignSuccess, and the assignment result shows its message, returns RESULT_OK and closes
 * the screen.
 */
package com.gallalia.hotel.selfselectroom;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.OrderInfo;
import com.gallalia.hotel.selfselectroom.adapter.SelfSelectRoomAdapter;
import com.gallalia.hotel.selfselectroom.mode.RecommendChamber;

import java.util.List;

/**
 * 自助选房：从推荐房间中选一间，锁房后确认分房结果。
 */
public class SelfSelectRoomActivity extends AbstractBaseActivity implements SelfSelectRoomAdapter.OnRoomItemClickListener,
        SelfSelectPresenter.OnDataListener, SelfSelectPresenter.OnAssignResultListener {

    private SelfSelectRoomAdapter adapter;
    private SelfSelectPresenter presenter;
    private String resNo;
    /**
     * -1 means no row is picked yet; the confirm button will not lock a room until onItemClick
     * stores a row index.
     */
    private int selectedPosition = -1;

    public static void setRecommendChambers(List<RecommendChamber> chambers) {
        // Clearing the staged order makes onCreate fall back to the "resno" extra and request the
        // order detail.
        SelfSelectData.setOrderInfo(null);
        SelfSelectData.setRecommendChambers(chambers);
    }

    public static void setRecommendChambers(OrderInfo orderInfo, List<RecommendChamber> chambers) {
        SelfSelectData.setOrderInfo(orderInfo);
        SelfSelectData.setRecommendChambers(chambers);
    }

    /**
     * Same as the two-argument setRecommendChambers, as is saveRecommendData below.
     */
    public static void setOrderData(OrderInfo orderInfo, List<RecommendChamber> chambers) {
        setRecommendChambers(orderInfo, chambers);
    }

    public static void saveRecommendData(OrderInfo orderInfo, List<RecommendChamber> chambers) {
        setRecommendChambers(orderInfo, chambers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_self_select_room);
        OrderInfo orderInfo = SelfSelectData.getOrderInfo();
        // The staged order's reservation number is used first; the intent extra is read only when
        // no order was staged.
        resNo = orderInfo != null ? orderInfo.resno : getIntent().getStringExtra("resno");
        presenter = new SelfSelectPresenter(this, resNo, null);
        presenter.setDataListener(this);
        presenter.setAssignListener(this);
        adapter = new SelfSelectRoomAdapter(this, this);
        adapter.setRecommendChambersData(SelfSelectData.getRecommendChambers());
        ((ListView) findViewById(R.id.act_self_select_room_list)).setAdapter(adapter);
        findViewById(R.id.act_self_select_room_back).setOnClickListener(v -> finish());
        findViewById(R.id.act_self_select_room_confirm).setOnClickListener(v -> {
            if (selectedPosition < 0) {
                ToastUtils.show(this, getString(R.string.self_select_room_choose));
                return;
            }
            presenter.lockRooms(selectedChamber().ChamberNoForSubmit);
        });
        // With no staged order the detail is fetched, and onOrderDetail stages it so that
        // onLockResult can pass its hotel ID.
        if (orderInfo == null) {
            presenter.requestOrderDetail();
        }
    }

    private RecommendChamber selectedChamber() {
        return (RecommendChamber) adapter.getItem(selectedPosition);
    }

    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
        adapter.setClickItemPosition(position);
        ((TextView) findViewById(R.id.act_self_select_room_selected)).setText(selectedChamber().ChamberNoForView);
    }

    @Override
    public void onCommentClick(int position) {
        WebPageLauncher.openPage(this, ((RecommendChamber) adapter.getItem(position)).ChamberCommentURL);
    }

    @Override
    public void onLockResult(BaseResponse baseResponse) {
        OrderInfo orderInfo = SelfSelectData.getOrderInfo();
        // The hotel ID is null if the order detail has not arrived yet. The room is whichever row
        // is selected when the lock answer comes back.
        presenter.checkAssignSuccess(orderInfo != null ? orderInfo.hotelID : null, selectedChamber().ChamberNoForSubmit);
    }

    @Override
    public void onOrderDetail(OrderInfo orderInfo) {
        SelfSelectData.setOrderInfo(orderInfo);
    }

    @Override
    public void onAssignResult(int resultCode, String message) {
        // Every result code ends the screen with RESULT_OK; resultCode itself is not checked here.
        ToastUtils.show(this, message);
        setResult(RESULT_OK);
        finish();
    }
}
