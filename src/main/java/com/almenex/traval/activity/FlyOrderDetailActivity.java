/*
 * Shows one flight order and runs its actions. onCreate binds the views, adapters, cause popup,
 * three presenters and the dialog helper, all with this activity as listener, then loads the order
 * by the MainOrderId extra. onGetOrder stores the detail in order and renders its first ticket
 * order, showing cancel or refund by status. Cancel goes through a confirm dialog to clickOK and
 * then cancelOrder. Refund first fetches alerts, then opens a panel where tickets and a cause are
 * picked before submitRefund. The delivery button creates or updates the invoice delivery. Each
 * successful action reloads through loadOrder, which replaces order.
 */
package com.almenex.traval.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.traval.adapter.FlightPassengerAdapter;
import com.almenex.traval.adapter.FlightReturnTicketAdapter;
import com.almenex.traval.adapter.FlightTicketNoAdapter;
import com.almenex.traval.dialog.DialogClickListener;
import com.almenex.traval.entity.AirTicketNo;
import com.almenex.traval.entity.AirTicketOrderInfo;
import com.almenex.traval.entity.FlightOrderInfo;
import com.almenex.traval.entity.FlightUpdateInvoiceInfo;
import com.almenex.traval.entity.QueryOrderDetailEntity;
import com.almenex.traval.entity.QueryOrderTicketDetailEntity;
import com.almenex.traval.entity.RefundItem;
import com.almenex.traval.presenter.CancelOrderPresenter;
import com.almenex.traval.presenter.OrderCancelDialogHelper;
import com.almenex.traval.presenter.OrderManager;
import com.almenex.traval.presenter.RefundApplyQuery;
import com.almenex.traval.request.entity.CreateDeliveryEntity;
import com.almenex.traval.view.FlightReturnTravelCausePopuWindow;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.MailAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One flight order, opened from the order list with extra MainOrderId: shows its status, passengers
 * and tickets; cancels it, applies for a refund and sends or edits the invoice delivery.
 */
public class FlyOrderDetailActivity extends AbstractBaseActivity implements OrderManager.OrderListener,
        CancelOrderPresenter.CancelOrderListener, DialogClickListener, View.OnClickListener,
        RefundApplyQuery.RefundListener, FlightReturnTicketAdapter.ReturnTicketSelectListener,
        FlightPassengerAdapter.OnPassengerListener, FlightReturnTravelCausePopuWindow.OnTravelCauseSelectedListener {

    private TextView statusText;
    private View cancelButton;
    private View refundButton;
    private View refundPanel;
    private TextView causeText;
    private TextView deliveryText;
    private EditText invoiceTitleEdit;
    private EditText receiverEdit;
    private EditText addressEdit;
    private OrderManager orderManager;
    private CancelOrderPresenter cancelOrderPresenter;
    private RefundApplyQuery refundApplyQuery;
    private OrderCancelDialogHelper dialogHelper;
    private FlightPassengerAdapter passengerAdapter;
    private FlightTicketNoAdapter ticketNoAdapter;
    private FlightReturnTicketAdapter returnTicketAdapter;
    private FlightReturnTravelCausePopuWindow causePopup;
    /**
     * The last reason picked in the cause popup, or null if none has been picked yet.
     */
    private RefundItem refundCause;
    /**
     * Holds only the MainOrderId from the intent and is passed to the detail and refund-alert
     * queries.
     */
    private FlightOrderInfo orderInfo;
    /**
     * The latest loaded detail. It is null until the first onGetOrder and is replaced by whatever
     * arrives, null included.
     */
    private QueryOrderDetailEntity order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fly_order_detail_activity);
        statusText = (TextView) findViewById(R.id.fly_order_detail_status);
        cancelButton = findViewById(R.id.fly_order_detail_cancel);
        refundButton = findViewById(R.id.fly_order_detail_refund);
        refundPanel = findViewById(R.id.fly_order_detail_refund_panel);
        causeText = (TextView) findViewById(R.id.fly_order_detail_refund_cause);
        deliveryText = (TextView) findViewById(R.id.fly_order_detail_delivery);
        invoiceTitleEdit = (EditText) findViewById(R.id.fly_order_detail_invoice_title);
        receiverEdit = (EditText) findViewById(R.id.fly_order_detail_receiver);
        addressEdit = (EditText) findViewById(R.id.fly_order_detail_address);
        // All five buttons share onClick, which dispatches on the view id.
        for (int id : new int[]{R.id.fly_order_detail_cancel, R.id.fly_order_detail_refund, R.id.fly_order_detail_refund_cause,
                R.id.fly_order_detail_refund_submit, R.id.fly_order_detail_deliver}) {
            findViewById(id).setOnClickListener(this);
        }
        passengerAdapter = new FlightPassengerAdapter(this, this);
        ((ListView) findViewById(R.id.fly_order_detail_passengers)).setAdapter(passengerAdapter);
        ticketNoAdapter = new FlightTicketNoAdapter(this);
        ((ListView) findViewById(R.id.fly_order_detail_tickets)).setAdapter(ticketNoAdapter);
        // The activity also listens to this adapter, which reports changes to the ticket
        // selection.
        returnTicketAdapter = new FlightReturnTicketAdapter(this, this);
        ((ListView) findViewById(R.id.fly_order_detail_refund_tickets)).setAdapter(returnTicketAdapter);
        causePopup = new FlightReturnTravelCausePopuWindow(this);
        causePopup.setOnGetReturnTravelCauseListener(this);
        orderManager = new OrderManager(this, null, true);
        orderManager.setListener(this);
        cancelOrderPresenter = new CancelOrderPresenter(this, null, true);
        cancelOrderPresenter.setListener(this);
        refundApplyQuery = new RefundApplyQuery(this, null, true);
        refundApplyQuery.setListener(this);
        dialogHelper = new OrderCancelDialogHelper(this);
        dialogHelper.setListener(this);
        // A fresh FlightOrderInfo with only MainOrderId set. A missing extra leaves that id null.
        orderInfo = new FlightOrderInfo();
        orderInfo.MainOrderId = getIntent().getStringExtra("MainOrderId");
        loadOrder();
    }

    /**
     * The single path for loading and reloading. A JSONException from building the request is
     * shown in a dialog instead of being thrown.
     */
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
        // shown is true only when the detail has at least one ticket order. Only the first ticket
        // order is rendered, and submitRefund uses that same one.
        boolean shown = entity != null && entity.AirTicketOrderList != null && !entity.AirTicketOrderList.isEmpty();
        AirTicketOrderInfo ticketOrder = shown ? entity.AirTicketOrderList.get(0) : null;
        statusText.setText(shown ? ticketOrder.UserOrderStatusDesc : "");
        // OrderStatus 10 shows only cancel, 20 shows only refund, and any other value or no ticket
        // order hides both. For example, status 20 leaves cancel gone and refund visible.
        cancelButton.setVisibility(shown && ticketOrder.OrderStatus == 10 ? View.VISIBLE : View.GONE);
        refundButton.setVisibility(shown && ticketOrder.OrderStatus == 20 ? View.VISIBLE : View.GONE);
        // The refund panel is hidden on every load, so the reload after a refund closes it.
        refundPanel.setVisibility(View.GONE);
        // When nothing is shown, the adapters and the delivery text keep whatever they showed
        // before.
        if (shown) {
            passengerAdapter.setData(entity.PassengerList, null);
            ticketNoAdapter.setData(ticketOrder.AirTicketNoList, false, null, null);
            // The same ticket list feeds both the display list and the refund selection list.
            returnTicketAdapter.setData(ticketOrder.AirTicketNoList);
            // Joins invoice title, receiver and address with two spaces between them. The text is
            // empty when the order has no delivery info.
            deliveryText.setText(entity.DeliverInfo == null ? "" : entity.DeliverInfo.InvoiceTitle + "  "
                    + entity.DeliverInfo.ReceiverName + "  " + entity.DeliverInfo.Addr);
        }
    }

    @Override
    public void onClick(View v) {
        // One try covers every branch, since submitRefund and submitDelivery declare
        // JSONException. Any message ends up in a dialog.
        try {
            if (v.getId() == R.id.fly_order_detail_cancel) {
                // The answer comes back in clickOK.
                dialogHelper.showCancelConfirm();
            } else if (v.getId() == R.id.fly_order_detail_refund) {
                // Fetches refund alerts first. The panel opens only from onGetTicketAlert or from
                // clickOK.
                orderManager.queryRefundTicketAlert(orderInfo);
            } else if (v.getId() == R.id.fly_order_detail_refund_cause) {
                // Passes the current cause so the popup opens with it selected.
                causePopup.init(refundCause, true);
                causePopup.show(v);
            } else if (v.getId() == R.id.fly_order_detail_refund_submit) {
                submitRefund();
            } else if (v.getId() == R.id.fly_order_detail_deliver) {
                submitDelivery();
            }
        } catch (JSONException e) {
            DialogHelper.showMessage(this, e.getMessage());
        }
    }

    /**
     * Collects the number of every adapter row marked with onClick, so an empty selection still
     * submits an empty TicketNoList. Reads order and its first ticket order, so it depends on a
     * detail having loaded.
     */
    private void submitRefund() throws JSONException {
        JSONArray tickets = new JSONArray();
        for (int i = 0; i < returnTicketAdapter.getCount(); i++) {
            AirTicketNo ticket = returnTicketAdapter.getItem(i);
            if (ticket.onClick) {
                tickets.put(ticket.TicketNo);
            }
        }
        JSONObject json = new JSONObject();
        json.put("MainOrderId", order.MainOrderId);
        json.put("AirTicketOrderId", order.AirTicketOrderList.get(0).AirTicketOrderId);
        json.put("TicketNoList", tickets);
        // With no cause picked, JSONObject.put with a null value removes the key, so
        // RefundReasonId and RefundReason are left out instead of sent as null.
        json.put("RefundReasonId", refundCause == null ? null : refundCause.uuid);
        json.put("RefundReason", refundCause == null ? null : refundCause.remark);
        // Every refund sent from here is marked voluntary.
        json.put("IsVoluntary", true);
        refundApplyQuery.submitRefund(json);
    }

    private void submitDelivery() throws JSONException {
        // Does nothing before the first detail has loaded.
        if (order == null) {
            return;
        }
        InvoiceTitle invoiceTitle = new InvoiceTitle();
        invoiceTitle.TaxpayerName = invoiceTitleEdit.getText().toString();
        MailAddress mailAddress = new MailAddress();
        mailAddress.ReceiverName = receiverEdit.getText().toString();
        // Mobile comes from the current GuestInfo instance, or is null when there is none.
        mailAddress.Mobile = GuestInfo.GetInstance() != null ? GuestInfo.GetInstance().Mobile : null;
        mailAddress.Address = addressEdit.getText().toString();
        // Province, city and area are sent as empty strings. Only the free-text address comes from
        // the form.
        mailAddress.ProvinceChs = mailAddress.CityChs = mailAddress.AreaChs = "";
        // Without existing delivery info, a delivery is created with the order's express fee as a
        // string. Otherwise the invoice info is updated. Both results arrive through callbacks
        // that reload the order.
        if (order.DeliverInfo == null) {
            orderManager.createDelivery(order.MainOrderId, invoiceTitle, mailAddress, String.valueOf(order.ExpressFee));
        } else {
            orderManager.updateInvoiceInfo(order.MainOrderId, invoiceTitle, mailAddress);
        }
    }

    @Override
    public void clickOK(DialogInterface dia, int which) {
        // The dialog is dismissed first in both branches.
        dia.dismiss();
        // which == 1 opens the refund panel. Any other value is taken as confirming the
        // cancellation.
        if (which == 1) {
            refundPanel.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // Any exception from the cancel call is reported through onCancelOrder as a failure,
            // so it shows the same dialog as a failed cancel.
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
        // Reloads on success so the new status and buttons appear.
        if (result) {
            loadOrder();
        } else {
            DialogHelper.showMessage(this, errorMsg);
        }
    }

    @Override
    public void onSelectionChanged() {
        // Redraws the refund list so the changed selection marks show.
        returnTicketAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCauseSelected(RefundItem refundItem, boolean isOwn) {
        // Stored for submitRefund and shown in the cause row.
        refundCause = refundItem;
        causeText.setText(refundItem.remark);
    }

    @Override
    public void onRefundApplied(String msg, boolean success) {
        // On success the reload hides the refund panel and refreshes the status.
        if (success) {
            loadOrder();
        } else {
            DialogHelper.showMessage(this, msg);
        }
    }

    @Override
    public void onCreateDelivery(CreateDeliveryEntity entity) {
        // A null entity leaves the screen and the form as they are.
        if (entity != null) {
            loadOrder();
        }
    }

    @Override
    public void onGetTicketAlert(QueryOrderTicketDetailEntity entity) {
        // Alerts, if there are any, are shown in a dialog first. An empty alert list opens the
        // panel directly, and a null entity changes nothing.
        if (entity != null && entity.AlertList != null && !entity.AlertList.isEmpty()) {
            dialogHelper.showRefundAlert(entity, null);
        } else if (entity != null) {
            refundPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpdateInvoiceInfo(FlightUpdateInvoiceInfo flightUpdateInvoiceInfo) {
        // A null result leaves the screen unchanged, and any other result reloads the order.
        if (flightUpdateInvoiceInfo != null) {
            loadOrder();
        }
    }
}
