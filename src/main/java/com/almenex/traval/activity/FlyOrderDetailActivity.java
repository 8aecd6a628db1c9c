package com.almenex.traval.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almenex.traval.dialog.DialogClickListener;
import com.almenex.traval.entity.FlightOrderInfo;
import com.almenex.traval.entity.FlightUpdateInvoiceInfo;
import com.almenex.traval.entity.QueryOrderDetailEntity;
import com.almenex.traval.entity.QueryOrderTicketDetailEntity;
import com.almenex.traval.presenter.CancelOrderPresenter;
import com.almenex.traval.presenter.OrderCancelDialogHelper;
import com.almenex.traval.presenter.OrderManager;
import com.almenex.traval.request.entity.CreateDeliveryEntity;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import org.json.JSONException;

/**
 * One flight order, opened from the order list with extra MainOrderId: shows its status and cancels it.
 */
public class FlyOrderDetailActivity extends AbstractBaseActivity implements OrderManager.OrderListener,
        CancelOrderPresenter.CancelOrderListener, DialogClickListener, View.OnClickListener {

    private TextView statusText;
    private View cancelButton;
    private OrderManager orderManager;
    private CancelOrderPresenter cancelOrderPresenter;
    private OrderCancelDialogHelper dialogHelper;
    private FlightOrderInfo orderInfo;
    private QueryOrderDetailEntity order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fly_order_detail_activity);
        statusText = (TextView) findViewById(R.id.fly_order_detail_status);
        cancelButton = findViewById(R.id.fly_order_detail_cancel);
        cancelButton.setOnClickListener(this);
        orderManager = new OrderManager(this, null, true);
        orderManager.setListener(this);
        cancelOrderPresenter = new CancelOrderPresenter(this, null, true);
        cancelOrderPresenter.setListener(this);
        dialogHelper = new OrderCancelDialogHelper(this);
        dialogHelper.setListener(this);
        orderInfo = new FlightOrderInfo();
        orderInfo.MainOrderId = getIntent().getStringExtra("MainOrderId");
        loadOrder();
    }

    private void loadOrder() {
        try {
            orderManager.queryOrderDetail(orderInfo);
        } catch (JSONException e) {
            DialogHelper.showMessage(this, e.getMessage());
        }
    }

    @Override
    public void onGetOrder(QueryOrderDetailEntity entity) {
        order = entity;
        boolean shown = entity != null && entity.AirTicketOrderList != null && !entity.AirTicketOrderList.isEmpty();
        statusText.setText(shown ? entity.AirTicketOrderList.get(0).UserOrderStatusDesc : "");
        cancelButton.setVisibility(shown && entity.AirTicketOrderList.get(0).OrderStatus == 10 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        dialogHelper.showCancelConfirm();
    }

    @Override
    public void clickOK(DialogInterface dia, int which) {
        dia.dismiss();
        try {
            cancelOrderPresenter.cancelOrder(order);
        } catch (Exception e) {
            onCancelOrder(false, e.getMessage());
        }
    }

    @Override
    public void clickCancle(DialogInterface dia, int which) {
        dia.dismiss();
    }

    @Override
    public void onCancelOrder(boolean result, String errorMsg) {
        if (result) {
            loadOrder();
        } else {
            DialogHelper.showMessage(this, errorMsg);
        }
    }

    @Override
    public void onCreateDelivery(CreateDeliveryEntity entity) {
    }

    @Override
    public void onGetTicketAlert(QueryOrderTicketDetailEntity entity) {
    }

    @Override
    public void onUpdateInvoiceInfo(FlightUpdateInvoiceInfo flightUpdateInvoiceInfo) {
    }
}
