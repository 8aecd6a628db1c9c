/*
 * Feeds a sticky-header city list in which each entry's CityGroup value sets both its header and
 * the kind of row it gets. The special rows hold a BaseListLay grid for the hot or usual cities,
 * or a location row, and ordinary entries show just the city name. A city picked in either grid
 * comes back through onReserving and goes to CityCheckListener.onCheckCity, and the location row's
 * refresh icon calls onStartLocation. onNotify writes a located city into the first entry and
 * calls setData again, which needs a response body stored by an earlier setData.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.traval.entity.FlightBase_CityAirport;
import com.almenex.traval.entity.QueryCityAirportResponseBody;
import com.almenex.traval.view.BaseListLay;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.City;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 城市搜索adapter
 */
public class FlightCityListAdapter extends BaseCityListAdapter<FlightBase_CityAirport>
        implements BaseListLay.ReservingListener<FlightBase_CityAirport> {

    /**
     * Cities shown in the hot grid row, set only through setData.
     */
    private ArrayList<FlightBase_CityAirport> hotList;//热门城市
    /**
     * Cities shown in the usual grid row, set only through setData.
     */
    private ArrayList<FlightBase_CityAirport> resortList;//常用城市
    private CityCheckListener checkCityListener;
    private QueryCityAirportResponseBody queryCityAirportResponseBody;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public FlightCityListAdapter(Context context, ArrayList<FlightBase_CityAirport> list,
                                 CityCheckListener listener) {
        super(context);
        // The caller's list is stored by reference, so later changes made here, such as in
        // getPositionCity or onDestory, also change the caller's list.
        this.list = list;
        this.checkCityListener = listener;
    }

    /**
     * The lists change and the view refreshes only when the new list is non-empty. The response
     * body is stored either way, and onNotify depends on it.
     */
    public void setData(ArrayList<FlightBase_CityAirport> list, ArrayList<FlightBase_CityAirport> hotList, ArrayList<FlightBase_CityAirport> resortList, QueryCityAirportResponseBody queryCityAirportResponseBody) {
        if (list != null && list.size() != 0) {
            this.list = list;
            this.hotList = hotList;
            this.resortList = resortList;
            notifyDataSetChanged();
        }

        this.queryCityAirportResponseBody = queryCityAirportResponseBody;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2;
        if (convertView == null) {
            holder2 = new ViewHolder2();
            convertView = inflater.inflate(R.layout.stickylist_header, parent, false);
            holder2.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }

        // The header text is the full CityGroup of the entry at this position; the header id uses
        // only its first letter.
        if (!CommonUtils.isEmpty(list)) {
            if (position < list.size() && list.get(position) != null) {
                holder2.text.setText(list.get(position).CityGroup);
            }
        }
        return convertView;
    }

    /**
     * 以城市组首字母作为分组id
     */
    @Override
    public long getHeaderId(int position) {
        // Positions out of range, null entries and empty groups all share header id 0.
        if (!CommonUtils.isEmpty(list) && (position >= 0 && position < list.size())
                && list.get(position) != null && !CommonUtils.isEmpty(list.get(position).CityGroup)
                && list.get(position).CityGroup.length() > 0) {

            // The id is the character code of the upper-cased first letter, so a group starting
            // with "s" gives 'S', which is 83.
            return list.get(position).CityGroup.substring(0, 1).toUpperCase().charAt(0);
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Special rows are inflated again on every call and ignore convertView, so their grids
        // always show the current lists.
        if (list != null && position < list.size() && list.get(position) != null) {
            if ("".equals(list.get(position).CityGroup)) {// 热门城市
                convertView = initHotCity(convertView, parent);
            } else if ("".equals(list.get(position).CityGroup)) {// 常用城市
                convertView = initUsuallyCity(convertView, parent);
            } else if ("".equals(list.get(position).CityGroup)) {// 定位城市
                convertView = initlocationCity(position, convertView, parent);
            } else {
                // Plain rows are inflated again each time as well, and the holder is never stored
                // in a tag.
                final ViewHolder holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.querycity_list_item, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.city_name);
                holder.text.setText(list.get(position).CityName);
            }
        }
        return convertView;
    }

    @Override
    public String[] getMSections() {
        return super.getMSections();
    }

    /**
     * 热门城市
     */
    private View initHotCity(View convertView, ViewGroup parent) {
        // The grid reports picks to this adapter, which passes them on through onReserving.
        convertView = inflater.inflate(R.layout.flight_city_hot_ll, parent, false);
        BaseListLay grideView = (BaseListLay) convertView.findViewById(R.id.grideView);
        grideView.setData(hotList);
        grideView.setOnReservingListener(this);
        return convertView;
    }

    /**
     * 常用城市
     */
    private View initUsuallyCity(View convertView, ViewGroup parent) {
        // Uses the same layout as the hot row, but the grid is filled from resortList.
        convertView = inflater.inflate(R.layout.flight_city_hot_ll, parent, false);
        BaseListLay grideView = (BaseListLay) convertView.findViewById(R.id.grideView);
        grideView.setData(resortList);
        grideView.setOnReservingListener(this);
        return convertView;
    }

    /**
     * Picks are passed on only when both the city and the listener are non-null.
     */
    @Override
    public void onReserving(FlightBase_CityAirport e) {
        if (e != null && checkCityListener != null) {
            checkCityListener.onCheckCity(e);
        }
    }

    /**
     * 定位城市
     */
    private View initlocationCity(final int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.locationcity_list_item, parent, false);
        final TextView locationText = (TextView) convertView.findViewById(R.id.location_city);
        ImageView refreshImage = (ImageView) convertView.findViewById(R.id.refresn_img);

        if (list.get(position).CityName.equals("") || list.get(position).CityName.equals("")) {
            refreshImage.setVisibility(View.VISIBLE);
        } else {
            refreshImage.setVisibility(View.GONE);
        }
        locationText.setText(list.get(position).CityName);
        // A tap clears the shown city name and asks the listener to start locating again.
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationText.setText("");
                checkCityListener.onStartLocation();
            }
        });

        return convertView;
    }

    /**
     * 更新定位信息
     */
    public void onNotify(City city) {
        // Without a stored response body, the update is skipped. Otherwise the first entry is
        // replaced, and setData is called with the same lists to refresh the view.
        if (queryCityAirportResponseBody != null) {
            getPositionCity(list, city);
            ArrayList<FlightBase_CityAirport> allCities = list;
            ArrayList<FlightBase_CityAirport> hotCities = hotList;
            ArrayList<FlightBase_CityAirport> usualCities = resortList;
            setData(allCities, hotCities, usualCities, queryCityAirportResponseBody);
        }
    }

    /**
     * 从字母组查询中得到定位城市
     */
    private FlightBase_CityAirport getPositionCity(List<FlightBase_CityAirport> cityList, City city) {
        // When a city name is given, a matching entry in cityList is reused after its CityGroup is
        // reset; otherwise a new entry holding only the name is used. Either one goes into slot 0
        // of the adapter's list. Without a name, a placeholder is returned and the list is left
        // unchanged.
        FlightBase_CityAirport cityAirport = null;
        if (city != null && !TextUtils.isEmpty(city.cityName) && cityList != null) {
            cityAirport = new FlightBase_CityAirport();
            cityAirport.CityName = city.cityName;

            /* 这里要判断此城市是否可以查询*/
            Iterator<FlightBase_CityAirport> iterator = cityList.iterator();
            while (iterator.hasNext()) {
                FlightBase_CityAirport flightBase_cityairport = iterator.next();
                if (city.cityName != null && city.cityName.equals(flightBase_cityairport.CityName)) {
                    flightBase_cityairport.CityGroup = "";

                    cityAirport = flightBase_cityairport;
                    break;
                }
            }

            list.set(0, cityAirport);
        } else {
            cityAirport = new FlightBase_CityAirport();
            cityAirport.CityGroup = "";
            cityAirport.CityName = "";
        }
        return cityAirport;
    }

    public class ViewHolder {
        TextView text;
    }

    public class ViewHolder2 {
        public TextView text;
    }

    /**
     * 选择城市监听
     */
    public interface CityCheckListener {
        void onCheckCity(FlightBase_CityAirport city);

        void onStartLocation();
    }

    /**
     * 销毁
     */
    public void onDestory() {
        // clear() empties the same ArrayList objects that were passed to the constructor or to
        // setData, so callers that still hold them see them emptied.
        if (hotList != null) {
            hotList.clear();
        }
        if (resortList != null) {
            resortList.clear();
        }

        if (list != null) {
            list.clear();
        }
        if (queryCityAirportResponseBody != null) {
            queryCityAirportResponseBody = null;
        }
    }
}
