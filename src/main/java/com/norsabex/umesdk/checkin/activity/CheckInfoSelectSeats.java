/*
 * Seat-selection screen built in code. On create it takes the ticket from the CheckinTravelInfo
 * extra or the ticket extra, takes the phone from its own extra, and asks for the seat map with
 * code 300003. Tapping a listed seat sends check-in code 300004 for that seat. send tags each
 * reply with respId 3 or 4, and SeatHandler matches the message's requestid against these to
 * either refill the list or, on result 0, finish with RESULT_OK.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sCheckin;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinResult;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cSeatMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 选座: the free seats of the ticket (extra CheckinTravelInfo, or ticket and phone); choosing one
 * checks the passenger in and answers RESULT_OK.
 */
public class CheckInfoSelectSeats extends AbstractActivity {
    private TextView titleView;
    /**
     * Backing list of the adapter. It is cleared and refilled in place so the adapter sees the new
     * seats.
     */
    private final List<String> seats = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private String ticket;
    private String phone;
    /**
     * Created with the activity on the main thread, so replies are handled on that thread.
     */
    private final Handler seatHandler = new SeatHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        S2cCheckinTravelInfo travel = (S2cCheckinTravelInfo) getIntent().getSerializableExtra("CheckinTravelInfo");
        // A travel extra takes priority over the ticket extra. Phone always comes from its own
        // extra and may be null.
        ticket = travel != null ? travel.getTktNo() : getIntent().getStringExtra("ticket");
        phone = getIntent().getStringExtra("phone");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        // With a travel extra the title is flight number and date joined by a space; otherwise it
        // is just the ticket number.
        titleView.setText(travel != null ? travel.getFlightNo() + " " + travel.getFlightDate() : ticket);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, seats);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> checkin(seats.get(position)));
        root.addView(titleView);
        root.addView(listView);
        setContentView(root);
        // The seat-map query carries no seat number and is tagged with reply id 3.
        send("300003", null, 3);
    }

    private void checkin(String seatNo) {
        send("300004", seatNo, 4);
    }

    /**
     * Both codes use request name query, URL type 3 and an empty key. respId 3 reads the reply as
     * S2cSeatMap, and any other respId reads it as S2cCheckinResult.
     */
    private void send(String code, String seatNo, int respId) {
        C2sCheckin req = new C2sCheckin();
        req.setTktNo(ticket);
        req.setMobile(phone);
        req.setSeatNo(seatNo);
        doBusiness(new Req("query", code, req, 3, ""), new Resp(respId, "选座失败",
                respId == 3 ? "com.norsabex.umesdk.checkin.data.s2c.S2cSeatMap"
                        : "com.norsabex.umesdk.checkin.data.s2c.S2cCheckinResult", seatHandler));
    }

    private class SeatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int requestId = msg.getData().getInt("requestid");
            // Any what other than 1 shows the same toast, whichever request it answers.
            if (msg.what != 1) {
                Toast.makeText(getApplicationContext(), "选座失败", Toast.LENGTH_SHORT).show();
            } else if (requestId == 3) {
                S2cSeatMap map = (S2cSeatMap) msg.getData().getSerializable("data");
                seats.clear();
                // A null map or null seat list leaves the list empty after clearing.
                if (map != null && map.getSeatList() != null) {
                    seats.addAll(map.getSeatList());
                }
                adapter.notifyDataSetChanged();
            } else if (requestId == 4) {
                S2cCheckinResult result = (S2cCheckinResult) msg.getData().getSerializable("data");
                // A missing body or a non-zero result keeps the screen open without a message.
                if (result != null && result.getResult() == 0) {
                    titleView.setText(result.getSeatNo());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }
}
