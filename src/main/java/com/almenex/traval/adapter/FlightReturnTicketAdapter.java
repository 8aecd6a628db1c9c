/*
 * Shows refundable tickets as a multi-select list of passenger name and ticket number. Selection
 * is stored in each AirTicketNo's onClick flag, not in the adapter. A row tap flips that flag and
 * calls ReturnTicketSelectListener.onSelectionChanged. The check image's selected state is drawn
 * from the flag whenever the row is bound.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.traval.entity.AirTicketNo;
import com.gallalia.R;

import java.util.List;

public class FlightReturnTicketAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AirTicketNo> airTicketNoList;
    private ReturnTicketSelectListener listener;
    public FlightReturnTicketAdapter(Context context, ReturnTicketSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * A null list keeps the previous data; the refresh still runs.
     */
    public void setData(List<AirTicketNo> airTicketNos) {
        if (airTicketNos != null) {
            this.airTicketNoList = airTicketNos;
        }
        this.notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public AirTicketNo getItem(int position) {
        // Only a missing list is guarded; an out-of-range position still throws from List.get.
        return airTicketNoList != null ? airTicketNoList.get(position) : null;
    }

    @Override
    public int getCount() {
        return airTicketNoList != null ? airTicketNoList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnTicketItemHolder returnTicketItemHolder = null;
        if(convertView == null) {
            returnTicketItemHolder = new ReturnTicketItemHolder();
            convertView = inflater.inflate(R.layout.flight_return_ticket_item, null);
            returnTicketItemHolder.nameText = (TextView)convertView.findViewById(R.id.flight_name_tv);
            returnTicketItemHolder.cardNumberText = (TextView)convertView.findViewById(R.id.flight_card_number_tv);
            returnTicketItemHolder.selectImage = (ImageView)convertView.findViewById(R.id.flight_return_select_iv);
            returnTicketItemHolder.contentLayout = (LinearLayout)convertView.findViewById(R.id.flight_name_content_ll);
            convertView.setTag(returnTicketItemHolder);
        }else {
            returnTicketItemHolder = (ReturnTicketItemHolder)convertView.getTag();
        }

        final AirTicketNo airTicketNo = airTicketNoList.get(position);

        returnTicketItemHolder.nameText.setText(airTicketNo.PassengerName);
        returnTicketItemHolder.cardNumberText.setText(airTicketNo.TicketNo);
        // The selected state is reapplied from the data on every bind, so a recycled row never
        // shows another ticket's selection.
        returnTicketItemHolder.selectImage.setSelected(airTicketNo.onClick);
        // A new listener on each bind captures this position's ticket. The tap itself does not
        // refresh the adapter, so the flag change shows on screen only when the row is bound
        // again.
        returnTicketItemHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airTicketNo.onClick = !airTicketNo.onClick;
                listener.onSelectionChanged();
            }
        });
        return convertView;
    }

    public class ReturnTicketItemHolder {
        public TextView nameText;
        public TextView cardNumberText;
        public ImageView selectImage;
        public LinearLayout contentLayout;
    }

    /**
     * Called after every toggle with no arguments; the new state is held on the ticket objects
     * themselves.
     */
    public interface ReturnTicketSelectListener {
        public void onSelectionChanged();
    }
}
