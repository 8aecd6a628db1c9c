/*
 * A centered dialog lists tool or service entries and, on confirm, packs every entry into one
 * customer-needs record that goes to a callback. newInstance writes the entries, the hotel, room
 * and order identifiers, the category type, the notice text and the callback straight into fields.
 * setupViews binds the layout, fills the adapter and picks the title from the category type.
 * onClick reads those same fields to build the record, calls the callback and then dismisses, so
 * the fields must already be set by newInstance when the dialog is confirmed.
 */
package com.almenex.customerneed.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.customerneed.adapter.ToolsServiceAdapter;
import com.almenex.customerneed.callback.CustomerNeedsCallback;
import com.almenex.customerneed.model.ToolsServiceEntity;
import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.almenex.widget.recycleview.DividerItemDecoration;
import com.vellavan.model.YKFCustomerNeed;
import com.vellavan.model.YKFCustomerNeeds;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CallToolsServiceFragment extends BaseCenterDialogFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    public List<ToolsServiceEntity> services;
    private ToolsServiceAdapter adapter;
    private TextView cancelTxt, okTxt, noticeTxt, titleTxt;
    public String hotelId, roomId, pmsOrderId, receiveOrderId, bookingId;

    public CustomerNeedsCallback submitListener;
    private int spacing;
    private String categoryType, noticeText;

    /**
     * Assigns fields directly instead of using fragment arguments; categoryType and noticeText are
     * read later in setupViews and onClick.
     */
    public static CallToolsServiceFragment newInstance(List<ToolsServiceEntity> services, String hotelId, String roomId, String pmsOrderId, String receiveOrderId, String bookingId, String categoryType, String noticeText, CustomerNeedsCallback submitListener) {
        CallToolsServiceFragment fragment = new CallToolsServiceFragment();
        fragment.services = services;
        fragment.hotelId = hotelId;
        fragment.roomId = roomId;
        fragment.pmsOrderId = pmsOrderId;
        fragment.receiveOrderId = receiveOrderId;
        fragment.bookingId = bookingId;
        fragment.categoryType = categoryType;
        fragment.submitListener = submitListener;
        fragment.noticeText = noticeText;
        return fragment;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public float getDimAmount() {
        return 0f;
    }


    @Override
    public float getWidthRatio() {
        return 0.72f;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_callservice;
    }


    @Override
    public void setupViews(View root, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_centercallservice_rv);
        cancelTxt = (TextView) root.findViewById(R.id.fragment_centercallservice_cancel);
        okTxt = (TextView) root.findViewById(R.id.fragment_centercallservice_ok);
        noticeTxt = (TextView) root.findViewById(R.id.fragment_centercallservice_notice);
        titleTxt = (TextView) root.findViewById(R.id.fragment_centercallservice_title);

        // Converts 10dp to pixels and passes it to the divider decoration with a transparent
        // color, so rows are separated by blank space rather than a visible line.
        spacing = DisplayUtils.dp2px(getResources(), 10);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, spacing, getResources().getColor(R.color.trans)));
        // The adapter gets categoryType so it can render rows for either a service call or a tool
        // loan.
        adapter = new ToolsServiceAdapter(mContext, categoryType);
        recyclerView.setAdapter(adapter);
        // services is null after the system recreated the dialog; the list is then empty and
        // confirm only dismisses.
        adapter.setItems(services);
        okTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        // The notice view is only overwritten when text was supplied, so an empty or null
        // noticeText keeps whatever the layout defines.
        if (!TextUtils.isEmpty(noticeText)) {
            noticeTxt.setText(noticeText);
        }
        // "1" selects the service-call title; any other value, including null, gets the borrowing
        // title.
        if ("1".equals(categoryType)) {
            titleTxt.setText("本次呼叫");
        } else {
            titleTxt.setText("本次借用");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_centercallservice_ok:
                // A missing list or callback makes confirm a plain dismiss, with nothing
                // submitted.
                if (services == null || submitListener == null) {
                    dismiss();
                    break;
                }
                List<YKFCustomerNeeds> needsList = new ArrayList<>();
                YKFCustomerNeeds customerNeeds = new YKFCustomerNeeds();
                List<YKFCustomerNeed> customerNeedList = new ArrayList<>();
                YKFCustomerNeed item;
                StringBuilder needContent = new StringBuilder();
                // Each entity becomes one need with quantity 1, and the names are joined with
                // commas and no trailing comma; for example, entries named A, B, C give "A,B,C".
                for (int j = 0; j < services.size(); j++) {
                    item = new YKFCustomerNeed();
                    item.categoryId = services.get(j).getCategoryId();
                    item.CataUnit = services.get(j).getUnit();
                    item.CateName = services.get(j).getCategoryName();
                    item.num = 1;
                    if (j == services.size() - 1) {
                        needContent.append(item.CateName);
                    } else {
                        needContent.append(item.CateName + ",");
                    }
                    customerNeedList.add(item);
                }
                // Only service calls (type "1") carry the joined text; an empty services list
                // leaves the builder empty, so needContent stays unset even for type "1".
                if ("1".equals(categoryType) && needContent.length() > 0) {
                    customerNeeds.needContent = needContent.toString();
                }
                customerNeeds.roomId = roomId;
                customerNeeds.hotelId = hotelId;
                customerNeeds.pmsOrderID = pmsOrderId;
                customerNeeds.receiveOrderId = receiveOrderId;
                customerNeeds.items = customerNeedList;
                customerNeeds.categoryType = categoryType;
                // The callback always receives a list with exactly one record, even when its items
                // list is empty.
                needsList.add(customerNeeds);
                // submitListener is called before the dialog is dismissed.
                submitListener.onNeedsBatchResult(needsList);
                dismiss();
                break;
            // Cancel dismisses without touching the callback.
            case R.id.fragment_centercallservice_cancel:
                dismiss();
                break;
        }
    }
}
