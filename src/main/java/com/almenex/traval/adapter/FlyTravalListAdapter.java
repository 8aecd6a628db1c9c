/*
 * Binds a flight search result list, one row per FlightInfo from a FlightListGroup. Each row shows
 * departure and arrival times, airports with terminals, carrier and flight number with a
 * craft-size label and airline logo, a day offset when arrival falls on a later day, and the
 * lowest adult cabin price with its rebate and seat hint. A flight that is sold out, or whose
 * lowest cabin has no adult price, shows a sold-out label instead of the price block. Row taps go
 * to the OnFlightItemClickListener given to the constructor, except for sold-out flights.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.entity.FlightListGroup;
import com.almenex.utils.DateUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class FlyTravalListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<FlightInfo> list;
    private DecimalFormat df;

    private OnFlightItemClickListener onFlightItemClick;

    public FlyTravalListAdapter(Context context, OnFlightItemClickListener onFlightItemClick) {
        this.context = context;
        this.onFlightItemClick = onFlightItemClick;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The adapter keeps the group's FlightInfoList itself. A null group keeps the previous list
     * and only refreshes.
     */
    public void setData(FlightListGroup flightS) {
        if (flightS != null) {
            list = flightS.FlightInfoList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public FlightInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final FlightViewHolder holder;
        if (view == null) {
            holder = new FlightViewHolder();
            view = inflater.inflate(R.layout.fly_traval_list_item, null);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.flight_item_rl);
            holder.flightInfoText = (TextView) view.findViewById(R.id.flight_air_type_tv);
            holder.departTimeText = (TextView) view.findViewById(R.id.flight_lauche_hour_tv);
            holder.departAirportText = (TextView) view.findViewById(R.id.flight_lauche_airport_name_tv);
            holder.arriveTimeText = (TextView) view.findViewById(R.id.flight_land_hour_tv);
            holder.arriveAirportText = (TextView) view.findViewById(R.id.flight_land_airport_name_tv);
            holder.flightInfoText = (TextView) view.findViewById(R.id.flight_air_type_tv);
            holder.priceText = (TextView) view.findViewById(R.id.flight_ticket_price_tv);
            holder.seatCountText = (TextView) view.findViewById(R.id.flight_bertch_surplus_number);
            holder.cabinTypeText = (TextView) view.findViewById(R.id.flight_bertch_type_list_desc);
            holder.moneyIconText = (TextView) view.findViewById(R.id.hotel_list_item_money_icon_tv_id);
            holder.lowPriceText = (TextView) view.findViewById(R.id.txtLowPrice_qi);
            holder.dividerView = (View) view.findViewById(R.id.fly_travel_list_item_divider_id);
            holder.rebateText = (TextView) view.findViewById(R.id.flight_bertch_surplus_rebate);
            holder.sellOutText = (TextView) view.findViewById(R.id.flight_bertch_surplus_sellout);
            holder.priceContainer = (LinearLayout) view.findViewById(R.id.pricecontainerlin);
            holder.dayCountText = (TextView) view.findViewById(R.id.flight_land_airport_daycount);
            view.setTag(holder);
        } else {
            holder = (FlightViewHolder) view.getTag();
        }
        // These views may have been hidden while a recycled row showed another flight, so they are
        // made visible again before binding.
        holder.seatCountText.setVisibility(View.VISIBLE);
        holder.moneyIconText.setVisibility(View.VISIBLE);
        holder.priceText.setVisibility(View.VISIBLE);
        holder.dividerView.setVisibility(View.VISIBLE);
        final FlightInfo flightInfo = list.get(position);

        if (flightInfo != null) {

            // The craft-size label is worked out once from CraftType and stored back on the
            // FlightInfo, so later binds of the same flight reuse it.
            if (StringUtils.isEmptyText(flightInfo.flightType)) {
                flightInfo.flightType = FlightUtils.getCraftSizeLabel(flightInfo.CraftType);
            }

            try {
                // Counts the days between the arrival and departure dates. A flight leaving late
                // in the evening and landing after midnight gives 1, shown with a leading plus.
                // Same-day arrival gives 0 and hides the label. Parse failures are caught, so a
                // bad date does not stop the row from binding.
                int dayDiff = DateUtils.daysBetweenStrings(flightInfo.ArrvDateTime, flightInfo.DeptDateTime);
                if (dayDiff > 0) {
                    holder.dayCountText.setText("+" + dayDiff + "");
                    holder.dayCountText.setVisibility(View.VISIBLE);
                } else {
                    holder.dayCountText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            holder.departTimeText.setText(FlightUtils.formatTime(flightInfo.DeptDateTime));
            holder.arriveTimeText.setText(FlightUtils.formatTime(flightInfo.ArrvDateTime));

            if (flightInfo.LowestPriceCabin != null && flightInfo.LowestPriceCabin.PriceInfo_Adult != null) {
                holder.priceText.setText("" + flightInfo.LowestPriceCabin.PriceInfo_Adult.HZPrice);
                // A rate below 1 is shown on a ten-point scale through rateString, for example 0.8
                // becomes 8.0. Otherwise the rebate text is reset. The rebate view is visible in
                // both cases.
                if (flightInfo.LowestPriceCabin.PriceInfo_Adult.Rate < 1) {
                    holder.rebateText.setVisibility(View.VISIBLE);
                    holder.rebateText.setText(rateString(flightInfo.LowestPriceCabin.PriceInfo_Adult.Rate) + "");
                } else {
                    holder.rebateText.setVisibility(View.VISIBLE);
                    holder.rebateText.setText("");
                }
                holder.seatCountText.setText("");

                // The remaining-seat hint appears only when SeatCount is below 5: 3 seats shows
                // it, and 5 hides it.
                holder.seatCountText.setVisibility(flightInfo.LowestPriceCabin.SeatCount >= 5 ? View.GONE : View.VISIBLE);
            }

            // Cabin class is written only when the lowest cabin has a non-empty CabinClass.
            if (flightInfo.LowestPriceCabin != null && !TextUtils.isEmpty(flightInfo.LowestPriceCabin.CabinClass)) {
                holder.cabinTypeText.setText(flightInfo.LowestPriceCabin.CabinClass);
            }

            holder.cabinTypeText.setVisibility(View.VISIBLE);
            // The label is the carrier name and flight number run together, followed by " | " and
            // the craft-size label when one is known.
            if (!StringUtils.isEmptyText(flightInfo.flightType)) {
                holder.flightInfoText.setText(flightInfo.CarrierName + flightInfo.FlightNumber + " | " + flightInfo.flightType);
            } else {
                holder.flightInfoText.setText(flightInfo.CarrierName + flightInfo.FlightNumber);
            }

            // A terminal id is appended directly after the airport name, only when
            // CommonUtils.isEmpty reports it present.
            holder.departAirportText.setText(flightInfo.DeptAirportName + (CommonUtils.isEmpty(flightInfo.DeptTerminalID) ? "" : flightInfo.DeptTerminalID));
            holder.arriveAirportText.setText(flightInfo.ArrvAirportName + (CommonUtils.isEmpty(flightInfo.ArrvTerminalID) ? "" : flightInfo.ArrvTerminalID));
            Drawable drawable = ContextCompat.getDrawable(context, FlightUtils.getAirlineLogoByCode(flightInfo.CarrierCode));
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first. Without bounds the logo would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.flightInfoText.setCompoundDrawables(drawable, null, null, null);

            // Sold out wins over price. The price block shows only when the flight is not sold out
            // and an adult price exists; otherwise the sold-out label replaces it.
            if (flightInfo.IsSellOut) {
                holder.sellOutText.setVisibility(View.VISIBLE);
                holder.priceContainer.setVisibility(View.GONE);
            } else {
                if (flightInfo.LowestPriceCabin != null && flightInfo.LowestPriceCabin.PriceInfo_Adult != null) {
                    holder.sellOutText.setVisibility(View.GONE);
                    holder.priceContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.sellOutText.setVisibility(View.VISIBLE);
                    holder.priceContainer.setVisibility(View.GONE);
                }
            }
            // flightInfo and position are captured at each bind. Taps on sold-out flights are
            // ignored, and a null listener leaves the row without any tap action.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFlightItemClick != null && !flightInfo.IsSellOut) {
                        onFlightItemClick.onFlightItemClick(flightInfo, position);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Converts a fraction to a ten-point scale with one decimal, rounding half up. For example,
     * 0.8 gives 8.0, and 0.456 gives 4.56, shown as 4.6. A new DecimalFormat is created on each
     * call and kept in df.
     */
    private String rateString(double d) {
        df = new DecimalFormat("#0.0");

        df.setRoundingMode(RoundingMode.HALF_UP);

        return df.format(10 * d);
    }


    /**
     * Cached child views of one row, stored as the view's tag so recycled rows skip findViewById.
     */
    public class FlightViewHolder {
        public LinearLayout itemLayout;
        public TextView flightInfoText;
        public TextView departTimeText;
        public TextView departAirportText;
        public TextView arriveTimeText;
        public TextView arriveAirportText;
        public TextView priceText;
        public TextView seatCountText;
        public TextView cabinTypeText;
        public TextView moneyIconText;
        public TextView lowPriceText;
        public TextView rebateText;
        public TextView sellOutText;
        public LinearLayout priceContainer;
        public View dividerView;
        public TextView dayCountText;
    }

    /**
     * 航班item点击 接口
     */
    public interface OnFlightItemClickListener {

        void onFlightItemClick(FlightInfo flightInfo, int position);
    }
}
