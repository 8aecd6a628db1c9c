/*
 * Shows flight search results for the route and date in the FlightQueryData extra. onCreate sets
 * the title, adds a FlyTravalListFragment and starts a FlightSearchQuery; onFlightsLoaded keeps
 * the response and its first flight group. bindCurrentGroup pushes that group into the list
 * fragment only after the fragment has reported onListFragmentActivityCreated, so data and
 * fragment may arrive in either order. The public hooks let hosted fragments register themselves,
 * swap in another fragment with a back-stack entry, rewrite the title for the outbound or return
 * leg and finish the screen with RESULT_OK once an order is done.
 */
package com.almenex.traval.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.entity.FlightListGroup;
import com.almenex.traval.entity.FlightSearchResponseBody;
import com.almenex.traval.entity.FlyQueryData;
import com.almenex.traval.entity.PolicyRule;
import com.almenex.traval.fragment.AirBerthCheckFragment;
import com.almenex.traval.fragment.FlyTravalListFragment;
import com.almenex.traval.presenter.FlightSearchQuery;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

import org.json.JSONException;

import java.util.Date;
import java.util.List;

/**
 * Flight list for the route and date of the FlightQueryData extra: runs the search and hosts the
 * list and cabin fragments in fly_fragment_list_content.
 */
public class FlyTravalListActivity extends AbstractBaseActivity implements FlightSearchQuery.FlightSearchListener {

    /**
     * Latest non-empty search response; an empty response leaves the previous one in place.
     */
    public FlightSearchResponseBody flightListResult;
    public FlightInfo goFlightInfo;
    public PolicyRule goPolicyRule;
    public List<PolicyRule> policyRuleList;
    public Dialog loadingDialog;
    public FlyTravalListFragment travalListFragment;
    /**
     * Group currently bound to the list; starts as the first group of the response.
     */
    public FlightListGroup currentFlightGroup;
    public FlightListGroup cachedFlightData;

    private FlyQueryData queryData;
    private TextView titleText;
    private TextView emptyText;
    private AirBerthCheckFragment berthCheckFragment;
    /**
     * Gates bindCurrentGroup: true after onListFragmentActivityCreated, false again after
     * onListFragmentViewCreated.
     */
    private boolean listReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fly_traval_list_activity);
        titleText = (TextView) findViewById(R.id.fly_list_title);
        emptyText = (TextView) findViewById(R.id.fly_list_empty);
        queryData = (FlyQueryData) getIntent().getSerializableExtra("FlightQueryData");
        // Without the extra there is nothing to search, and the return stops onCreate before
        // queryData is dereferenced below.
        if (queryData == null) {
            finish();
            return;
        }
        // A missing city airport gives an empty name, so the title still shows the separator and
        // date.
        String depart = queryData.goFlightBase_CityAirport == null ? "" : queryData.goFlightBase_CityAirport.CityName;
        String arrive = queryData.toFlightBase_CityAitrport == null ? "" : queryData.toFlightBase_CityAitrport.CityName;
        titleText.setText(depart + " - " + arrive + "  " + formatFlightDate(queryData.goDate));
        // The fragment constructor takes the arrival airport code first and the departure code
        // second, each null when its city airport is missing.
        travalListFragment = new FlyTravalListFragment(
                queryData.toFlightBase_CityAitrport == null ? null : queryData.toFlightBase_CityAitrport.AirportCode,
                queryData.goFlightBase_CityAirport == null ? null : queryData.goFlightBase_CityAirport.AirportCode);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fly_fragment_list_content, travalListFragment).commitAllowingStateLoss();
        FlightSearchQuery query = new FlightSearchQuery(this, loadingDialog, true);
        query.setListener(this);
        try {
            query.queryFlights(queryData, 1, true);
        } catch (JSONException e) {
            // A JSONException while building the request shows the default empty text.
            showEmpty(null);
        }
    }

    @Override
    public void onFlightsLoaded(FlightSearchResponseBody body, String msg, int dataSource) {
        if (body == null || body.FlightListGroupList == null || body.FlightListGroupList.isEmpty()) {
            showEmpty(msg);
            return;
        }
        flightListResult = body;
        policyRuleList = body.PolicyRuleList;
        // Only the first group is bound here; other groups stay in flightListResult.
        currentFlightGroup = body.FlightListGroupList.get(0);
        bindCurrentGroup();
    }

    private void bindCurrentGroup() {
        // Called from both onFlightsLoaded and onListFragmentActivityCreated; whichever of the two
        // happens last does the binding, and the earlier call returns here without effect.
        if (!listReady || currentFlightGroup == null || travalListFragment == null) {
            return;
        }
        // A group with no flights shows the default empty text rather than an empty list.
        if (currentFlightGroup.FlightInfoList == null || currentFlightGroup.FlightInfoList.isEmpty()) {
            showEmpty(null);
            return;
        }
        emptyText.setVisibility(View.GONE);
        // Exactly two groups selects the setData overload that also takes OrigDestSeqID; any other
        // count uses the one-argument overload.
        if (flightListResult.FlightListGroupList.size() == 2) {
            travalListFragment.setData(currentFlightGroup, true, currentFlightGroup.OrigDestSeqID);
        } else {
            travalListFragment.setData(currentFlightGroup);
        }
    }

    private void showEmpty(String msg) {
        emptyText.setVisibility(View.VISIBLE);
        // A null or empty msg falls back to the str_378 string resource.
        emptyText.setText(msg == null || msg.length() == 0 ? getString(R.string.str_378) : msg);
    }

    public String formatFlightDate(Date date) {
        // A null date yields an empty string, so the title ends with the two spaces only.
        if (date == null) {
            return "";
        }
        // Combines FlightUtils' month-day text and weekday name with one space between them.
        return FlightUtils.formatMonthDay(date) + " " + FlightUtils.getDefaultWeekdayName(date);
    }

    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps whatever is in the list container, and addToBackStack lets Back restore
        // the previous fragment under the given tag.
        transaction.replace(R.id.fly_fragment_list_content, fragment);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * howMarch is not used; the fragment replaces the one bindCurrentGroup feeds.
     */
    public void setCurrentListFragment(int howMarch, FlyTravalListFragment fragment) {
        travalListFragment = fragment;
    }

    /**
     * howMarch is not used; the registered fragment only affects onBerthCheckResumed.
     */
    public void setBerthCheckFragment(int howMarch, AirBerthCheckFragment fragment) {
        berthCheckFragment = fragment;
    }

    public void onListFragmentViewCreated() {
        // A recreated fragment view, e.g. when returning from the back stack, blocks binding until
        // its activity-created callback runs again.
        listReady = false;
    }

    public void onListFragmentActivityCreated() {
        listReady = true;
        bindCurrentGroup();
    }

    public void onGoTripResumed() {
        // The outbound title runs from the departure city to the arrival city.
        titleText.setText(getTitleText(queryData.goFlightBase_CityAirport == null ? "" : queryData.goFlightBase_CityAirport.CityName,
                queryData.toFlightBase_CityAitrport == null ? "" : queryData.toFlightBase_CityAitrport.CityName));
    }

    public void onReturnTripResumed() {
        // The return title swaps the two cities but still uses goDate.
        titleText.setText(getTitleText(queryData.toFlightBase_CityAitrport == null ? "" : queryData.toFlightBase_CityAitrport.CityName,
                queryData.goFlightBase_CityAirport == null ? "" : queryData.goFlightBase_CityAirport.CityName));
    }

    private String getTitleText(String from, String to) {
        return from + " - " + to + "  " + formatFlightDate(queryData.goDate);
    }

    public void onBerthCheckResumed() {
        // Hides the empty text only once a berth check fragment has registered; otherwise the
        // current visibility is kept.
        emptyText.setVisibility(berthCheckFragment == null ? emptyText.getVisibility() : View.GONE);
    }

    public void prepareBerthCheck() {
        // Falls back to the first group when no group is selected yet but a non-empty response
        // exists.
        if (currentFlightGroup == null && flightListResult != null && flightListResult.FlightListGroupList != null
                && !flightListResult.FlightListGroupList.isEmpty()) {
            currentFlightGroup = flightListResult.FlightListGroupList.get(0);
        }
    }

    public void onOrderCompleted() {
        // RESULT_OK tells the starting activity that an order was completed.
        setResult(RESULT_OK);
        finish();
    }
}
