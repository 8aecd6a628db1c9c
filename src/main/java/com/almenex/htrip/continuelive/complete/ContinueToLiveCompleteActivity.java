/*
 * Result screen for an extended stay. It reads the stay log from the "continueRoomLog" extra and
 * shows the state, dates, room number, price with a currency prefix, and success tips. It finishes
 * immediately when the log is missing.
 */
package com.almenex.htrip.continuelive.complete;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.almenex.htrip.TripAddedFlag;
import com.almenex.htrip.continuelive.model.ContinueRoomLog;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * 续住结果：显示续住单的日期、房号、房费与提示（extra continueRoomLog）
 */
public class ContinueToLiveCompleteActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_continue_to_live_complete);
        findViewById(R.id.continue_complete_back_id).setOnClickListener(v -> finish());
        ContinueRoomLog log = (ContinueRoomLog) getIntent().getSerializableExtra("continueRoomLog");
        // Without a log the screen closes before the trip-added flag is touched.
        if (log == null) {
            finish();
            return;
        }
        // Sets the same trip-added flag that ACTAddFlight sets after adding a flight.
        TripAddedFlag.setTripAdded(true);
        // The currency is written directly in front of the price; a null currency leaves the price
        // without a prefix.
        String currency = getIntent().getStringExtra("currencyCode");
        ((TextView) findViewById(R.id.continue_complete_state_tv_id)).setText(
                log.getState() == 1 ? R.string.str_pt_continue_success : R.string.str_pt_continue_pending);
        ((TextView) findViewById(R.id.continue_complete_date_tv_id)).setText(log.getCheckInDate() + " - " + log.getCheckOutDate());
        ((TextView) findViewById(R.id.continue_complete_room_tv_id)).setText(log.getRoomNum());
        ((TextView) findViewById(R.id.continue_complete_price_tv_id)).setText((currency == null ? "" : currency) + log.getPrice());
        // With null tips the tips view keeps its layout text. Otherwise each tip goes on its own
        // line.
        if (log.getSuccessTips() != null) {
            ((TextView) findViewById(R.id.continue_complete_tips_tv_id)).setText(TextUtils.join("\n", log.getSuccessTips()));
        }
    }
}
