/*
 * Shows a check-in guide for the order id passed in the intent: a title plus a vertical list of
 * guide items. onCreate wires the back button and the list, then asks a presenter for the guide.
 * The loaded data comes back through onGuideDataLoaded, which fills the title and the adapter.
 */
package com.almenex.hotel.onlinecheckin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.almenex.hotel.onlinecheckin.model.OnlineCheckinGuideData;
import com.almenex.hotel.onlinecheckin.ui.OnlineCheckinGuideAdapter;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * 在线入住指引（extra orderId）
 */
public class ActOnlineCheckinGuide extends AbstractBaseActivity {

    private OnlineCheckinGuideAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_online_checkin_guide);
        findViewById(R.id.act_online_checkin_guide_back).setOnClickListener(v -> finish());
        RecyclerView listView = (RecyclerView) findViewById(R.id.act_online_checkin_guide_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OnlineCheckinGuideAdapter(this);
        listView.setAdapter(adapter);
        OnlineCheckinGuidePresenter presenter = new OnlineCheckinGuidePresenter(this, null);
        presenter.setCallback(new GuideLoadedCallback(this));
        // A missing orderId extra is passed on as null.
        presenter.requestGuide(getIntent().getStringExtra("orderId"));
    }

    /**
     * Expects non-null data. It uses the adapter created in onCreate, so it may only run after
     * onCreate has finished that setup.
     */
    void onGuideDataLoaded(OnlineCheckinGuideData data) {
        ((TextView) findViewById(R.id.act_online_checkin_guide_title)).setText(data.Title);
        adapter.setData(data.Items);
    }
}
