/*
 * Backs a list of flight rows for picking one flight, with at most one row marked as selected.
 * setData replaces the held list and refreshes it. getView recycles row views through a ViewHolder
 * kept in the view tag, and fills in times, airport plus terminal, carrier and flight number, and
 * an airline logo. setCurrentSelectItem stores the chosen position, which getView compares against
 * to show the marker. The price area is hidden on every row.
 */
package com.almenex.htrip.addtrip.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.FlightInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class AddFlightItemAdapter extends BaseAdapter
{
  /**
   * -1 means no row is selected, since no position equals it. setData does not reset this index,
   * so it then refers to the same position in the new list.
   */
  private int currentSelectindex = -1;
  private List<FlightInfo> flightInfos = new ArrayList<>();
  private LayoutInflater inflater;
  private Context mContext;

  public AddFlightItemAdapter(Context context)
  {
    this.mContext = context;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount()
  {
    if (this.flightInfos == null) {
      return 0;
    }
    return this.flightInfos.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.flightInfos.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position doubles as the id, so ids do not follow a flight across setData calls.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      holder = new ViewHolder();
      // The row is inflated without a parent, so the root's XML layout params are not applied.
      convertView = this.inflater.inflate(R.layout.fly_traval_list_item, null);
      holder.departTimeTv = ((TextView)convertView.findViewById(R.id.flight_lauche_hour_tv));
      holder.arriveTimeTv = ((TextView)convertView.findViewById(R.id.flight_land_hour_tv));
      holder.departAirportTv = ((TextView)convertView.findViewById(R.id.flight_lauche_airport_name_tv));
      holder.arriveAirportTv = ((TextView)convertView.findViewById(R.id.flight_land_airport_name_tv));
      holder.flightTypeTv = ((TextView)convertView.findViewById(R.id.flight_air_type_tv));
      holder.selectIv = ((ImageView)convertView.findViewById(R.id.fly_travel_list_item_select_iv_id));
      holder.priceLayout = ((LinearLayout)convertView.findViewById(R.id.priceLay));
      // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    FlightInfo flightInfo = this.flightInfos.get(position);
    holder.departTimeTv.setText(FlightUtils.formatTime(flightInfo.DeptDateTime));
    holder.arriveTimeTv.setText(FlightUtils.formatTime(flightInfo.ArrvDateTime));
    // Name and terminal are joined with no separator: "AirportA" and "T2" give "AirportAT2".
    holder.departAirportTv.setText(flightInfo.DeptAirportName + flightInfo.DeptTerminalID);
    holder.arriveAirportTv.setText(flightInfo.ArrvAirportName + flightInfo.ArrvTerminalID);
    // Without a flight type the label is carrier name plus number. Otherwise " | " and the type
    // are appended, so "AirX", "123" and "320" give "AirX123 | 320".
    if (StringUtils.isEmptyText(flightInfo.flightType)) {
      holder.flightTypeTv.setText(flightInfo.CarrierName + flightInfo.FlightNumber);
    } else {
      holder.flightTypeTv.setText(flightInfo.CarrierName + flightInfo.FlightNumber + " | " + flightInfo.flightType);
    }
    // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set from the
    // drawable's minimum size.
    Drawable logo = ContextCompat.getDrawable(this.mContext, FlightUtils.getAirlineLogoByCode(flightInfo.CarrierCode));
    if (logo != null)
    {
      logo.setBounds(0, 0, logo.getMinimumWidth(), logo.getMinimumHeight());
      holder.flightTypeTv.setCompoundDrawables(logo, null, null, null);
    }
    // Only the selected position shows the marker.
    holder.selectIv.setVisibility(this.currentSelectindex == position ? View.VISIBLE : View.GONE);
    holder.priceLayout.setVisibility(View.GONE);
    return convertView;
  }

  public void setCurrentSelectItem(int position)
  {
    this.currentSelectindex = position;
    // Refreshing redraws every row, so the old marker hides and the new one shows.
    notifyDataSetChanged();
  }

  public void setData(List<FlightInfo> flights)
  {
    // Rows are copied into the adapter's own list, so later changes to the caller's list do not
    // reach it. Input that CommonUtils.isEmpty reports as empty leaves the list cleared.
    this.flightInfos.clear();
    if (!CommonUtils.isEmpty(flights)) {
      this.flightInfos.addAll(flights);
    }
    notifyDataSetChanged();
  }

  private class ViewHolder
  {
    TextView arriveAirportTv;
    TextView arriveTimeTv;
    TextView departAirportTv;
    TextView departTimeTv;
    TextView flightTypeTv;
    LinearLayout priceLayout;
    ImageView selectIv;
  }
}
