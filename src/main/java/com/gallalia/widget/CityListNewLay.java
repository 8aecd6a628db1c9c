/*
 * Shows the cities of one type in a four-column grid backed by a RecyclerView and forwards taps to
 * a listener. setData filters the incoming list by cityType and hands the filtered list and the
 * pressed-city bundle to CityListNewLayAdapter, which renders the cells. The adapter calls back
 * OnClick, which drops rapid repeats and passes the CityInfo to the OnCityReservingListener.
 */
package com.gallalia.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.almenex.hotel.model.HotelCityBundle;
import com.almenex.model.city.CityInfo;
import com.almenex.widget.layoutmanager.FullyGridLayoutManager;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.widget.city.CityListNewLayAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityListNewLay extends LinearLayout implements CityListNewLayAdapter.OnCityClickListener {

    private View view;
    private RecyclerView rv;
    private CityListNewLayAdapter adapter;
    private Context context;
    private List<CityInfo> cityList;
    private OnCityReservingListener onReservingListener = null;

    public interface OnCityReservingListener {
        void onCityReserving(CityInfo city);
    }

    public CityListNewLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init(){
        // Inflates the grid layout straight into this view. FullyGridLayoutManager with span count
        // 4 sets the column count, and this view registers itself as the adapter's click listener.
        view = View.inflate(context, R.layout.layout_gridcitylinear, this);
        rv = (RecyclerView) view.findViewById(R.id.layout_gridcity_rv);
        adapter = new CityListNewLayAdapter(context);
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(context, 4);
        rv.setLayoutManager(fullyGridLayoutManager);
        rv.setAdapter(adapter);
        adapter.setListener(this);
    }

    public void setData(List<CityInfo> list, final int cityType) {
        // The default bundle has cityName "transcity_null" and is passed to the adapter as the
        // pressed-city entity.
        HotelCityBundle hotelCityBundle = new HotelCityBundle();
        hotelCityBundle.cityName = "transcity_null";
        setData(list, cityType,hotelCityBundle);
    }

    public void setData(List<CityInfo> list, final int cityType , HotelCityBundle mPressHotelCityBundle){
        // A null or empty list only hides the view. The adapter keeps whatever list it had before.
        if (list == null || list.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        List<CityInfo> templList = new ArrayList<>();
        for (CityInfo c : list) {
            if (c.getCityType() == cityType) {
                templList.add(c);
            }
        }
        cityList = templList;
        setVisibility(View.VISIBLE);

        adapter.setTransCityEntity(mPressHotelCityBundle);
        adapter.setCityList(cityList);
    }

    /**
     * Filters the list and updates the adapter the same way as the three-argument overload.
     */
    public void setData(List<CityInfo> list, final int cityType , HotelCityBundle mPressHotelCityBundle , boolean isForeignCity){
        if (list == null || list.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        List<CityInfo> templList = new ArrayList<>();
        for (CityInfo c : list) {
            if (c.getCityType() == cityType) {
                templList.add(c);
            }
        }
        cityList = templList;
        setVisibility(View.VISIBLE);

        adapter.setTransCityEntity(mPressHotelCityBundle);
        adapter.setCityList(cityList);
    }

    public void setOnReservingListener(OnCityReservingListener onReservingListener) {
        this.onReservingListener = onReservingListener;
    }

    /**
     * Called by the adapter with the tapped city. Taps that DisplayUtils.isFastDoubleClick flags
     * are ignored. setOnReservingListener must be called before any cell can be tapped, because
     * the listener is used directly.
     */
    @Override
    public void OnClick(CityInfo cityInfo) {
        if(DisplayUtils.isFastDoubleClick()){
            return;
        }
        onReservingListener.onCityReserving(cityInfo);
    }
}
