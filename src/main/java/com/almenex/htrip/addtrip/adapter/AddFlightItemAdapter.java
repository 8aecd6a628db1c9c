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

/**
 * List adapter for flight search results with a single-selection marker.
 */
public class AddFlightItemAdapter extends BaseAdapter
{
  /**
   * -1 means no row is selected, so no selection marker shows until setCurrentSelectItem is
   * called.
   */
  private int currentSelectindex = -1;
  private List<FlightInfo> flightInfos = new ArrayList<>();
  private LayoutInflater inflater;
  private Context mContext;

  public AddFlightItemAdapter(Context paramContext)
  {
    this.mContext = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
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
  public Object getItem(int paramInt)
  {
    return this.flightInfos.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // The item id is the position, so ids are only stable until the next setData.
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    // Rows are recycled: a new row is inflated only when there is no old view, and its ViewHolder
    // is kept in the view tag.
    if (paramView == null)
    {
      localViewHolder = new ViewHolder();
      paramView = this.inflater.inflate(R.layout.fly_traval_list_item, null);
      localViewHolder.departTimeTv = ((TextView)paramView.findViewById(R.id.flight_lauche_hour_tv));
      localViewHolder.arriveTimeTv = ((TextView)paramView.findViewById(R.id.flight_land_hour_tv));
      localViewHolder.departAirportTv = ((TextView)paramView.findViewById(R.id.flight_lauche_airport_name_tv));
      localViewHolder.arriveAirportTv = ((TextView)paramView.findViewById(R.id.flight_land_airport_name_tv));
      localViewHolder.flightTypeTv = ((TextView)paramView.findViewById(R.id.flight_air_type_tv));
      localViewHolder.selectIv = ((ImageView)paramView.findViewById(R.id.fly_travel_list_item_select_iv_id));
      localViewHolder.priceLayout = ((LinearLayout)paramView.findViewById(R.id.priceLay));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    FlightInfo localFlightInfo = this.flightInfos.get(paramInt);
    localViewHolder.departTimeTv.setText(FlightUtils.formatTime(localFlightInfo.DeptDateTime));
    localViewHolder.arriveTimeTv.setText(FlightUtils.formatTime(localFlightInfo.ArrvDateTime));
    // The terminal id is appended to the airport name with no separator.
    localViewHolder.departAirportTv.setText(localFlightInfo.DeptAirportName + localFlightInfo.DeptTerminalID);
    localViewHolder.arriveAirportTv.setText(localFlightInfo.ArrvAirportName + localFlightInfo.ArrvTerminalID);
    // " | " and the flight type are added only when a type is present.
    if (StringUtils.isEmptyText((CharSequence)localFlightInfo.flightType)) {
      localViewHolder.flightTypeTv.setText(localFlightInfo.CarrierName + localFlightInfo.FlightNumber);
    } else {
      localViewHolder.flightTypeTv.setText(localFlightInfo.CarrierName + localFlightInfo.FlightNumber + " | " + localFlightInfo.flightType);
    }
    Drawable localDrawable = ContextCompat.getDrawable(this.mContext, FlightUtils.getAirlineLogoByCode(localFlightInfo.CarrierCode));
    if (localDrawable != null)
    {
      // setCompoundDrawables draws nothing unless bounds are set, so the logo gets bounds from its
      // minimum size first.
      localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
      localViewHolder.flightTypeTv.setCompoundDrawables(localDrawable, null, null, null);
    }
    // 0 and 8 are View.VISIBLE and View.GONE; only the selected position shows the marker.
    localViewHolder.selectIv.setVisibility(this.currentSelectindex == paramInt ? 0 : 8);
    // The price area is always hidden in this list.
    localViewHolder.priceLayout.setVisibility(8);
    return paramView;
  }

  public void setCurrentSelectItem(int paramInt)
  {
    this.currentSelectindex = paramInt;
    notifyDataSetChanged();
  }

  /**
   * The adapter keeps its own list: null or empty input just clears it, and later changes to the
   * caller's list do not reach the adapter.
   */
  public void setData(List<FlightInfo> paramList)
  {
    this.flightInfos.clear();
    if (!CommonUtils.isEmpty(paramList)) {
      this.flightInfos.addAll(paramList);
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
