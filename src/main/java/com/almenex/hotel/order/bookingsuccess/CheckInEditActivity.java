/*
 * Online check-in editing screen for one order, with an occupant picker, an add-on product list
 * and a submit button. onCreate builds the views, then the presenter starts four loads: main info,
 * products, room selection and saved passengers. Their results return through the CheckInView
 * callbacks in whatever order they finish. Submitting sends the order id, the checked occupants
 * and the selected products, and showAddOn reports the outcome, closing the screen only on
 * success.
 */
package com.almenex.hotel.order.bookingsuccess;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.hotel.onlinecheckin.model.RoomSelectModule;
import com.almenex.hotel.order.bookingsuccess.adapter.CheckInProductAdapter;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInAddOnLieEntity;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInMainInfo;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInProductInfo;
import com.almenex.hotel.order.bookingsuccess.presenter.CheckInPresenter;
import com.almenex.hotel.order.bookingsuccess.view.CVSelectOccupantView;
import com.almenex.hotel.order.callback.CheckInView;
import com.almenex.htrip.TripAddedFlag;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.PermanentPerson;

import java.util.List;

/**
 * 在线办理入住：登记入住人、选房、加购商品（extra orderId）
 */
public class CheckInEditActivity extends AbstractBaseActivity implements CheckInView {

    private String orderId;
    private CheckInPresenter presenter;
    private CVSelectOccupantView occupantView;
    private CheckInProductAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_in_edit);
        orderId = getIntent().getStringExtra("orderId");
        findViewById(R.id.act_check_in_edit_back).setOnClickListener(v -> finish());
        occupantView = (CVSelectOccupantView) findViewById(R.id.act_check_in_edit_occupant);
        RecyclerView productList = (RecyclerView) findViewById(R.id.act_check_in_edit_products);
        productList.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new CheckInProductAdapter(this);
        productList.setAdapter(productAdapter);
        // The listener reads presenter only at click time, so assigning it a few lines later
        // works, provided no click arrives before onCreate completes.
        findViewById(R.id.act_check_in_edit_submit).setOnClickListener(v ->
                presenter.submitCheckIn(orderId, occupantView.getCheckedList(), productAdapter.getSelectedProducts()));
        presenter = new CheckInPresenter(this, null);
        presenter.setView(this);
        presenter.bindViews((ViewGroup) findViewById(R.id.act_check_in_edit_root), null, null);
        // Each load's reply lands in its own callback, so the title, occupants, room selection and
        // product list fill in independently.
        presenter.loadMainInfo(orderId);
        presenter.loadProductInfo(orderId);
        presenter.loadRoomSelectModule(orderId);
        presenter.loadUsualPassengers();
    }

    @Override
    public void showMainInfo(CheckInMainInfo mainInfo) {
        // The title is only set for non-null info, but the occupant view still receives the value,
        // null included.
        if (mainInfo != null) {
            ((TextView) findViewById(R.id.act_check_in_edit_title)).setText(mainInfo.Title);
        }
        occupantView.setPersonData(mainInfo, "");
    }

    @Override
    public void showPersons(List<PermanentPerson> list) {
        occupantView.refreshAllPersonData(list);
    }

    @Override
    public void showProducts(CheckInProductInfo productInfo) {
        if (productInfo != null) {
            productAdapter.setProductInfo(productInfo);
        }
    }

    @Override
    public void showAddOn(CheckInAddOnLieEntity addOn, String failMessage) {
        // Success needs a non-null reply with IsSuccess set. Otherwise the server message is
        // preferred, and failMessage is the fallback when the reply is null or its Message is
        // empty. Example: a reply with IsSuccess false and an empty Message shows failMessage and
        // keeps the screen open.
        if (addOn != null && addOn.IsSuccess) {
            TripAddedFlag.setTripAdded(true);
            ToastUtils.show(this, addOn.Message);
            finish();
        } else {
            ToastUtils.show(this, addOn == null || CommonUtils.isEmpty(addOn.Message) ? failMessage : addOn.Message);
        }
    }

    @Override
    public void showRoomSelect(RoomSelectModule roomSelectModule) {
        // Passed through as is, null included.
        occupantView.setRoomSelect(roomSelectModule, "");
    }
}
