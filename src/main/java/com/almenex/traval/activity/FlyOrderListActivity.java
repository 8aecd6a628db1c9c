/*
 * Shows the user's flight orders in a list whose rows can delete an order or open its detail.
 * onCreate builds the adapter, the list query and the delete presenter, registers this activity as
 * listener of all three, then starts the first load. Results come back through onOrderListLoaded,
 * which swaps the rows and toggles the empty text. A successful delete reloads the whole list
 * instead of removing the row locally.
 */
package com.almenex.traval.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.traval.adapter.FlightOrderListAdapter;
import com.almenex.traval.entity.OrderInfo;
import com.almenex.traval.entity.OrderList;
import com.almenex.traval.presenter.DeleteOrderPresenter;
import com.almenex.traval.presenter.OrderListQuery;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import org.json.JSONException;

/**
 * My flight orders: loads the list and deletes an order from its row.
 */
public class FlyOrderListActivity extends AbstractBaseActivity implements OrderListQuery.OrderListListener,
        FlightOrderListAdapter.OnOrderActionListener, DeleteOrderPresenter.DeleteOrderListener {

    private FlightOrderListAdapter adapter;
    private TextView emptyText;
    private OrderListQuery orderListQuery;
    private DeleteOrderPresenter deleteOrderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fly_order_list_activity);
        emptyText = (TextView) findViewById(R.id.fly_order_empty);
        ListView listView = (ListView) findViewById(R.id.fly_order_list);
        adapter = new FlightOrderListAdapter(this, this);
        listView.setAdapter(adapter);
        orderListQuery = new OrderListQuery(this, null, true);
        orderListQuery.setListener(this);
        deleteOrderPresenter = new DeleteOrderPresenter(this, null, true);
        deleteOrderPresenter.setListener(this);
        loadOrders();
    }

    private void loadOrders() {
        try {
            // A JSONException while building the request is shown the same way as an empty result
            // with no message.
            orderListQuery.queryOrderList(0);
        } catch (JSONException e) {
            onOrderListLoaded(null, null, 0);
        }
    }

    @Override
    public void onOrderListLoaded(OrderList orderList, String msg, int orderType) {
        // A null body, a null list and an empty list all count as empty.
        boolean empty = orderList == null || orderList.OrderInfoList == null || orderList.OrderInfoList.isEmpty();
        // An empty result hands the adapter a fresh empty list, so rows from an earlier load are
        // cleared.
        adapter.setData(empty ? new java.util.ArrayList<OrderInfo>() : orderList.OrderInfoList);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // With a null msg the empty view keeps whatever text it already had.
        if (empty && msg != null) {
            emptyText.setText(msg);
        }
    }

    @Override
    public void onOrderAction(OrderInfo order, int actionType) {
        // Action types other than delete and detail are ignored.
        if (actionType == FlightOrderListAdapter.DELETE_TYPE) {
            try {
                deleteOrderPresenter.deleteOrder(order);
            } catch (JSONException e) {
                onDeleteOrder(false, e.getMessage());
            }
        } else if (actionType == FlightOrderListAdapter.DETAIL_TYPE) {
            // The detail screen finds the order only through the MainOrderId extra.
            startActivity(new android.content.Intent(this, FlyOrderDetailActivity.class)
                    .putExtra("MainOrderId", order.MainOrderId));
        }
    }

    @Override
    public void onDeleteOrder(boolean result, String errorMsg) {
        // A failed delete shows errorMsg in a dialog and leaves the list as it was.
        if (result) {
            loadOrders();
        } else {
            DialogHelper.showMessage(this, errorMsg);
        }
    }
}
