/*
 * Lists the frequent-flyer programmes available for airline code CA and returns the tapped one to
 * the caller. onCreate binds an empty adapter and sends query 1040014; the reply, tagged 602, goes
 * to ffpHandler, which is built with this activity. onClick maps a tapped row back to ffpList and
 * returns its airline code as frequentFlyerCard with RESULT_OK. CheckinfoFrequentFlyerCardActivity
 * reads that extra under request code 199.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.adapter.FfpListAdapter;
import com.norsabex.umesdk.checkin.data.c2s.C2sGetAvailFfp;
import com.norsabex.umesdk.checkin.data.s2c.FfpInfo;
import com.norsabex.umesdk.flightstatus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常客卡列表信息
 * 
 */
public class CheckinfoFrequentFlyerCardListActivity extends AbstractActivity implements
        View.OnClickListener {

    private ListView listView;
    FfpListAdapter adapter;
    /**
     * onClick indexes this list with a row's tag, so it must be set before any row can be tapped.
     */
    List<FfpInfo> ffpList;

    private Handler ffpHandler = new FfpListHandler(this);

    @Override
    public void onClick(View v) {
        // The tag must be an Integer position; it is unboxed for the get call.
        Integer position = (Integer) v.getTag();
        FfpInfo info = this.ffpList.get(position);
        String frequentFlyerCard = info.getAirlineCode();

        Intent intent = new Intent();
        intent.putExtra("frequentFlyerCard", frequentFlyerCard);
        setResult(RESULT_OK, intent);
        finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.listlayout);

        SystemTitle sysTitle = (SystemTitle) findViewById(R.id.title_bar);
        sysTitle.showBackButton();
        sysTitle.setBackListener(systemBack);
        sysTitle.hideRightButton();
        sysTitle.requestFocus();
        ((TextView) findViewById(R.id.system_title)).setText("常客卡类型");

        listView = (ListView) findViewById(R.id.listview);
        adapter = new FfpListAdapter(this);

        // An empty list lets the ListView have an adapter before the server reply arrives.
        adapter.setData(new ArrayList<FfpInfo>());

        listView.setAdapter(adapter);

        adapter.setOnClickListener(CheckinfoFrequentFlyerCardListActivity.this);
        C2sGetAvailFfp c2sGetAvailFfp = new C2sGetAvailFfp();
        // The airline code is fixed, so the same programme list is requested every time.
        c2sGetAvailFfp.setAirlineCode("CA");

        Req req = new Req("query", "1040014", c2sGetAvailFfp, 3, "");

        Resp resp = new Resp(602, "获取常客卡",
                "com.norsabex.umesdk.checkin.data.s2c.S2cFfpList", ffpHandler);

        this.doBusiness(req, resp);

    }
}
