/*
 * Screen for adding a flight to the trip list. A filter view runs the search and reports groups of
 * flights, which are flattened into one list shown with single selection. Submit turns the
 * selected flight into an AddAirTravelInfo and sends it through AddTripRequest. On success the
 * screen shows a toast, sets the trip-added flag and finishes. showFlights keeps the selection and
 * the flattened list in step by resetting the selection whenever results change.
 */
package com.almenex.htrip.addtrip;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.almenex.htrip.TripAddedFlag;
import com.almenex.htrip.addtrip.adapter.AddFlightItemAdapter;
import com.almenex.htrip.addtrip.model.AddAirTravelInfo;
import com.almenex.htrip.addtrip.view.CVAddFlightFliter;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.entity.FlightListGroup;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加航班行程：按城市日期或航班号查询，选中一班后提交
 */
public class ACTAddFlight extends AbstractBaseActivity {

    /**
     * Flights from all groups, kept in group order, so an index here equals the row position the
     * list reports.
     */
    private final List<FlightInfo> flights = new ArrayList<>();
    private AddFlightItemAdapter adapter;
    /**
     * -1 means nothing is selected; submit rejects this and any index outside the list.
     */
    private int selectIndex = -1;
    private AddTripRequest addTripRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_htrip_add_flight);
        findViewById(R.id.act_htrip_add_flight_back_id).setOnClickListener(v -> finish());

        // Added to the header. Search results come back through FlightSearchListener.
        CVAddFlightFliter filterView = new CVAddFlightFliter(this, fm, null);
        filterView.setPageNum(getIntent().getStringExtra("prePageNumStr"));
        filterView.setListener(new FlightSearchListener());
        ((LinearLayout) findViewById(R.id.act_htrip_add_flight_header_id)).addView(filterView);

        adapter = new AddFlightItemAdapter(this);
        ListView listView = (ListView) findViewById(R.id.act_htrip_add_flight_list_id);
        listView.setAdapter(adapter);
        // Stores the tapped row position and highlights it in the adapter.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectIndex = position;
            adapter.setCurrentSelectItem(position);
        });

        addTripRequest = new AddTripRequest(this, new AddTripRequest.AddTripListener() {
            /**
             * The trip flag is set before finish() so the screen resumed next can already read it.
             */
            @Override
            public void onAddTripSuccess() {
                // Uses the application context because this activity is about to finish.
                ToastUtils.show(getApplicationContext(), "添加行程成功");
                TripAddedFlag.setTripAdded(true);
                finish();
            }
        }, null);
        findViewById(R.id.act_htrip_add_flight_submit_id).setOnClickListener(this::onSubmit);
    }

    /**
     * Example: groups holding 2 and 3 flights give 5 rows at positions 0 to 4. A null group list,
     * or a group with an empty list, adds nothing.
     */
    private void showFlights(List<FlightListGroup> groups) {
        flights.clear();
        if (!CommonUtils.isEmpty(groups)) {
            for (FlightListGroup group : groups) {
                if (!CommonUtils.isEmpty(group.FlightInfoList)) {
                    flights.addAll(group.FlightInfoList);
                }
            }
        }
        // The selection is cleared because an old position would point into the new list.
        selectIndex = -1;
        adapter.setCurrentSelectItem(-1);
        adapter.setData(flights);
    }

    private void onSubmit(View v) {
        // Covers both having no selection and an index left over from an earlier, longer list.
        if (selectIndex < 0 || selectIndex >= flights.size()) {
            ToastUtils.show(this, getString(R.string.str_pt_select_flight));
            return;
        }
        FlightInfo flight = flights.get(selectIndex);
        AddAirTravelInfo info = new AddAirTravelInfo();
        info.setDepartCity(flight.DeptCityCode);
        info.setArriveCity(flight.ArrvCityCode);
        // The station is the airport name followed directly by the terminal ID, with no separator.
        info.setDepartStation(flight.DeptAirportName + flight.DeptTerminalID);
        info.setArriveStation(flight.ArrvAirportName + flight.ArrvTerminalID);
        info.setCarrierCode(flight.CarrierCode);
        info.setCarrierShortName(flight.CarrierName);
        info.setPlanDepartTime(flight.DeptDateTime);
        info.setPlanArriveTime(flight.ArrvDateTime);
        info.setTrainFlightNumber(flight.FlightNumber);
        // The result arrives in onAddTripSuccess, which finishes the screen.
        addTripRequest.addAirTravel(info);
    }

    private class FlightSearchListener implements CVAddFlightFliter.SearchListener {
        @Override
        public void onFlightResult(List<FlightListGroup> groups, int searchMode) {
            showFlights(groups);
        }

        @Override
        public void onSearchModeChanged(int searchMode) {
            // Changing the search mode passes null, which empties the list and clears the
            // selection.
            showFlights(null);
        }
    }
}
