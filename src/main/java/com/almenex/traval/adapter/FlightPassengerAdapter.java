/*
 * Lists passengers by name and ID document, showing the flight number label only on the first row.
 * setData can replace the passenger list and the insurance order list independently. Each bind
 * looks up the passenger's insurance order by name through passengerGetInsuranceOrder. The up and
 * down arrow drawables are loaded once in the constructor.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.traval.entity.InsuranceOrder;
import com.almenex.traval.entity.Passenger;
import com.gallalia.R;

import java.util.List;

public class FlightPassengerAdapter extends BaseAdapter {
    List<Passenger> list;
    List<InsuranceOrder> insuranceOrderList;
    private Context context;
    private LayoutInflater inflater;
    private Drawable drawableClose;
    private Drawable drawableOpen;
    private OnPassengerListener listenner;

    public FlightPassengerAdapter(Context context, OnPassengerListener listenner) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listenner = listenner;

        // Bounds are set to each drawable's minimum size here, because a Drawable has empty bounds
        // until they are set.
        this.drawableClose = ContextCompat.getDrawable(context, R.drawable.icon_grey_arrow_up);
        drawableClose.setBounds(0, 0, drawableClose.getMinimumWidth(), drawableClose.getMinimumHeight());
        this.drawableOpen = ContextCompat.getDrawable(context, R.drawable.icon_grey_arrow_down);
        drawableOpen.setBounds(0, 0, drawableOpen.getMinimumWidth(), drawableOpen.getMinimumHeight());
    }

    /**
     * Either argument may be null, which keeps the list already stored for that part. The refresh
     * runs regardless.
     */
    public void setData(List<Passenger> passengerList, List<InsuranceOrder> insuranceOrderList) {
        if (passengerList != null) {
            this.list = passengerList;
        }
        if (insuranceOrderList != null) {
            this.insuranceOrderList = insuranceOrderList;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Passenger getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // Zero until a non-null passenger list is given, so getView is not called before then.
        return list != null ? list.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PassengerItemHolder holder = null;
        if (convertView == null) {
            holder = new PassengerItemHolder();
            convertView = inflater.inflate(R.layout.flight_passenger_list_item, null);
            holder.flightNumberText = (TextView) convertView.findViewById(R.id.flight_number_tv);
            holder.travelerNameText = (TextView) convertView.findViewById(R.id.flight_travl_name_tv);
            holder.travelCardText = (TextView) convertView.findViewById(R.id.flight_travel_card_tv);
            holder.passengerContent = (LinearLayout) convertView.findViewById(R.id.flight_passenger_content_ll);
            holder.nameContent = (LinearLayout) convertView.findViewById(R.id.flight_name_content_ll);
            convertView.setTag(holder);
        } else {
            holder = (PassengerItemHolder) convertView.getTag();
        }

        Passenger passenger = list.get(position);
        // INVISIBLE rather than GONE keeps the label's space in the layout on every row after the
        // first.
        holder.flightNumberText.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.travelerNameText.setText(passenger.PassengerName);
        // The type description and number are separated by four spaces; a null field appears as
        // "null".
        holder.travelCardText.setText(passenger.IDCardTypeDesc + "    " + passenger.IDCardNo);
        InsuranceOrder insuranceOrder = passengerGetInsuranceOrder(passenger);
        return convertView;
    }

    public class PassengerItemHolder {
        public TextView flightNumberText;
        public TextView travelerNameText;
        public TextView travelCardText;
        public LinearLayout passengerContent;
        public LinearLayout nameContent;
    }

    /**
     * Declares no methods; the instance passed to the constructor is only stored.
     */
    public interface OnPassengerListener {
    }

    /**
     * A linear scan that returns the first insurance order whose PassengerName equals the
     * passenger's, so two passengers with the same name get the same match. It returns null when
     * there is no list, no passenger, no name or no match.
     */
    private InsuranceOrder passengerGetInsuranceOrder(Passenger passenger) {
        InsuranceOrder insuranceOrder = null;
        if (insuranceOrderList != null) {
            for (InsuranceOrder insurance : insuranceOrderList) {
                if (passenger != null && passenger.PassengerName != null && passenger.PassengerName.equals(insurance.PassengerName)) {
                    return insurance;
                }
            }
        }
        return insuranceOrder;
    }
}
