/*
 * Shows the shares already made for one order and lets the user retry a failed load or open the
 * share editor. The order data is stored both in fields and in the argument bundle, and onCreate
 * reads it back from the bundle. Each onStart asks ShareOrderRequester for the result list, and
 * its callback either shows an error view or fills the adapter and recomputes how many shares
 * remain. One click listener serves the retry button and the adapter, and it opens
 * ShareOrderActivity only while shares remain.
 */
package com.almenex.hotel.order.shareorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.hotel.order.shareorder.adapter.ShareResultAdapter;
import com.almenex.hotel.order.shareorder.model.OperateShareOrdersResult;
import com.almenex.hotel.order.shareorder.model.OrderShareAlertData;
import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.almenex.hotel.order.shareorder.model.OrderShareResultListModel;
import com.almenex.hotel.order.shareorder.model.ShareOrdersModel;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

public class FMShareOrderResultList extends BaseFragment {
    private RecyclerView resultList;
    private View errorView;
    private View errorRefreshButton;
    private OrderShareModel orderShareModel;
    private String orderId;
    private String checkInDate = null, checkOutDate = null;
    /**
     * Holds the remaining share count. It starts at zero and is set only by onResultList, so a
     * click before the first successful load shows the limit toast.
     */
    private int maxShareCount;
    private ShareResultAdapter adapter;

    private ShareOrderRequester requester;

    public static FMShareOrderResultList newInstance(String orderId, OrderShareModel orderShareModel, String checkInDate, String checkOutDate) {
        FMShareOrderResultList pager = new FMShareOrderResultList();
        pager.orderId = orderId;
        pager.orderShareModel = orderShareModel;
        pager.checkInDate = checkInDate;
        pager.checkOutDate = checkOutDate;
        // The bundle lets onCreate restore these values when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString("orderID", orderId);
        args.putSerializable("orderShareModel", orderShareModel);
        args.putString("checkInDate", checkInDate);
        args.putString("checkOutDate", checkOutDate);
        pager.setArguments(args);
        return pager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            orderId = args.getString("orderID");
            orderShareModel = (OrderShareModel) args.getSerializable("orderShareModel");
            checkInDate = args.getString("checkInDate");
            checkOutDate = args.getString("checkOutDate");
        }
        pageNumStr = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Built once and kept in the inherited view field; later calls return the same tree.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fm_share_order_result_list, null);
            resultList = (RecyclerView) this.view.findViewById(R.id.shareOrderResultRcv);
            errorView = this.view.findViewById(R.id.errorView);
            // The error view starts hidden and is shown only when a load reports no model.
            errorView.setVisibility(View.GONE);
            errorRefreshButton = this.view.findViewById(R.id.errorRefreshBtnTV);
            resultList.setLayoutManager(new LinearLayoutManager(this.activity));
            // The adapter receives the same click listener as the retry button, so its views take
            // the add-share branch below.
            adapter = new ShareResultAdapter(this.activity, pageNumStr, clickListener);
            resultList.setAdapter(adapter);

            // The requester uses the inherited dialog as its spinner, or creates its own when that
            // dialog is null.
            requester = new ShareOrderRequester(activity, dialog, createCallback());
            errorRefreshButton.setOnClickListener(clickListener);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the share editor reloads the list.
        requestResultList();
    }

    private void requestResultList() {
        if (requester != null) {
            requester.requestResultList(orderId);
        }
    }

    private ShareOrderRequester.ShareOrderCallback createCallback() {
        // Only onResultList acts; the other callbacks answer requests this fragment never sends.
        return new ShareOrderRequester.ShareOrderCallback() {
            @Override
            public void onShareAlert(OrderShareAlertData alertData) {

            }

            @Override
            public void onOrderShareModel(OrderShareModel newModel, String errMsg) {

            }

            @Override
            public void onShareOrders(ShareOrdersModel model, boolean shareMobileMsgFlag) {

            }

            @Override
            public void onOperateResult(String shareId, OperateShareOrdersResult result) {

            }

            @Override
            public void onResultList(OrderShareResultListModel model) {
                // A null model comes from a failed or errored load and switches the screen to the
                // retry view.
                if (model == null) {
                    resultList.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    // An empty list clears the shown items and hides the retry view.
                    int sharedCount = CommonUtils.isEmpty(model.ShareResults) ? 0 : model.ShareResults.size();
                    errorView.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    // Remaining shares are the order's limit minus those already listed. For
                    // example, a limit of 3 with 1 result leaves 2. Without an order model the
                    // count is 0.
                    maxShareCount = orderShareModel != null ? (orderShareModel.getMaxShareCount() - sharedCount) : 0;
                    adapter.setItems(model.ShareResults);
                }
            }
        };
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated fast taps are dropped.
            if (DisplayUtils.isFastDoubleClick()) {
                return;
            }
            // The retry button reloads the list; every other view using this listener counts as a
            // request to add a share.
            if (v.getId() == R.id.errorRefreshBtnTV) {
                requestResultList();
            } else {
                // A zero or negative remainder, for example more results than the limit, blocks
                // the editor and shows a toast instead.
                if (maxShareCount <= 0) {
                    ToastUtils.show(activity, activity.getString(R.string.str_705));
                } else {
                    // Opens the editor in edit mode with the order data, the remaining count and a
                    // flag asking it to refresh on return.
                    Intent intent = new Intent(activity, ShareOrderActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("orderID", orderId);
                    intent.putExtra("checkInDate", checkInDate);
                    intent.putExtra("checkOutDate", checkOutDate);
                    intent.putExtra("orderShareModel", orderShareModel);
                    intent.putExtra("needBackRefresh", true);
                    intent.putExtra("maxShareCount", maxShareCount);
                    intent.putExtra("prePageNumStr", pageNumStr);
                    activity.startActivity(intent);
                }
            }
        }
    };
}
