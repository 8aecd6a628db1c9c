/*
 * Merges geocode results and POI search results into one list of GaodeSearchAddress rows, each
 * shown as a name line and an optional description line. Each setter clears its own source list
 * and the merged list, then rebuilds the merged list from both sources, geocode rows first and POI
 * rows after. So a new geocode result keeps the last POI rows, and a new POI result keeps the last
 * geocode rows. getCount, getItem and getView read only the merged list, which changes only inside
 * the two setters before notifyDataSetChanged.
 */
package com.almenex.hotel.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.almenex.hotel.map.mode.GaodeSearchAddress;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 地址搜索结果适配器<p>
 */
public class GaodeSearchAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PoiItem> poiItemAddresses = new ArrayList<>();
    private List<GeocodeAddress> geocodeAddresses = new ArrayList<>();
    /**
     * Rows that back the list; rebuilt from scratch by each setter, so positions shift on every
     * update.
     */
    private List<GaodeSearchAddress> gaodeSearchAddresses = new ArrayList<>();
    public GaodeSearchAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the geocode results; an empty list leaves no geocode rows, and the POI rows from
     * the last POI search are appended again after any geocode rows.
     */
    public void setGeocodeResultData(List<GeocodeAddress> datas){
        geocodeAddresses.clear();
        gaodeSearchAddresses.clear();
        if (!CommonUtils.isEmpty(datas)) {
            geocodeAddresses.addAll(datas);
            addGeoCodeAddress();
        }
        addPoiItemAddress();
        notifyDataSetChanged();
    }

    /**
     * Gives each geocode result one label, the first non-empty field in the order formatted
     * address, building, neighborhood, district, township, city, province; e.g. a result with only
     * city and province set is labeled with its city.
     */
    private void addGeoCodeAddress(){
        if (!CommonUtils.isEmpty(geocodeAddresses)) {
            for (GeocodeAddress geocodeAddress :
                    geocodeAddresses) {
                String name = "";
                if (!CommonUtils.isEmpty(geocodeAddress.getFormatAddress())) {
                    name = geocodeAddress.getFormatAddress();
                } else if (!CommonUtils.isEmpty(geocodeAddress.getBuilding())) {
                    name = geocodeAddress.getBuilding();
                } else if (!CommonUtils.isEmpty(geocodeAddress.getNeighborhood())) {
                    name = geocodeAddress.getNeighborhood();
                } else if (!CommonUtils.isEmpty(geocodeAddress.getDistrict())) {
                    name = geocodeAddress.getDistrict();
                } else if (!CommonUtils.isEmpty(geocodeAddress.getTownship())) {
                    name = geocodeAddress.getTownship();
                } else if (!CommonUtils.isEmpty(geocodeAddress.getCity())) {
                    name = geocodeAddress.getCity();
                } else if (!CommonUtils.isEmpty(geocodeAddress.getProvince())) {
                    name = geocodeAddress.getProvince();
                }
                // Results with no label or no coordinate are skipped, so there can be fewer rows
                // than results.
                if (!CommonUtils.isEmpty(name) && geocodeAddress.getLatLonPoint() != null) {
                    gaodeSearchAddresses.add(new GaodeSearchAddress(name, geocodeAddress.getLatLonPoint()));
                }
            }
        }
    }

    /**
     * Replaces the POI results; geocode rows from the last geocode search are re-added first so
     * they stay above the POI rows.
     */
    public void setPoiSearchedData(List<PoiItem> datas){
        poiItemAddresses.clear();
        gaodeSearchAddresses.clear();
        addGeoCodeAddress();
        if (!CommonUtils.isEmpty(datas)) {
            poiItemAddresses.addAll(datas);
            addPoiItemAddress();
        }
        notifyDataSetChanged();
    }

    private void addPoiItemAddress(){
        if (!CommonUtils.isEmpty(poiItemAddresses)) {
            for (PoiItem poiItemAddress : poiItemAddresses) {
                // A POI needs both a title and a coordinate to become a row.
                if (!CommonUtils.isEmpty(poiItemAddress.getTitle())
                        && poiItemAddress.getLatLonPoint() != null){
                    // City name and snippet are joined with no separator, e.g. city "A" and
                    // snippet "B" give "AB"; with both empty the description is empty and getView
                    // hides that line.
                    String des = "";
                    if (!CommonUtils.isEmpty(poiItemAddress.getCityName())) {
                        des += poiItemAddress.getCityName();
                    }
                    if (!CommonUtils.isEmpty(poiItemAddress.getSnippet())) {
                        des += poiItemAddress.getSnippet();
                    }
                    gaodeSearchAddresses.add(new GaodeSearchAddress(poiItemAddress.getTitle(),poiItemAddress.getLatLonPoint(),des));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return gaodeSearchAddresses.size();
    }

    @Override
    public Object getItem(int position) {
        return gaodeSearchAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across rebuilds.
        return position;
    }

    @Override
    public View getView(final  int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A row is inflated only when no recycled view is offered; recycled rows reuse the holder
        // stored in their tag.
        if(convertView==null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.act_hotel_map_gaode_search_item, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.gaodeSearchItemContentTv);
            viewHolder.desTv = (TextView) convertView.findViewById(R.id.gaodeSearchItemDesTv);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        String name = gaodeSearchAddresses.get(position).getName();
        viewHolder.nameTv.setText(name);
        // Hidden first so a recycled row that showed a description does not keep it when this row
        // has none.
        viewHolder.desTv.setVisibility(View.GONE);
        if (!CommonUtils.isEmpty(gaodeSearchAddresses.get(position).getDes())) {
            viewHolder.desTv.setVisibility(View.VISIBLE);
            viewHolder.desTv.setText(gaodeSearchAddresses.get(position).getDes());
        }
        return convertView;
    }

    /**
     * Holds a row's two text views so findViewById runs once per inflated row.
     */
    class ViewHolder
    {
        TextView nameTv;
        TextView desTv;
    }
}
