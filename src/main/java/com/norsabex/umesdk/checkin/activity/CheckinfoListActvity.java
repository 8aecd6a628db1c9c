/*
 * Shows the check-in trips passed in as a S2cCheckinTravels under the CheckinTravelInfo extra. A
 * tapped trip with status OPEN FOR USE or CHECKED IN opens CheckInfoSelectSeats for result 6025,
 * with the trip and resource 1. Any other status only shows a toast. When the seat screen returns
 * RESULT_OK, this screen returns RESULT_OK to its own caller and closes, so a completed seat
 * selection unwinds both screens.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.checkin.adapter.CheckinTravelListAdapter;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.flightstatus.R;

import java.util.ArrayList;

/**
 * 值机行程列表信息
 * 
 */
public class CheckinfoListActvity extends AbstractActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    CheckinTravelListAdapter adapter;
    private S2cCheckinTravels checkinTravels;
    private S2cCheckinTravelInfo selectedTravelInfo;

    private Handler handler = new CheckinTravelListHandler(this);

    /**
     * 接收选座界面返回的ResultCode，并关闭本页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6025 matches the request code used in onItemClick; a cancelled seat screen leaves this
        // list open.
        if (resultCode == RESULT_OK && requestCode == 6025) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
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
        ((TextView) findViewById(R.id.system_title)).setText("值机行程列表");

        listView = (ListView) findViewById(R.id.listview);
        adapter = new CheckinTravelListAdapter(this);

        // The adapter starts empty and is then replaced by the intent's trips a few lines below.
        adapter.setData(new ArrayList<S2cCheckinTravelInfo>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The CheckinTravelInfo extra is required here; CheckLoginActivity.jumpToCheckinInfo adds
        // it only when the trip list is non-empty.
        checkinTravels = (S2cCheckinTravels) getIntent().getSerializableExtra(
                "CheckinTravelInfo");

        adapter.setData(checkinTravels.getCheckinTravelInfoList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取点击的行程对象
        selectedTravelInfo = (S2cCheckinTravelInfo) parent
                .getItemAtPosition(position);

        // 验证所点击行程是否符合跳转条件，跳转到选座位图界面
        String tktStatus = selectedTravelInfo.getTktStatus();

        // Both matching statuses take identical steps. The match is exact and case-sensitive, so
        // "open for use" or a null status falls to the toast.
        if (tktStatus != null && tktStatus.equals("OPEN FOR USE")) {
            Intent intent = new Intent(CheckinfoListActvity.this,
                    CheckInfoSelectSeats.class);
            // 该界面通过传递行程对象来进行查询和其它相应操作
            intent.putExtra("CheckinTravelInfo", selectedTravelInfo);
            intent.putExtra("resource", 1);
            startActivityForResult(intent, 6025);
        } else if (tktStatus != null && tktStatus.equals("CHECKED IN")) {
            Intent intent = new Intent(CheckinfoListActvity.this,
                    CheckInfoSelectSeats.class);
            // 该界面通过传递行程对象来进行查询和其它相应操作
            intent.putExtra("CheckinTravelInfo", selectedTravelInfo);
            intent.putExtra("resource", 1);
            startActivityForResult(intent, 6025);
        } else {
            Toast.makeText(getApplicationContext(), "客票状态错误", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
