/*
 * Shows one list of flights inside FlyTravalListActivity and turns a tapped flight into an
 * AirBerthCheckFragment. isNotOnWay chooses the round-trip path, and howMarch marks the leg, 1 for
 * outbound and 2 for return, as the code's own comments show. Both come from the constructor or
 * setData and survive recreation through onSaveInstanceState and onCreate. The activity is told
 * when the view is built, which leg this fragment is, and which leg is showing on each resume.
 */
package com.almenex.traval.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.activity.FlyTravalListActivity;
import com.almenex.traval.adapter.FlyTravalListAdapter;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.entity.FlightListGroup;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class FlyTravalListFragment extends BaseTravalListFragment<FlyTravalListAdapter> implements FlyTravalListAdapter.OnFlightItemClickListener {
    /**
     * Passed on to the next screen as prePageNumStr; starts empty.
     */
    private String pageNumStr = "";

    private FlightListGroup flightListGroup;
    boolean isNotOnWay;
    int howMarch;

    String departAirport , arriveAirport;

    /**
     * Used when the system recreates the fragment; the fields are then restored from saved state
     * in onCreate.
     */
    public FlyTravalListFragment(){

    }
    public FlyTravalListFragment(FlightListGroup fg , boolean isNotOnWay , int howMarch){
        this.flightListGroup = fg;
        this.isNotOnWay = isNotOnWay;
        this.howMarch  = howMarch;
    }
    /**
     * Sets only the airports, so isNotOnWay stays false and taps take the one-way path.
     */
    public FlyTravalListFragment(String arriveAirport,String departAirport){
        this.arriveAirport = arriveAirport;
        this.departAirport = departAirport;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment with the activity under its howMarch before the adapter is
        // attached.
        activity.onListFragmentViewCreated();
        activity.setCurrentListFragment(howMarch,this);
        listView.setOnItemClickListener(this);
        bindAdapter();
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            isNotOnWay = savedInstanceState.getBoolean("isNotOnWay");
            howMarch = savedInstanceState.getInt("howMarch");
            departAirport = savedInstanceState.getString("DepartAirport");
            arriveAirport = savedInstanceState.getString("ArriveAirport");
            @SuppressWarnings("unchecked")
            ArrayList<FlightInfo> list = (ArrayList<FlightInfo>) savedInstanceState.getSerializable("flightInfoList");
            if(list != null){
                flightListGroup = new FlightListGroup();
                flightListGroup.FlightInfoList = list;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isNotOnWay", isNotOnWay);
        outState.putInt("howMarch", howMarch);
        outState.putString("DepartAirport", departAirport);
        outState.putString("ArriveAirport", arriveAirport);
        // The flight list is copied into an ArrayList so it can be stored as Serializable; on
        // restore only FlightInfoList is rebuilt into a new group.
        if(flightListGroup != null && flightListGroup.FlightInfoList != null){
            outState.putSerializable("flightInfoList", new ArrayList<>(flightListGroup.FlightInfoList));
        }
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // The host must be a FlyTravalListActivity, or this cast throws ClassCastException.
        this.activity = (FlyTravalListActivity)act;
    }

    @Override
    public void bindAdapter() {
        listAdapter = new FlyTravalListAdapter(activity,this);
        listView.setAdapter(listAdapter);
    }


    public void setData(FlightListGroup fg) {
        if(fg != null){
            flightListGroup = fg;
            listAdapter.setData(flightListGroup);
        }
    }

     /**
      * Joins left then right into a new group; neither list may be null, and the adapter must
      * already exist.
      */
     public void setData(List<FlightInfo> left,List<FlightInfo> right) {

        flightListGroup = new FlightListGroup();
        flightListGroup.FlightInfoList = new ArrayList<>();

        flightListGroup.FlightInfoList.addAll(left);
        flightListGroup.FlightInfoList.addAll(right);
        listAdapter.setData(flightListGroup);
    }

    /**
     * Unlike setData(fg), this binds the adapter if it is missing; the two flags are updated even
     * when fg is null.
     */
    public void setData(FlightListGroup fg, boolean isNotOnWay , int howMarch) {
        if(fg != null){
            flightListGroup = fg;
            if(listAdapter == null){
                bindAdapter();
            }
            listAdapter.setData(flightListGroup);
        }

        this.isNotOnWay = isNotOnWay;
        this.howMarch = howMarch;

    }


    @Override
    public void clearView() {
        listView = null;
    }

    @Override
    public void clearData() {

    }
    
    @Override
    public void queryData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.onListFragmentActivityCreated();
        // Round trips use the three-argument setData; one-way uses setData(fg), which does nothing
        // when no group is set.
        if(isNotOnWay){
            setData(flightListGroup,isNotOnWay,howMarch);
        }else{
            setData(flightListGroup);
        }
    }


    /**
     * Taps arrive through the adapter's listener, since onItemClick is empty.
     */
    @Override
    public void onFlightItemClick(FlightInfo info, int position) {
        if(isNotOnWay){
            //往返程
            tripFlightHandle(info);
        }else {
            //单程
            oneWayFlightHandle(info);
        }
    }


    /**
     * 单程
     * @param info
     */
    public  void oneWayFlightHandle(FlightInfo info){
        // Replaces the list content with an AirBerthCheckFragment, passing the flight and both
        // airports.
        Bundle bundle = new Bundle();
        bundle.putSerializable("oneFlyTravel",info);
        bundle.putString("prePageNumStr" , pageNumStr);
        bundle.putString("ArriveAirport" , arriveAirport);
        bundle.putString("DepartAirport" , departAirport);
        AirBerthCheckFragment fragment = new AirBerthCheckFragment();
        fragment.setArguments(bundle);
        FlightUtils.replaceFragment(activity.getSupportFragmentManager(),fragment,R.id.fly_fragment_list_content,"");
    }


    /**
     * 直接显示往返设置
     * @param info   FlightInfo
     */
    public void tripFlightHandle(FlightInfo info){
        // The flight goes under goFlight for leg 1, under backFlight for leg 2, and under neither
        // for any other howMarch. Unlike the one-way path it uses DisplayUtils.showFragment and
        // passes no airports.
        Bundle bundle = new Bundle();
        if(howMarch == 1){
            //去程
            bundle.putSerializable("goFlight", info);
        }else if(howMarch == 2){
            //回程
            bundle.putSerializable("backFlight" , info);
        }
       bundle.putInt("howMarch" , howMarch);
        bundle.putString("prePageNumStr" , pageNumStr);
        AirBerthCheckFragment fragment = new AirBerthCheckFragment();
        fragment.setArguments(bundle);
        DisplayUtils.showFragment(activity.getSupportFragmentManager(),fragment,R.id.fly_fragment_list_content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leg 2 reports the return trip, and any other value reports the outbound trip.
        if(howMarch == 2){
            activity.onReturnTripResumed();
        }else {
            activity.onGoTripResumed();
        }
    }
}
